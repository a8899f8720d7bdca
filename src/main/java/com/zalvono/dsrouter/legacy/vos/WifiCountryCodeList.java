/*
 * Wraps a list of string lists stored under the field name country_code. getList and setList pass
 * the same list reference in and out, without copying.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.io.Serializable;
import java.util.List;

public class WifiCountryCodeList implements Serializable {
    private List<List<String>> country_code;

    public List<List<String>> getList() {
        return country_code;
    }

    public void setList(List<List<String>> countryCodeList) {
        country_code = countryCodeList;
    }
}
