/*
 * Shows the help document in a WebView created in code. It first tries the page for the default
 * locale's full name and falls back to the English page when checkUrlExist finds none.
 */
package com.zalvono.sylib.ui3.help;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/** Shows the app's help document (assets data/[LOCALE]/help.html; English when the device's language has none). */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(DocumentType.Help.getTitleId());
        WebView webView = new WebView(this);
        setContentView(webView);
        String template = DocumentType.Help.getLocalUrlTemplate();
        // Locale.toString gives language and country, e.g. "en_US", so the asset folders are named
        // that way.
        String url = template.replace("[LOCALE]", Locale.getDefault().toString());
        if (!DocumentType.checkUrlExist(this, url)) {
            // The English page is loaded without a further check.
            url = template.replace("[LOCALE]", Locale.ENGLISH.toString());
        }
        webView.loadUrl(url);
    }
}
