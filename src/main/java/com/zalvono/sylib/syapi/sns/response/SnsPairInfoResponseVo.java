/*
 * Holds a name and category list from an SNS response, treating a missing list as empty and
 * handing out copies of it.
 */
package com.zalvono.sylib.syapi.sns.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnsPairInfoResponseVo extends SnsResponseVo {

    private List<String> categories;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return categories == null ? true : categories.isEmpty();
    }

    public List<String> getCategories() {
        // Callers get a fresh list, so changes they make never reach the stored categories.
        return (categories != null) ? new ArrayList<>(categories) : Collections.emptyList();
    }

}
