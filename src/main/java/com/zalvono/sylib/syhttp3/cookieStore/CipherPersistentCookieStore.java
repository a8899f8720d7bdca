/*
 * Overrides the base store's encode and decode hooks so its preference text is AES/GCM-encrypted
 * base64.
 */
package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;

import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

/**
 * A {@link PersistentCookieStore} whose stored text is encrypted with {@link KeyStoreHelper}.
 */
public class CipherPersistentCookieStore extends PersistentCookieStore {
    private static final String DEFAULT_NAME = "synoCookieStore";

    public CipherPersistentCookieStore(Context context) {
        this(context, DEFAULT_NAME);
    }

    public CipherPersistentCookieStore(Context context, String name) {
        super(context, name);
    }

    @Override
    protected String encode(String json) {
        CipherData cipherData = KeyStoreHelper.get(mContext).encrypt(json);
        // Writes the JSON unencrypted when encryption fails.
        return cipherData != null ? cipherData.getEncoded() : json;
    }

    @Override
    protected String decode(String stored) {
        // Runs inside the base constructor, after it has set mContext. It returns null for text
        // that is not in CipherData form or will not decrypt, and then no cookies are loaded.
        return KeyStoreHelper.get(mContext).decryptAsString(CipherData.fromEncoded(stored), null);
    }
}
