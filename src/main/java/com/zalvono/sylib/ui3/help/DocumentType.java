/*
 * Maps a document name to one of five kinds and gives each kind its title string and its
 * bundled-asset or online page template. getType turns a name into a kind, and the template
 * getters return URLs with their bracketed placeholders still in place. checkUrlExist tests
 * whether a local asset URL names a file the app actually ships.
 */
package com.zalvono.sylib.ui3.help;

import android.content.Context;
import android.content.res.AssetManager;

import com.zalvono.sylib.ui3.R;

import java.io.IOException;
import java.io.InputStream;

public enum DocumentType {
    Unknown, Help, About, WhatsNew, Faq;
    public static final String HELP = "Help";
    public static final String ABOUT = "About";
    public static final String WHATS_NEW = "WhatsNew";
    public static final String FAQ = "FAQ";

    private static final String DEFAULT_URL = "file:///android_asset/";
    private static final String DEFAULT_HELP_URL = "file:///android_asset/data/[LOCALE]/help.html";
    private static final String DEFAULT_ABOUT_URL = "file:///android_asset/data/[LOCALE]/about.html";
    private static final String DEFAULT_WHATS_NEW_URL = "file:///android_asset/data/[LOCALE]/whats_new.html";
    private static final String DEFAULT_FAQ_URL = "file:///android_asset/data/[LOCALE]/faq.html";
    private static final String ONLINE_WHATS_NEW_URL = "https://mobile.docs.example/mnews/[VERSION]/Android-[APP_NAME]/[LOCALE]/whats_new.html";
    private static final String ONLINE_FAQ_URL = "https://mobile.docs.example/mfaq/Android-[APP_NAME]/[LOCALE]/faq.html";

    /**
     * True for exactly the two kinds that getOnlineUrlTemplate gives a non-empty template,
     * WhatsNew and Faq.
     */
    public boolean hasOnline() {
        return WhatsNew.equals(this) || Faq.equals(this);
    }

    /**
     * Help, About and Unknown get the empty string, so callers should check hasOnline first.
     */
    public String getOnlineUrlTemplate() {
        if (WhatsNew.equals(this)) {
            return ONLINE_WHATS_NEW_URL;
        } else if (Faq.equals(this)) {
            return ONLINE_FAQ_URL;
        } else {
            return "";
        }
    }

    public String getLocalUrlTemplate() {
        if (WhatsNew.equals(this)) {
            return DEFAULT_WHATS_NEW_URL;
        } else if (Help.equals(this)) {
            return DEFAULT_HELP_URL;
        } else if (About.equals(this)) {
            return DEFAULT_ABOUT_URL;
        } else if (Faq.equals(this)) {
            return DEFAULT_FAQ_URL;
        } else {
            // Unknown falls back to the bare asset root, which has no placeholders.
            return DEFAULT_URL;
        }
    }

    public int getTitleId() {
        if (WhatsNew.equals(this)) {
            return R.string.str_whatsnew;
        } else if (Help.equals(this)) {
            return R.string.str_help;
        } else if (About.equals(this)) {
            return R.string.str_about;
        } else if (Faq.equals(this)) {
            return R.string.str_faq;
        } else {
            // Unknown gets 0, which is not a valid resource ID.
            return 0;
        }
    }

    /**
     * Matching ignores case, so "faq", "FAQ" and "Faq" all give Faq. Null or any other text gives
     * Unknown, because equalsIgnoreCase returns false for null.
     */
    public static DocumentType getType(String text) {
        DocumentType type = Unknown;

        if (HELP.equalsIgnoreCase(text)) {
            type = Help;
        } else if (ABOUT.equalsIgnoreCase(text)) {
            type = About;
        } else if (WHATS_NEW.equalsIgnoreCase(text)) {
            type = WhatsNew;
        } else if (FAQ.equalsIgnoreCase(text)) {
            type = Faq;
        }

        return type;
    }

    public static boolean checkUrlExist(Context context, String url) {
        AssetManager assets = context.getAssets();
        String temp = url;

        final int preFixLen = DEFAULT_URL.length();
        temp = temp.substring(preFixLen);

        InputStream stream = null;
        try {
            // Opening succeeds only if the asset exists, and any IOException is reported as false.
            stream = assets.open(temp);
        } catch (IOException e) {
            return false;
        }

        return true;
    }
}
