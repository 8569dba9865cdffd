/*
 * Thin static forwarders to Assistant. Each one first builds a CerHelper.CipherGen, either from a
 * dictionary-type code or from a caller-supplied URL and key, and then passes it on together with
 * the enc flag and payload.
 */
package com.lordara.base.utils;


import com.lordara.base.bean.DictionaryType;
import com.lordara.base.cipher.CerHelper;
import com.lordara.base.translator.Assistant;

import java.nio.charset.Charset;

public class TranslationUtils {

    public static String cusAesCipher(boolean enc, String payload) {
        return Assistant.cusAesCipher(enc, payload);
    }

    public static String aesCipherStrWithoutUrlcode(boolean enc, String payload, @DictionaryType.DictionaryTypeValue int dictionaryType) {
        return Assistant.aesCipherStrWithoutUrlcode(enc, payload, getDTType(dictionaryType));
    }

    public static byte[] aesCipherByteWithoutUrlcode(boolean enc, String payload, @DictionaryType.DictionaryTypeValue int dictionaryType) {
        // Unlike aesCipherByte, which gets bytes from Assistant, this takes the string result and
        // encodes it as UTF-8 itself.
        return aesCipherStrWithoutUrlcode(enc, payload, dictionaryType).getBytes(Charset.forName("UTF-8"));
    }

    public static String aesCipherStr(boolean enc, String payload, @DictionaryType.DictionaryTypeValue int dictionaryType) {
        return Assistant.aesCipherStr(enc, payload, getDTType(dictionaryType));
    }

    public static byte[] aesCipherByte(boolean enc, String payload, @DictionaryType.DictionaryTypeValue int dictionaryType) {
        return Assistant.aesCipherByte(enc, payload, getDTType(dictionaryType));
    }

    /**
     * Only the codes 16 and 32 have their own mapping, to build(1) and build(2). Every other
     * value, including unannotated ints, falls to build(3); for example, 8 gives build(3).
     */
    public static CerHelper.CipherGen getDTType(@DictionaryType.DictionaryTypeValue int dictionaryType) {
        switch (dictionaryType) {
            case 16:
                return CerHelper.CipherGen.build(1);
            case 32:
                return CerHelper.CipherGen.build(2);
            default:
                return CerHelper.CipherGen.build(3);
        }
    }

    public static String aesCipherStrWithoutUrlcode(boolean enc, String payload, String dtUrl, String cusAesKey) {
        return Assistant.aesCipherStrWithoutUrlcode(enc, payload, getCusDTType(dtUrl, cusAesKey));
    }

    public static String aesCipherStr(boolean enc, String payload, String dtUrl, String cusAesKey) {
        return Assistant.aesCipherStr(enc, payload, getCusDTType(dtUrl, cusAesKey));
    }

    public static byte[] aesCipherByte(boolean enc, String payload, String dtUrl, String cusAesKey) {
        return Assistant.aesCipherByte(enc, payload, getCusDTType(dtUrl, cusAesKey));
    }

    /**
     * The URL and key are handed to CipherGen.build without any checks here.
     */
    public static CerHelper.CipherGen getCusDTType(String dtUrl, String cusAesKey) {
        return CerHelper.CipherGen.build(dtUrl, cusAesKey);
    }
}
