/*
 * Encrypts request parameters and bodies, and decrypts response text into either a String or a
 * Gson-parsed object. The actual cipher work is done by TranslationUtils. On the encrypt side, a
 * non-String payload is serialized to JSON with the Gson shared from EventReporter and may get a
 * random prefix. It is then ciphered with a key chosen by the integer type (16, 32 or 48). On the
 * decrypt side, a "***" suffix is split off to recover an api tag used only in logs and errors.
 * The text is then deciphered with the type key or an explicit key/iv pair, and parsed with Gson
 * unless a String is wanted.
 */
package com.zalnotix.base.http.cipher;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordara.base.bean.DictionaryType;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.StringUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.xkl.XKLUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HttpCer {

    private static final String TAG = "HttpCer";

    private static final Gson GSON = EventReporter.GSON;

    /**
     * Public and mutable. RespParser.getHS1 deciphers it with type 48 on each call.
     */
    public static String HS1 = "f%2Bd3yfGt2%2FJd5C7jP6svFlWDmjaEkrX7JLN1ZBw2ukbjy4QDeypNHZ0dj84eMbAIviznd6cqPpMdJlJryd6xepmk1s3qURPn%2BJr39ryO6Xs%2FNUZARMOEmhDPy9yAHmq5aAATW97MKgYulptK%2F5pes3pL%2B6hjWdjMkxiBa6qJK7kH1HOhUv56sXz8UIWlPfUthToz4sknTa5KHwJEYW%2BwVATEai29YBuhGBEo4SxbR5X7CPrfI98soLU2a3ibpNZQJEoC9TDU2S3hF8K4Lc7JsGlyp%2BkRmkRaC2ICLuXa8YEEV3nxjcqnEoTQ%2BPvKtBsEH8mxmawPvuF5j5qvRxxuFyGQZV89rhKHMUisG0eUq24MOT3HxvhKFF%2BmSaNl8DydvZNldzfjT8u1mLcUmKqKj%2BVj4NfZrZqP3CLMGNk9XnMHtbJdV%2BQ2ijhtw2siKGE0cw%2FCfMEofMEtMjh6ngj2xuDyG0Qsxlxf018QOyTQnnCyLjUNPhcRtXDvkA7q3mhoUUjGOpVIs5vX1TvjHhE1onV7BZTXFXxDO9gaUF3TRPfVQJbhBO5kV8xNdEbj4Mel";

    /**
     * Uses the type-32 key. When needAddRandomCode is true, a 4-character random prefix is
     * ciphered together with the payload. When false, the prefix is "" and only the payload is
     * ciphered.
     */
    public static String encryptParamV2(Object param, boolean needAddRandomCode) {
        return encryptParam(param, 32, needAddRandomCode ? getRandomString() : "");
    }

    public static String getRandomString() {
        return StringUtils.getRandomString(4);
    }

    /**
     * Unlike V2, always adds the random prefix and uses the type-48 key.
     */
    public static String encryptParamV3(Object encryptBeforeParam) {
        return encryptParam(encryptBeforeParam, 48, getRandomString());
    }

    public static String encryptParamV2(Object param) {
        return encryptParamV2(param, true);
    }

    /**
     * No cipher is applied, only JSON bytes. getBytes() without an argument uses the platform
     * default charset.
     */
    public static byte[] encryptContentPlain(Object encryptBeforeParam) {
        return GSON.toJson(encryptBeforeParam).getBytes();
    }

    /**
     * Body variants never add a random prefix. They go through the WithoutUrlcode cipher call
     * rather than aesCipherStr.
     */
    public static byte[] encryptContentV2(Object encryptBeforeParam) {
        return encryptContent(encryptBeforeParam, 32, "");
    }

    public static byte[] encryptContentV3(Object encryptBeforeParam) {
        return encryptContent(encryptBeforeParam, 48, "");
    }

    public static String decryptResponseByCusAes(String respStr) {
        return TranslationUtils.cusAesCipher(false, respStr);
    }


    /**
     * 解密规则V1
     */
    public static Object decryptResponseV1(String respStr, Class<?> responseType) {
        return decryptRsp(respStr, responseType, 16);
    }

    /**
     * 解密规则V2
     */
    public static Object decryptRspV2(String respStr, Class<?> responseType) {
        return decryptRsp(respStr, responseType, 32);
    }

    public static Object decryptResponseV3KEY(String respStr, Class<?> responseType) {
        return decryptRsp(respStr, responseType, 48);
    }

    /**
     * groupKey and model become the key and iv of the fixed type-48 overload. If either is empty,
     * cipher falls back to the type-48 key.
     */
    public static Object decryptResponseV3(String respStr, Class<?> responseType, String groupKey, String model) {
        return decryptRsp(respStr, responseType, groupKey, model);
    }



    /**
     * A String payload is appended as-is, so it does not get the JSON quotes Gson would add. A
     * null payload means only randomCode is ciphered. For example, randomCode "ab12" with a map
     * {a=1} ciphers the text ab12{"a":1}.
     */
    public static String encryptParam(Object encryptBeforeParam, @DictionaryType.DictionaryTypeValue int type, String randomCode) {
        if (encryptBeforeParam != null) {
            if (encryptBeforeParam instanceof String) {
                randomCode += encryptBeforeParam.toString();
            } else {
                randomCode += GSON.toJson(encryptBeforeParam);
            }
        }
        return TranslationUtils.aesCipherStr(true, randomCode, type);
    }

    private static byte[] encryptContent(Object encryptBeforeParam, @DictionaryType.DictionaryTypeValue int type) {
        return encryptContent(encryptBeforeParam, type, "");
    }

    /**
     * Builds the plaintext the same way as encryptParam, but logs it before ciphering and returns
     * the ciphertext's bytes.
     */
    private static byte[] encryptContent(Object encryptBeforeParam, @DictionaryType.DictionaryTypeValue int type, String randomCode) {
        if (encryptBeforeParam != null) {
            if (encryptBeforeParam instanceof String) {
                randomCode += encryptBeforeParam.toString();
            } else {
                randomCode += GSON.toJson(encryptBeforeParam);
            }
        }
        L.d(TAG, "Before En ："+randomCode);
        return TranslationUtils.aesCipherStrWithoutUrlcode(true, randomCode, type).getBytes();
    }

    /**
     * @return 解密response
     */
    private static Object decryptRsp(String responseStr, Class<?> responseType, @DictionaryType.DictionaryTypeValue int type) {
        // Passing "" for key and iv makes cipher always use the type-selected key.
        return decryptRsp(responseStr, responseType, type, "", "");
    }

    private static Object decryptRsp(String responseStr, Class<?> responseType, String key, String iv) {
        return decryptRsp(responseStr, responseType, 48, key, iv);
    }

    private static String decryptResponseString(String responseStr, @DictionaryType.DictionaryTypeValue int type) {
        return cipher(responseStr, type);
    }

    /**
     * Performs no decryption. The tag is still stripped, and the text goes to getJsonObj as
     * itemStr with itemData null, which selects the string path.
     */
    public static Object decryptRspPlain(String responseStr, Class<?> responseType) {
        String tagInfo = "";
        String[] apis = getRsp(responseStr);
        if (apis != null && apis.length > 1) {
            responseStr = apis[0];
            tagInfo = apis[1];
        }

        return getJsonObj(responseType, tagInfo, null, responseStr);
    }

    private static Object decryptRsp(String responseStr, Class<?> responseType, @DictionaryType.DictionaryTypeValue int type, String key, String iv) {
        String tagInfo = "";
        String[] apis = getRsp(responseStr);
        if (apis != null && apis.length > 1) {
            responseStr = apis[0];
            tagInfo = apis[1];
        }

        Object result;
        // A String target returns the deciphered text directly and skips Gson. Any other type is
        // parsed from the bytes through a reader.
        if (String.class.equals(responseType)) {
            result = cipher(responseStr, type, key, iv);
            logDecryptRsp(result, tagInfo);
        } else {
            byte[] itemData = cipher(responseStr, type, key, iv).getBytes();
            logDecryptContent(responseType, tagInfo, itemData);
            result = getJsonObj(responseType, tagInfo, itemData, null);
        }

        return result;
    }

    private static Object getJsonObj(Class<?> responseType, String tagInfo, byte[] itemData, String itemStr) {
        Object result;
        try {
            // A non-null itemData selects the byte path. The plain path passes itemData as null.
            if (itemData != null) {
                InputStream inputStream = new ByteArrayInputStream(itemData);
                InputStreamReader reader = new InputStreamReader(inputStream);
                result = GSON.fromJson(reader, responseType);
            } else {
                result = GSON.fromJson(itemStr, responseType);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            L.e(TAG, "The api is " + tagInfo + " , DecryptResponse is fail, caused by gson!");
            // Gson failures are rethrown as a new JsonSyntaxException whose message embeds the
            // original exception's text. RespParser's catch turns it into an HttpError.
            throw new JsonSyntaxException("Json对象转换失败，errMsg = " + e.toString());
        }
        return result;
    }

    private static void logDecryptContent(Class<?> responseType, String tagInfo, byte[] itemData) {
        // Skipped when logging is off, or when XKLUtils reports the target type as an XKL
        // response.
        if (!L.isOpenLog() || XKLUtils.isXKLRsp(responseType)) {
            return;
        }

        String tag = TextUtils.isEmpty(tagInfo) ? "decrypt response ：" : "The api is " + tagInfo + " , decrypt response ：";
        L.d(TAG, tag, itemData);
    }

    private static String[] getRsp(String respString) {
        String[] apis;
        if (respString.contains("***")) {
            // Each "*" is escaped because split takes a regex and "*" is a quantifier there. The
            // method returns null when the marker is absent.
            apis = respString.split("\\*\\*\\*");
        } else {
            apis = null;
        }
        return apis;
    }

    private static void logDecryptRsp(Object responseStr, String tagInfo) {
        if (!L.isOpenLog()) {
            return;
        }

        String tag;
        if (TextUtils.isEmpty(tagInfo)) {
            tag = "decrypt response ：" + responseStr;
        } else {
            tag = "The api is " + tagInfo + " , decrypt response ：" + responseStr;
        }
        L.d(TAG, tag);
    }

    /**
     * Explicit keys are used only when at least two are given and both keys[0] and keys[1] are
     * non-empty. Otherwise the type key is used. For example, keys ("k", "") falls back to the
     * type key.
     */
    public static String cipher(String text, @DictionaryType.DictionaryTypeValue int type, String... keys) {
        String msg;
        if (keys == null || keys.length <= 1 || TextUtils.isEmpty(keys[0]) || TextUtils.isEmpty(keys[1])) {
            msg = TranslationUtils.aesCipherStrWithoutUrlcode(false, text, type);
        } else {
            msg = TranslationUtils.aesCipherStrWithoutUrlcode(false, text, keys[0], keys[1]);
        }

        return msg;
    }
}
