package com.zalvono.sylib.data;

import android.widget.CheckBox;
import android.widget.EditText;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * A router address as the user types it ("192.168.1.1", "router.lan:8001", "https://myid"),
 * made into a URL. Without a scheme the address gets http, or https when asked for.
 */
public class SynoURL {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private final URL mURL;

    public SynoURL(String address) throws MalformedURLException {
        this(address, false);
    }

    /**
     * A null address throws NullPointerException.
     */
    public SynoURL(String address, boolean isHttps) throws MalformedURLException {
        this(new URL(withScheme(address.trim(), isHttps)));
    }

    protected SynoURL(URL url) {
        mURL = convertIPv4MappingUrl(url);
    }

    public URL getURL() {
        return mURL;
    }

    public String getHost() {
        return mURL.getHost();
    }

    /**
     * Adds the scheme when the address has none; a bare IPv6 address ("fe80::1") is put in brackets.
     */
    protected static String withScheme(String address, boolean isHttps) {
        // Any "://" anywhere in the text counts as a scheme.
        if (address.contains("://")) {
            return address;
        }
        if (address.indexOf(':') != address.lastIndexOf(':') && !address.startsWith("[")) {
            address = "[" + address + "]";
        }
        return (isHttps ? HTTPS : HTTP) + address;
    }

    /**
     * An IPv4-mapped IPv6 host ("[::ffff:192.168.1.1]") becomes the plain IPv4 address.
     */
    public static URL convertIPv4MappingUrl(URL url) {
        String host = url.getHost().toLowerCase(Locale.US);
        // URL.getHost returns IPv6 hosts with brackets, so both the bracketed and bare prefix are
        // checked.
        String prefix = host.startsWith("[") ? "[::ffff:" : "::ffff:";
        // Only the dotted form is converted. "::ffff:c0a8:101" has no dot and is returned
        // unchanged.
        if (!host.startsWith(prefix) || host.indexOf('.') < 0) {
            return url;
        }
        String ipv4 = host.substring(prefix.length()).replace("]", "");
        try {
            return new URL(url.getProtocol(), ipv4, url.getPort(), url.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /**
     * When the typed address starts with http:// or https://, the scheme is taken off the text
     * and the HTTPS box is set to match it.
     */
    public static void handleAddressUnfocus(EditText addressEditText, CheckBox httpsCheckBox) {
        String address = addressEditText.getText().toString().trim();
        String lower = address.toLowerCase(Locale.US);
        // Matching ignores case. Text without a scheme is left as typed, untrimmed, and the box is
        // not touched.
        if (lower.startsWith(HTTPS)) {
            httpsCheckBox.setChecked(true);
            addressEditText.setText(address.substring(HTTPS.length()));
        } else if (lower.startsWith(HTTP)) {
            httpsCheckBox.setChecked(false);
            addressEditText.setText(address.substring(HTTP.length()));
        }
    }
}
