package com.lordara.base.t.c.mode;

import java.security.InvalidKeyException;
import java.util.Map;

/**
 * A block cipher mode of operation, set up from named attributes and then fed one mode block at a
 * time.
 */
public interface IMode {

    /** Attribute: the initialisation vector, byte[]. */
    String IV = "mode.iv";
    /** Attribute: bytes taken by each update, Integer. */
    String MODE_BLOCK_SIZE = "mode.block.size";
    /** Attribute: the key, byte[]. */
    String KEY_MATERIAL = "cipher.key.material";
    /** Attribute: ENCRYPTION or DECRYPTION, Integer. */
    String STATE = "mode.state";

    int ENCRYPTION = 1;
    int DECRYPTION = 2;

    void init(Map<String, Object> attributes) throws InvalidKeyException;

    /**
     * Transforms one mode block of in at inOffset into out at outOffset.
     */
    void update(byte[] in, int inOffset, byte[] out, int outOffset);
}
