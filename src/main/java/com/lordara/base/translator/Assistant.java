package com.lordara.base.translator;

import com.lordara.base.cipher.Cer;
import com.lordara.base.cipher.CerHelper;
import com.lordara.base.t.c.mode.IMode;

/**
 * Text ciphers of the app, built from {@link Cer}: encrypting is AES, then Base64, then (unless
 * "WithoutUrlcode") URL encoding; decrypting goes the other way.
 */
public final class Assistant {

    private Assistant() {
    }

    /**
     * Names of the attributes that {@link com.lordara.base.utils.StorageUtils#cipherFinal} hands
     * its mode: iv, mode block size, key, state.
     */
    public static String[] getAesConst() {
        return new String[]{IMode.IV, IMode.MODE_BLOCK_SIZE, IMode.KEY_MATERIAL, IMode.STATE};
    }

    /**
     * The customized AES with Base64.
     */
    public static String cusAesCipher(boolean enc, String payload) {
        Cer.Builder builder = new Cer.Builder(payload);
        return (enc ? builder.aesCus(true).base64(true) : builder.base64(false).aesCus(false)).build().resultString();
    }

    public static String aesCipherStrWithoutUrlcode(boolean enc, String payload, CerHelper.CipherGen gen) {
        return cer(enc, payload, gen, false).resultString();
    }

    public static String aesCipherStr(boolean enc, String payload, CerHelper.CipherGen gen) {
        return cer(enc, payload, gen, true).resultString();
    }

    public static byte[] aesCipherByte(boolean enc, String payload, CerHelper.CipherGen gen) {
        return cer(enc, payload, gen, true).resultBytes();
    }

    private static Cer cer(boolean enc, String payload, CerHelper.CipherGen gen, boolean urlcode) {
        Cer.Builder builder = new Cer.Builder(payload, gen);
        if (enc) {
            builder.aes(true).base64(true);
            if (urlcode) {
                builder.urlcode(true);
            }
        } else {
            if (urlcode) {
                builder.urlcode(false);
            }
            builder.base64(false).aes(false);
        }
        return builder.build();
    }
}
