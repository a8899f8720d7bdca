/*
 * Holds the country list; each entry exposes its code and is ordered by it.
 */
package com.zalvono.dsrouter.vos;

import java.io.Serializable;
import java.util.List;

public class CountryListVo {

    List<CountryCode> countries;

    public List<CountryCode> getCountryList() {
        return countries;
    }

    public static class CountryCode implements Serializable, Comparable<CountryCode> {
        String country_code;

        public String getCountryCode() {
            return country_code;
        }

        @Override
        public int compareTo(CountryCode another) {
            // Compares the codes as plain Strings, so sorting gives case-sensitive lexicographic
            // order, such as "CA" before "US".
            return this.getCountryCode().compareTo(another.getCountryCode());
        }
    }
}
