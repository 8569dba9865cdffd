package com.lordara.base.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Numbers to big-endian bytes, and byte arrays joined in order.
 */
public class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] short2Bytes(short value) {
        // Casting to byte keeps the low 8 bits, so 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] char2Bytes(char value) {
        // A char has 16 bits, so nothing is lost; 'A' gives {0x00, 0x41}.
        return short2Bytes((short) value);
    }

    public static byte[] integer2Bytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] long2Bytes(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last index backwards, one low byte per shift, so 1L gives seven zero
        // bytes then 0x01.
        for (int i = 7; i >= 0; i--, value >>= 8) {
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    public static byte[] joinByteArrays(byte[]... arrays) {
        return joinByteArrays(Arrays.asList(arrays));
    }

    public static byte[] joinByteArrays(List<byte[]> arrays) {
        // First sums the lengths to size the result, then copies each array at the running offset.
        // No arrays give an empty array, and a null one throws NullPointerException.
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
