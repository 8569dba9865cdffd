package com.lordara.base.utils;

import com.lordara.base.constant.ConstSb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private StringUtils() {
    }

    private static final int[] cipherTable = {44153, 34943, 33019, 6640, 970,
            14600, 3900, 30870, 104280, 69834};

    /**
     * Returns the array itself, not a copy, so a write by any caller is seen by every later
     * caller.
     */
    public static int[] getCipherTable() {
        return cipherTable;
    }

    public static String getKEY_3TH() {
        return ConstSb.build(20480);
    }

    /**
     * Checks if a String is empty ("") or null.
     *
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty(&quot;&quot;)        = true
     * StringUtils.isEmpty(&quot; &quot;)       = false
     * StringUtils.isEmpty(&quot;bob&quot;)     = false
     * StringUtils.isEmpty(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <p/>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank(&quot;&quot;)        = true
     * StringUtils.isBlank(&quot; &quot;)       = true
     * StringUtils.isBlank(&quot;bob&quot;)     = false
     * StringUtils.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Compares two Strings via {@link ObjectUtils#isEquals}.
     *
     * @param a the first String to check
     * @param b the second String to check
     * @return the result of {@link ObjectUtils#isEquals}
     */
    public static boolean isEquals(String a, String b) {
        return ObjectUtils.isEquals(a, b);
    }

    public static String replaceBlank(String str) {
        // Null input gives "" rather than null.
        String dest = "";
        if (str != null) {
            // The "\\s*" alternative already covers tab, CR and LF, so every whitespace run is
            // removed, e.g. " a\tb\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String utf8Encode(String str) {
        // getBytes() uses the platform default charset. Only strings with a char that encodes to
        // more than one byte are encoded, so pure ASCII such as "a b" comes back unchanged, not as
        // "a+b".
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return str;
    }

    public static String utf8Encode(String str, String defultReturn) {
        // Same test as the one-argument overload, but returns defultReturn instead of throwing
        // when UTF-8 is unsupported.
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return defultReturn;
            }
        }
        return str;
    }

    /**
     * 半角转换为全角
     */
    public static String halfWidthToFullWidth(String input) {
        if (isEmpty(input)) {
            return input;
        }
        char[] c;
        c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space. It is handled apart because the full-width
            // forms start at U+FF01, one past where space would map.
            if (c[i] == 32) //半角空格
            {
                c[i] = (char) 12288;
                continue;
            }

            // 65248 (0xFEE0) is the offset from ASCII 33..126 to U+FF01..U+FF5E, so 'A' (65)
            // becomes 65313.
            if (c[i] > 32 && c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 全角转半角
     */
    public static String fullWidthToHalfWidth(String input) {
        if (isEmpty(input)) {
            return input;
        }
        char[] c;
        c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) //全角空格
            {
                c[i] = (char) 32;
                continue;
            }
            // This is the inverse of halfWidthToFullWidth: 65281..65374 map back to 33..126, and
            // every other char is kept.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
            else
                c[i] = c[i];
        }
        return new String(c);
    }

    /**
     * 返回字符串反序
     *
     * @param input
     */
    public static String getReverseStr(String input) {
        // Null input throws NullPointerException here. reverse() keeps surrogate pairs in order.
        StringBuffer sb = new StringBuffer(input);
        sb.reverse();
        return sb.toString();
    }


    /**
     * 将src填充到center数组的末尾
     *
     * @param center 源数组
     * @param src    需要被填充的字符数组
     * @return 返回填充后的源数组；src为空时返回空数组
     */
    public static int[] prepare(int[] center, int[] src) {
        // Writes src into the last src.length slots of center in place and returns center itself.
        // Example: center {0,0,0,0} with src {7,8} gives {0,0,7,8}. A src longer than center
        // throws ArrayIndexOutOfBoundsException.
        int temp[] = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            center[center.length - src.length + i] = src[i];
            temp = center;
        }
        return temp;
    }

    public static String capitalizeFirstLetter(String original) {
        if (isEmpty(original)) {
            return original;
        }
        char first = original.charAt(0);
        if (!Character.isLetter(first)) {
            return original;
        }
        // Non-letters and letters already in upper case return the same instance.
        if (Character.isUpperCase(first)) {
            return original;
        }
        return Character.toUpperCase(first) + original.substring(1);
    }

    /**
     * 选取网页中超链接的内容
     *
     * @param original 原网页Html字符串
     * @return 返回超链接的内置内容
     */
    public static String getHrefInnerHtml(String original) {
        if (isEmpty(original)) {
            return "";
        }

        // matches() needs the whole input to fit, and '.' does not cross line breaks, so
        // multi-line HTML falls through unchanged. Because of the greedy prefix, several links on
        // one line yield the text of the last one.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(original);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return original;
    }

    public static String htmlEscapeCharsToString(String original) {
        if (!isEmpty(original)) {
            // "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;" and not
            // "<". Moving it first would decode twice.
            original = original.replaceAll("&lt;", "<");
            original = original.replaceAll("&gt;", ">");
            original = original.replaceAll("&amp;", "&");
            original = original.replaceAll("&quot;", "\"");
        }
        return original;
    }

    /**
     * Returns a random string of digits and ASCII letters.
     *
     * @param len length of the result
     */
    public static String getRandomString(int len) {
        char[] nums = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
                'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
                'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
                'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F',
                'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
                'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                'W', 'X', 'Y', 'Z',};
        // Each output char is drawn uniformly from these 62 chars by SecureRandom. A len of 0 or
        // less gives "".
        StringBuilder builder = new StringBuilder(nums.length);
        for (char c : nums) {
            builder.append(c);
        }
        StringBuilder result = new StringBuilder();
        SecureRandom rand = new SecureRandom();
        int range = builder.length();
        for (int i = 0; i < len; ++i) {
            result.append(builder.charAt(rand.nextInt(range)));
        }
        return result.toString();
    }
}
