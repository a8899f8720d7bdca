package com.zalvono.sylib.security.data;

import android.util.Base64;

import java.nio.ByteBuffer;

/**
 * An encrypted text: the IV and the cipher text, stored as one base64 string
 * (IV length byte, IV, cipher text).
 */
public class CipherData {
    /**
     * Reading accepts only 12-byte IVs, while getEncoded writes whatever length the IV has.
     */
    private static final int IV_LENGTH = 12;

    private final byte[] mIv;
    private final byte[] mData;

    public CipherData(byte[] iv, byte[] data) {
        mIv = iv;
        mData = data;
    }

    public byte[] getIv() {
        return mIv;
    }

    public byte[] getData() {
        return mData;
    }

    public String getEncoded() {
        // Example: a 12-byte IV and 26 data bytes make 1 + 12 + 26 = 39 bytes, which is 52 base64
        // characters.
        ByteBuffer buffer = ByteBuffer.allocate(1 + mIv.length + mData.length);
        buffer.put((byte) mIv.length).put(mIv).put(mData);
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * Null when the text is not in the form {@link #getEncoded()} writes.
     */
    public static CipherData fromEncoded(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            // At least one data byte must follow the IV, and the first byte must be exactly 12.
            if (bytes.length <= 1 + IV_LENGTH || bytes[0] != IV_LENGTH) {
                return null;
            }
            ByteBuffer buffer = ByteBuffer.wrap(bytes, 1, bytes.length - 1);
            byte[] iv = new byte[IV_LENGTH];
            buffer.get(iv);
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            return new CipherData(iv, data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
