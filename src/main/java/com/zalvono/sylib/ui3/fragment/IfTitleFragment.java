package com.zalvono.sylib.ui3.fragment;

/** A fragment that names the title its host shows for it. */
public interface IfTitleFragment {
    /**
     * A string resource id, not the text itself.
     */
    int getTitleResId();
}
