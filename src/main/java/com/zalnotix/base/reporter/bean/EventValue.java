/*
 * Turns one event value (a Character, Short, Integer, Long, String or JSONObject) into a binary
 * record made of a 2-byte descriptor followed by the value's bytes. The constructor works in a
 * fixed order. It first picks the type from the value's exact runtime class, and when decoding is
 * on it passes a JSONObject's text through TranslationUtils (with decoding off, a JSONObject is
 * treated as a string). It then computes the byte size and packs type and size into the
 * descriptor. getBytes joins descriptor and value bytes, and content and rawContent render that
 * output for logging.
 */
package com.zalnotix.base.reporter.bean;

import com.lordara.base.utils.ByteUtils;
import com.lordara.base.utils.TranslationUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

class EventValue {

    /**
     * Type codes go into the top four bits of the descriptor, so each must fit in 0..15; because
     * STRING is 0, a string's descriptor equals its length.
     */
    private static final short VALUE_TYPE_CHAR = 0x1;
    private static final short VALUE_TYPE_SHORT = 0x2;
    private static final short VALUE_TYPE_INT = 0x4;
    private static final short VALUE_TYPE_LONG = 0x8;
    private static final short VALUE_TYPE_STRING = 0x0;
    private static final short VALUE_TYPE_JSON = 0x9;

    private static final short VALUE_SIZE_CHAR = 0x1;
    private static final short VALUE_SIZE_SHORT = 0x2;
    private static final short VALUE_SIZE_INT = 0x4;
    private static final short VALUE_SIZE_LONG = 0x8;

    private final Object value;
    private final short size;
    private final short desc;

    /**
     * Holds the converted text only while type is JSON; it stays null for every other type and is
     * reset to null if the conversion throws.
     */
    private String json;

    /**
     * Not final because initType assigns it during construction and can downgrade JSON to STRING.
     */
    private short type;

    /**
     * The order matters: initJson sets type and json, valueSize reads both, and valueDesc reads
     * size. A value of any other class, such as a Double, throws IllegalArgumentException from
     * valueType.
     */
    public EventValue(Object value, boolean isEnableJsonDecode) {
        this.value = value;
        initJson(value, isEnableJsonDecode);
        size = valueSize();
        desc = valueDesc();
    }

    @SuppressWarnings("ConstantConditions")
    private void initJson(Object value, boolean isEnableJsonDecode) {
        json = null;
        // initType assigns the type field and returns it, so this branch is taken only when the
        // value is a JSONObject and decoding is enabled.
        if (initType(isEnableJsonDecode) == VALUE_TYPE_JSON) {
            try {
                json = TranslationUtils.aesCipherStrWithoutUrlcode(true, value.toString(), 0x20);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        }
    }

    private int initType(boolean isEnableJsonDecode) {
        type = valueType();
        //解码开关为false的话，json字段回归到string类型
        if (type == VALUE_TYPE_JSON) {
            type = isEnableJsonDecode ? type : VALUE_TYPE_STRING;
        }
        return type;
    }

    private short valueSize() {
        switch (type) {
            case VALUE_TYPE_CHAR:
                return VALUE_SIZE_CHAR;
            case VALUE_TYPE_SHORT:
                return VALUE_SIZE_SHORT;
            case VALUE_TYPE_INT:
                return VALUE_SIZE_INT;
            case VALUE_TYPE_LONG:
                return VALUE_SIZE_LONG;
            case VALUE_TYPE_STRING:
                // The size counts the trailing zero byte, so "ab" gives 3.
                return (short) (value.toString() + "\0").getBytes().length;
            case VALUE_TYPE_JSON:
                return (short) (json + "\0").getBytes().length;
            default:
                throw new IllegalArgumentException("Unsupported value type!");
        }
    }

    private short valueType() {
        // The match is on the exact class, so subclasses (of JSONObject, for example) are
        // rejected.
        Class<?> clazz = value.getClass();
        if (clazz == Character.class) {
            return VALUE_TYPE_CHAR;
        } else if (clazz == Short.class) {
            return VALUE_TYPE_SHORT;
        } else if (clazz == Integer.class) {
            return VALUE_TYPE_INT;
        } else if (clazz == Long.class) {
            return VALUE_TYPE_LONG;
        } else if (clazz == String.class) {
            return VALUE_TYPE_STRING;
        } else if (clazz == JSONObject.class) {
            return VALUE_TYPE_JSON;
        }
        throw new IllegalArgumentException("Unsupported value type!");
    }

    //最高四位是value类型编号，其余12位是value的长度
    private short valueDesc() {
        // Example: an Integer has type 4 and size 4, giving (4 << 12) | 4 = 0x4004, while the
        // string "ab" gives 0x0003.
        return join(type, size);
    }

    private byte[] valueBytes() {
        byte[] value = new byte[0];
        switch (type) {
            case VALUE_TYPE_CHAR:
                value = ByteUtils.char2Bytes((Character) this.value);
                break;
            case VALUE_TYPE_SHORT:
                value = ByteUtils.short2Bytes((Short) this.value);
                break;
            case VALUE_TYPE_INT:
                value = ByteUtils.integer2Bytes((Integer) this.value);
                break;
            case VALUE_TYPE_LONG:
                value = ByteUtils.long2Bytes((Long) this.value);
                break;
            case VALUE_TYPE_STRING:
                value = string2ByteArray(this.value.toString());
                break;
            case VALUE_TYPE_JSON:
                value = string2ByteArray(this.json);
                break;
        }
        return value;
    }

    private byte[] descBytes() {
        return ByteUtils.short2Bytes(desc);
    }

    public byte[] getBytes() {
        // Output is 2 descriptor bytes followed by the value, so an Integer yields 2 + 4 = 6
        // bytes; content() relies on this layout.
        return ByteUtils.joinByteArrays(descBytes(), valueBytes());
    }

    //byte 8bit ，short 16bit，int 32bit ， long 64bit

    private short join(short type, short size) {
        // Only sizes 0..4095 pass. A string longer than that throws here, and so does one whose
        // cast to short went negative, because the sign bits are then set.
        if ((size & ~0x0FFF) != 0) {
            throw new IllegalArgumentException("Value size exceeds 12 bits!");
        }
        // Types 8 and 9 set the sign bit, so the returned short is negative. Its two bytes still
        // carry the type in the high nibble, e.g. 0x9000 | size.
        return (short) (type << 12 | size);
    }

    private byte[] string2ByteArray(String value) {
        byte[] result = new byte[0];
        try {
            // The terminator is appended so the bytes end in a zero byte, which matches the size
            // counted in valueSize.
            value += '\0';
            int length = value.getBytes("UTF-8").length;
            result = new byte[length];
            System.arraycopy(value.getBytes(), 0, result, 0, length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public String toString() {
        return json != null ? json : value.toString();
    }

    //打印字节的每一位，如果是字符串，打印具体值
    public String content() {
        byte[] bytes = getBytes();
        StringBuilder builder = new StringBuilder();
        // The first two bytes are the descriptor and are always shown in hex.
        for (int i = 0; i < 2; i++) {
            builder.append("[").append(String.format("0x%x", bytes[i])).append("]");
        }
        int end = 0;
        if (type == VALUE_TYPE_STRING || type == VALUE_TYPE_JSON) {
            // size includes the terminator, so end stops before it, and the final loop prints the
            // zero byte in hex. For numeric types end stays 0, so all value bytes are printed in
            // hex.
            end = size - 1;
            byte[] textBytes = Arrays.copyOfRange(bytes, 2, 2 + end);
            for (char c : (new String(textBytes)).toCharArray()) {
                builder.append("[").append(c).append("]");
            }
        }
        for (int i = 2 + end; i < bytes.length; i++) {
            builder.append("[").append(String.format("0x%x", bytes[i])).append("]");
        }
        return builder.toString();
    }

    //以16进制显示的每一个字节
    public String rawContent() {
        byte[] bytes = getBytes();
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append("[").append(String.format("0x%x", b)).append("]");
        }
        return builder.toString();
    }

}
