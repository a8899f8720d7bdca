package com.zalvono.sylib.syhttp3.util;

import androidx.annotation.VisibleForTesting;

import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * The Class CgiEncryption. It provides encrypt function.
 */
public class CgiEncryption
{
    private PublicKey mPubKey;
    private String mCipherToken, mCipherText;
    private int mTimeBias;
    @VisibleForTesting private TestingConfig mTestingConfig;

    /**
     * Get the time bias for encryption. (currentTime + timeBias = encryption
     * time)
     * 
     * @return the int
     */
    public int getTimeBias()
    {
        return mTimeBias;
    }

    /**
     * Set time bias for encryption. (currentTime + timeBias = encryption time)
     * 
     * @param timeBias the new time bias
     */
    public void setTimeBias(int timeBias)
    {
        mTimeBias = timeBias;
    }

    /**
     * Get url parameter, encrypted cipher text.
     * 
     * @return the cipher text
     */
    public String getCipherText()
    {
        return mCipherText;
    }

    /**
     * Set url parameter, encrypted cipher text.
     * 
     * @param cipherText the new cipher text
     */
    public void setCipherText(String cipherText)
    {
        this.mCipherText = cipherText;
    }

    /**
     * Get encrypted cipher token.
     * 
     * @return the cipher token
     */
    public String getCipherToken()
    {
        return mCipherToken;
    }

    /**
     * Set encrypted cipher token.
     * 
     * @param cipherToken the new cipher token
     */
    public void setCipherToken(String cipherToken)
    {
        this.mCipherToken = cipherToken;
    }

    /**
     * Use base64 encode PCKS public key (X.509) to set public key.
     * 
     * @param b64PKCS the encoded base64PKCS key
     * @return true, if setting is successful
     */
    public boolean setPublicKeyFromB64PKCS(String b64PKCS)
    {
        byte[] bytePKCS = Base64.base64ToByteArray(b64PKCS);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(bytePKCS);

        try
        {
            // Cleared first so a failed parse leaves no earlier key behind and the method returns
            // false instead of reporting the old key.
            mPubKey = null;
            mPubKey = KeyFactory.getInstance("RSA").generatePublic(pubKeySpec);
        }
        catch (Exception e)
        {
        }

        return mPubKey != null;
    }

    @VisibleForTesting
    public final void setTestingConfig(TestingConfig config)
    {
        mTestingConfig = config;
    }

    /**
     * Encrypt from parameter list and replace it with a single pair
     * ({@link #mCipherText}, encrypted text). This method will
     * generate encryption time according to got time bias
     * 
     * @deprecated Use {@link #encryptFromParamList(List, int)} instead.
     * 
     * @param paramList the param list
     * @return the list
     */
    public @Deprecated List<BasicKeyValuePair> encryptFromParamList(List<BasicKeyValuePair> paramList)
    {
        // Seconds since the epoch plus the bias. For example, 1000000000 s with a bias of -30
        // gives 999999970. The int cast holds until seconds pass Integer.MAX_VALUE.
        int encryptTime = (int)(System.currentTimeMillis() / 1000) + mTimeBias;

        return this.encryptFromParamList(paramList, encryptTime);
    }

    /**
     * Encrypt from parameter list and replace it with a single pair
     * ({@link #mCipherText}, encrypted text). If encryption fails, the
     * original list is returned.
     * 
     * @param paramList the param list
     * @param currentTime the encryption time
     * @return the list
     */
    public List<BasicKeyValuePair> encryptFromParamList(List<BasicKeyValuePair> paramList,
            int currentTime)
    {
        // On failure the same list instance is returned, not a copy, so callers must not expect a
        // new list.
        List<BasicKeyValuePair> returnList = paramList;

        String paramString = format(paramList, "UTF-8");
        String encryptedcgi = encryptFromString(paramString, currentTime);

        if (encryptedcgi != null)
        {
            returnList = new ArrayList<>();
            // The cipher-text name becomes the one parameter's name, and the base64 ciphertext is
            // its value.
            returnList.add(new BasicKeyValuePair(mCipherText, encryptedcgi));
        }

        return returnList;
    }

    private String format(List<BasicKeyValuePair> parameters, String charset)
    {
        final StringBuilder result = new StringBuilder();
        for (BasicKeyValuePair parameter : parameters)
        {
            final String encodedName = encode(parameter.first, charset);
            final String value = parameter.second;
            // A null value is sent as "name=" with an empty value, not omitted.
            final String encodedValue = value != null ? encode(value, charset) : "";
            // The separator goes only between pairs. An empty list yields "", so the plaintext
            // ends as "tk=100&".
            if (result.length() > 0)
            {
                result.append("&");
            }
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        return result.toString();
    }

    private static String encode(final String content, final String charset)
    {
        try
        {
            // A null charset falls back to ISO-8859-1. This class itself always passes UTF-8.
            return URLEncoder.encode(content, charset != null ? charset : "ISO-8859-1");
        }
        catch (final UnsupportedEncodingException problem)
        {
            // Rethrown unchecked so format can be used without checked-exception handling.
            throw new IllegalArgumentException(problem);
        }
    }

    private String encryptFromString(String content, int encryptTime)
    {
        String encrypted = null;
        // Both names must be set. If either is null, this returns null and the caller returns the
        // original list unchanged.
        if (mCipherText != null && mCipherToken != null)
        {
            // make cipher token, content, and encryption time into a group
            String token = mCipherToken + "=" + Integer.toString(encryptTime) + "&" + content;

            byte[] tokenBytes = token.getBytes();
            byte[] encryBytes = encryptFromByte(tokenBytes);

            if (encryBytes != null)
            {
                // encode encrypted bytes into base64
                encrypted = Base64.byteArrayToBase64(encryBytes);
            }
        }
        return encrypted;
    }

    private byte[] encryptFromByte(byte[] cgiBytes)
    {
        byte[] encryptBytes = null;

        try
        {
            Cipher rsa;

            // A testing config fixes the provider and random source, so tests can reproduce the
            // padding bytes and the ciphertext. Otherwise the platform defaults are used.
            if (mTestingConfig != null)
            {
                rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", mTestingConfig.provider);
                rsa.init(Cipher.ENCRYPT_MODE, mPubKey, mTestingConfig.random);
            }
            else
            {
                rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, mPubKey);
            }

            // PKCS#1 v1.5 encrypts one block, so the token bytes must fit in the key size minus 11
            // bytes. A 2048-bit key allows 245 bytes. Longer input throws here, the result stays
            // null, and the caller then returns its parameters unencrypted.
            encryptBytes = rsa.doFinal(cgiBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return encryptBytes;
    }

    /**
     * Holds the provider and random source used only when set through setTestingConfig.
     */
    @VisibleForTesting
    public static class TestingConfig
    {
        private Provider provider;
        private SecureRandom random;

        public TestingConfig(Provider provider, SecureRandom random)
        {
            this.provider = provider;
            this.random = random;
        }
    }
}
