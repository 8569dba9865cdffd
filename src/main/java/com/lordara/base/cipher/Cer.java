/*
 * Holds one byte buffer and transforms it in place through a chain of steps: Base64, AES with a
 * key/iv pair, a Translator-based cipher and URL encoding. The steps run in the order the Builder
 * methods are called. Each step reads the current result and replaces it, so encoding must be
 * undone in reverse order. For example, aes(true) followed by base64(true) is reversed by
 * base64(false) followed by aes(false). A null buffer turns every step into a no-op, and results
 * are read through resultString or resultBytes after build().
 */
package com.lordara.base.cipher;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import javax.crypto.Cipher;

/**
 * cipher helper that chains several cipher steps together
 */

public class Cer {

    private static final String TAG = "Cer";

    /**
     * Defaults to the level-3 key/iv pair. The constructors that take a CipherGen replace it.
     */
    private CerHelper.CipherGen mCipherGen = CerHelper.CipherGen.build(3);
    /**
     * Current working buffer, overwritten by each step. If a step leaves it null, every later step
     * skips.
     */
    private byte[] result;

    private Cer(byte[] data) {
        result = data;
    }

    private Cer(byte[] data, CerHelper.CipherGen gen) {
        result = data;
        mCipherGen = gen;
    }

    private Cer(String content) {
        // Strings enter the chain as UTF-8 bytes.
        this(content.getBytes(Charset.forName("UTF-8")));
    }

    private Cer(String content, CerHelper.CipherGen gen) {
        this(content.getBytes(Charset.forName("UTF-8")), gen);
    }

    private void base64(boolean isEncode) {
        if (result == null) {
            return;
        }

        if (isEncode) {
            // NO_WRAP keeps the output on one line, and decode uses the same flag so both
            // directions match.
            result = Base64.encode(result, Base64.NO_WRAP);
        } else {
            result = Base64.decode(result, Base64.NO_WRAP);
        }
    }

    /**
     * AES algorithm
     */
    private void aes(boolean isEncode) {
        if (result == null) {
            return;
        }

        if (isEncode) {
            // Key and iv come from mCipherGen, so decrypting needs the same CipherGen that
            // encrypted the data.
            result = CerHelper.encrypt(result, mCipherGen.getKey(), mCipherGen.getIv());
        } else {
            result = CerHelper.decrypt(result, mCipherGen.getKey(), mCipherGen.getIv());
        }
    }

    /**
     * customized AES algorithm, see {@link com.lordara.base.translator.Translator#cipher(int, byte[])}
     */
    public void aesCus(boolean isEncode) {
        if (result == null) {
            return;
        }

        // Unlike aes, this ignores mCipherGen. Only the mode chooses the direction, and Translator
        // receives no key.
        result = CerHelper.cipher(isEncode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, result);
    }

    private void urlcode(boolean isEncode) {
        if (result == null) {
            return;
        }

        try {
            if (isEncode) {
                // new String and getBytes here use the platform default charset, which on Android
                // is UTF-8, matching the constructors.
                result = URLEncoder.encode(new String(result), "UTF-8")
                                   .getBytes();
            } else {
                result = URLDecoder.decode(new String(result), "UTF-8")
                                   .getBytes();
            }
        } catch (UnsupportedEncodingException e) {
            // result stays unchanged
        }
    }

    /**
     * result as a string with surrounding blank characters trimmed
     */
    public String resultString() {
        if (result != null) {
            // Decodes with the platform default charset and trims leading and trailing characters
            // up to U+0020. A null buffer gives an empty string.
            return new String(result).trim();
        } else {
            return "";
        }
    }

    /**
     * trim blank character
     */
    public byte[] resultBytes() {
        // Goes through resultString, so any bytes trimmed there are also missing here. A null
        // buffer yields an empty array.
        return resultString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Each Builder method acts immediately on the wrapped Cer instead of recording the step.
     * build() returns that already-transformed instance, and further Builder calls still change
     * the same object.
     */
    public static class Builder {
        private Cer mCipher;

        public Builder(byte[] data, CerHelper.CipherGen gen) {
            mCipher = new Cer(data, gen);
        }

        public Builder(String content, CerHelper.CipherGen gen) {
            mCipher = new Cer(content, gen);
        }

        public Builder(byte[] data) {
            mCipher = new Cer(data);
        }

        public Builder(String content) {
            mCipher = new Cer(content);
        }

        public Builder base64(boolean isEncode) {
            mCipher.base64(isEncode);
            return this;
        }

        public Builder aes(boolean isEncode) {
            mCipher.aes(isEncode);
            return this;
        }

        public Builder aesCus(boolean isEncode) {
            mCipher.aesCus(isEncode);
            return this;
        }

        public Builder urlcode(boolean isEncode) {
            mCipher.urlcode(isEncode);
            return this;
        }

        public Cer build() {
            return mCipher;
        }
    }

}
