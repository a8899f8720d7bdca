package com.zalvono.sylib.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.zalvono.sylib.security.data.CipherData;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short texts (passwords, cookies) with one AES key of the app (AES/GCM). The key lives
 * in the Android key store; where the platform has none, a software key kept in the app's private
 * preferences is used instead.
 */
public class KeyStoreHelper {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "sylib_key_store_helper";
    private static final String PREF_NAME = "sylib_key_store_helper";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    /**
     * One instance per process; whichever get runs first decides whether a context was there for
     * the software key.
     */
    private static KeyStoreHelper sInstance;

    private final SecretKey mKey;

    public static synchronized KeyStoreHelper get(Context context) {
        if (sInstance == null) {
            // Only the application context goes in, so an activity passed here is not held by the
            // singleton.
            sInstance = new KeyStoreHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Needs no context where the key is in the Android key store; the software key needs an
     * earlier {@link #get(Context)}.
     */
    public static synchronized KeyStoreHelper get() {
        // Without a context this works only while the Android key store is usable. Otherwise
        // loadKey throws IllegalStateException and sInstance stays null, so a later get(Context)
        // can still create it.
        if (sInstance == null) {
            sInstance = new KeyStoreHelper(null);
        }
        return sInstance;
    }

    private KeyStoreHelper(Context context) {
        mKey = loadKey(context);
    }

    private static SecretKey loadKey(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store must be loaded before any lookup, and it takes no stream or
            // password.
            keyStore.load(null);
            // The fixed alias is reused across runs, so text encrypted earlier stays readable; a
            // key is generated only when the alias is absent.
            if (keyStore.containsAlias(KEY_ALIAS)) {
                return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // GCM with no padding matches TRANSFORMATION; a key made for other modes would fail
            // cipher.init.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        } catch (Exception e) {
            // no Android key store on this platform: software key
            if (context == null) {
                throw new IllegalStateException("KeyStoreHelper.get(Context) was not called", e);
            }
            // The software key is 32 random bytes (AES-256), stored as base64 under the alias
            // name. commit() writes at once, so the key is on disk before any text encrypted with
            // it is stored.
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_ALIAS, null);
            if (stored == null) {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                prefs.edit().putString(KEY_ALIAS, stored).commit();
            }
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    /**
     * Null when encryption fails.
     */
    public CipherData encrypt(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is given, so the cipher makes a fresh random one per call; getIV hands it to
            // CipherData for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            // GCM appends its 16-byte tag, so a 10-byte UTF-8 text gives 26 bytes of data. A null
            // plainText also ends in the catch and returns null.
            return new CipherData(cipher.getIV(), cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptAsString(CipherData cipherData) {
        return decryptAsString(cipherData, null);
    }

    /**
     * defaultValue when there is nothing to decrypt or it can't be decrypted (e.g. a value stored
     * before it was encrypted).
     */
    public String decryptAsString(CipherData cipherData, String defaultValue) {
        if (cipherData == null) {
            return defaultValue;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A wrong key, a wrong IV or altered data fails the tag check in doFinal and returns
            // defaultValue.
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, cipherData.getIv()));
            return new String(cipher.doFinal(cipherData.getData()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
