/*
 * encryptAES and decryptAES share aes, which builds a fresh CBC cipher for each call. cipher hands
 * StorageUtils.cipherFinal a 16-byte zero iv, the key bytes, a mode block size of 1, the state and
 * a new CfbMode. Per Assistant.getAesConst, cipherFinal passes these to the mode's init as the
 * IMode attributes, and the mode then transforms one byte per update.
 */
package com.lordara.base.translator;

import com.lordara.base.t.c.mode.IMode;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.utils.StorageUtils;

import java.security.InvalidKeyException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's AES ciphers. encryptAES/decryptAES: AES/CBC/PKCS5Padding with the UTF-8 bytes of key
 * and iv. cipher: the customized AES, AES in CFB mode one byte a step, keyed by
 * {@link RomUtils#getAES()} with a zero iv. A failure gives null from the first two and zero bytes
 * from cipher.
 */
public final class Translator {

    private Translator() {
    }

    public static byte[] encryptAES(byte[] content, String key, String iv) {
        return aes(Cipher.ENCRYPT_MODE, content, key, iv);
    }

    public static byte[] decryptAES(byte[] content, String key, String iv) {
        return aes(Cipher.DECRYPT_MODE, content, key, iv);
    }

    private static byte[] aes(int mode, byte[] content, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must give 16, 24 or 32 UTF-8 bytes and the iv exactly 16, e.g. a 16-letter
            // ASCII key gives AES-128. Otherwise, or on a wrong key or bad padding while
            // decrypting, the catch returns null.
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     */
    public static byte[] cipher(int mode, byte[] content) {
        // Any mode other than DECRYPT_MODE encrypts.
        return StorageUtils.cipherFinal(new byte[16], RomUtils.getAES().getBytes(), 1,
                mode == Cipher.DECRYPT_MODE ? IMode.DECRYPTION : IMode.ENCRYPTION, content, new CfbMode());
    }

    private static class CfbMode implements IMode {
        private Cipher mCipher;
        private int mStep;

        @Override
        public void init(Map<String, Object> attributes) throws InvalidKeyException {
            mStep = (Integer) attributes.get(MODE_BLOCK_SIZE);
            try {
                mCipher = Cipher.getInstance("AES/CFB8/NoPadding");
                // Only DECRYPTION decrypts. CFB8 needs no padding, so the output is as long as the
                // input.
                mCipher.init((Integer) attributes.get(STATE) == DECRYPTION ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
                        new SecretKeySpec((byte[]) attributes.get(KEY_MATERIAL), "AES"),
                        new IvParameterSpec((byte[]) attributes.get(IV)));
            } catch (InvalidKeyException e) {
                throw e;
            } catch (Exception e) {
                // Other setup failures are wrapped so they fit init's declared
                // InvalidKeyException.
                throw new InvalidKeyException(e);
            }
        }

        @Override
        public void update(byte[] in, int inOffset, byte[] out, int outOffset) {
            try {
                // The cipher keeps its feedback state between calls, so blocks must come in order,
                // and out needs mStep free bytes at outOffset.
                mCipher.update(in, inOffset, mStep, out, outOffset);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
