/*
 * Turns request objects into encrypted query strings and encrypted responses back into objects,
 * using the shared Gson from EventReporter and dictionary type 32 for both. A String payload is
 * used as-is and any other object is serialized to JSON. With unique set, the payload is prefixed
 * by four random characters before encryption. Responses are decrypted with the non-URL-coded
 * cipher variant and then parsed into the requested class.
 */
package com.zalnotix.p2p.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordara.base.bean.DictionaryType;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.StringUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * <p>
 * Description: 参数及响应的加解密工具
 * </p>
 */

public class HttpCipher {
    private static final Gson GSON = EventReporter.GSON;

    /**
     * With unique, a fresh 4-character random prefix means the same object gives a different
     * plaintext on each call; without it the prefix is empty and equal inputs give equal
     * plaintext.
     */
    public static String encryptParamV2(Object object, boolean unique) {
        if (unique) {
            return encryptParam(object, 32, getRandomString());
        } else {
            return encryptParam(object, 32, "");
        }
    }

    private static String getRandomString() {
        return StringUtils.getRandomString(4);
    }

    public static String encryptParamV2(Object object) {
        return encryptParamV2(object, true);
    }

    public static Object decryptResponseV2(String content, Class<?> type) {
        return decryptResponse(content, type, 32);
    }

    /**
     * The payload is appended to the prefix, so a null object encrypts only the prefix, which is
     * the empty string when unique is false.
     */
    private static String encryptParam(Object object, @DictionaryType.DictionaryTypeValue int type, String prefix) {
        if (object != null) {
            if (object instanceof String) {
                prefix += object.toString();
            } else {
                prefix += GSON.toJson(object);
            }
        }
        return TranslationUtils.aesCipherStr(true, prefix, type);
    }

    /**
     * Mirrors encryptParam but uses the non-URL-coded variant, logs the plaintext, and returns the
     * ciphertext as default-charset bytes.
     */
    private static byte[] encryptContent(Object object, @DictionaryType.DictionaryTypeValue int type, String prefix) {
        if (object != null) {
            if (object instanceof String) {
                prefix += object.toString();
            } else {
                prefix += GSON.toJson(object);
            }
        }
        L.d("HttpCipher", "加密前：" + prefix);
        return TranslationUtils.aesCipherStrWithoutUrlcode(true, prefix, type).getBytes();
    }

    /**
     * If the JSON parse fails, the raw decrypted text is returned only when String was requested;
     * otherwise the result is null. Callers must handle null.
     */
    private static Object decryptResponse(String content, Class<?> type, @DictionaryType.DictionaryTypeValue int dType) {
        byte[] data = TranslationUtils.aesCipherStrWithoutUrlcode(false, content, dType).getBytes();

        L.d("HttpCipher", "解密后：", data);

        // The reader decodes with the platform default charset, matching the getBytes call that
        // produced data.
        InputStreamReader in = new InputStreamReader(new ByteArrayInputStream(data));
        Object result = null;
        try {
            result = GSON.fromJson(in, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (String.class.equals(type)) {
                result = new String(data);
            }
        }

        return result;
    }

}
