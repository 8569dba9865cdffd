/*
 * Supplies key/iv pairs and static wrappers that forward AES encryption, AES decryption and a
 * mode-based cipher to Translator. CipherGen pairs one key with one iv, chosen either by a
 * numbered level from this class's static constants or passed in directly. The String overloads
 * convert with getBytes() and forward to the byte[] overloads. The CipherGen overloads unpack the
 * pair before forwarding, so every path ends in Translator.
 */
package com.lordara.base.cipher;

import com.lordara.base.translator.Translator;
import com.lordara.base.utils.BitmapUtils;
import com.lordara.base.utils.CacheCleanUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.utils.SerializeUtils;
import com.lordara.base.utils.StorageUtils;
import com.lordara.base.utils.StringUtils;

/**
 * the main component of cipher
 */

public class CerHelper {

    public static class CipherGen {

        /**
         * Fixed after construction, because setData is called only from the constructor.
         */
        private String key, iv;

        /**
         * level 1 and 3 pick their own key/iv pair, any other level uses the second pair
         */
        public static CipherGen build(int keyIvLevel) {
            // Example: build(3) gives KEY_3TH/IV_3TH, while build(0) or build(7) fall to the
            // default and get KEY_2TH/IV_2TH, the same as build(2).
            switch (keyIvLevel) {
                case 3:
                    return build(KEY_3TH, IV_3TH);
                case 2:
                    return build(KEY_2TH, IV_2TH);
                case 1:
                    return build(KEY_1TH, IV_1TH);
                default:
                    return build(KEY_2TH, IV_2TH);
            }
        }

        public static CipherGen build(String key, String iv) {
            return new CipherGen(key, iv);
        }

        private CipherGen(String key, String iv) {
            setData(key, iv);
        }

        private void setData(String key, String iv) {
            this.key = key;
            this.iv = iv;
        }

        public String getIv() {
            return iv;
        }

        public String getKey() {
            return key;
        }

    }

    /**
     * The six key and iv values are read once from utility getters when CerHelper is initialised,
     * which happens at latest the first time CipherGen.build(int) reads them.
     */
    private static final String KEY_1TH = BitmapUtils.getKEY_1TH();

    private static final String IV_1TH = CacheCleanUtils.getIV_1();

    private static final String KEY_2TH = RomUtils.getKEY_2TH();

    private static final String IV_2TH = SerializeUtils.getIV_2TH();

    private static final String KEY_3TH = StringUtils.getKEY_3TH();

    private static final String IV_3TH = StorageUtils.getIV_3TH();


    public static byte[] encrypt(byte[] content, String key, String iv) {
        return Translator.encryptAES(content, key, iv);
    }

    public static byte[] encrypt(byte[] content, CipherGen gen) {
        return encrypt(content, gen.getKey(), gen.getIv());
    }

    public static byte[] encrypt(String content, String key, String iv) {
        // getBytes() without a charset uses the platform default, which on Android is UTF-8.
        return encrypt(content.getBytes(), key, iv);
    }

    public static byte[] encrypt(String content, CipherGen gen) {
        return encrypt(content.getBytes(), gen);
    }

    public static byte[] decrypt(byte[] content, String key, String iv) {
        // Mirrors encrypt, so decryption must use the same key and iv that produced the
        // ciphertext.
        return Translator.decryptAES(content, key, iv);
    }

    public static byte[] decrypt(byte[] content, CipherGen gen) {
        return decrypt(content, gen.getKey(), gen.getIv());
    }

    public static byte[] decrypt(String content, String key, String iv) {
        return decrypt(content.getBytes(), key, iv);
    }

    public static byte[] decrypt(String content, CipherGen gen) {
        return decrypt(content.getBytes(), gen);
    }

    public static byte[] cipher(int mode, byte[] content) {
        // No key or iv is passed. Translator.cipher receives only a javax.crypto.Cipher mode
        // constant, as Cer.aesCus supplies, and the data.
        return Translator.cipher(mode, content);
    }

}
