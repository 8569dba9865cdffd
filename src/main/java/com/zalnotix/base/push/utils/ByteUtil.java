/*
 * Static helpers that copy primitive values into and out of byte arrays at a given index. The
 * put/get pairs for short, int, long, char, float and double store the low byte at index and the
 * higher bytes after it. The little_ and big_ methods write or read 1, 2 or 4-byte ints in either
 * byte order. Callers must pass arrays with room for index plus the value's width.
 */
package com.zalnotix.base.push.utils;

public class ByteUtil {
    public static boolean isBigendian() {
        boolean rst = false;
        short i = 0x1;
        char tmp = (char) i;
        if ((int) (char) (tmp >> 8) == 0x1) {
            rst = true;
        } else if ((int) (char) (tmp << 8) == 0x1) {
            rst = false;
        }
        return rst;
    }

    public static void putShort(byte b[], short s, int index) {
        // The low byte goes to index and the high byte to index + 1; for example, 0x1234 is stored
        // as 0x34, 0x12.
        b[index + 1] = (byte) (s >> 8);
        b[index + 0] = (byte) (s >> 0);
    }

    public static short getShort(byte[] b, int index) {
        // Masking the low byte stops its sign extension from covering the high byte; for example,
        // bytes 0xFF, 0x7F read as 0x7FFF.
        return (short) (((b[index + 1] << 8) | b[index + 0] & 0xff));
    }

    public static void putInt(byte[] bb, int x, int index) {
        bb[index + 3] = (byte) (x >> 24);
        bb[index + 2] = (byte) (x >> 16);
        bb[index + 1] = (byte) (x >> 8);
        bb[index + 0] = (byte) (x >> 0);
    }

    public static int getInt(byte[] bb, int index) {
        // Masking each byte before shifting keeps a negative byte from filling the higher bits;
        // for example, 0x01, 0x00, 0x00, 0x80 reads as 0x80000001.
        return ((((bb[index + 3] & 0xff) << 24) | ((bb[index + 2] & 0xff) << 16)
                | ((bb[index + 1] & 0xff) << 8) | ((bb[index + 0] & 0xff) << 0)));
    }

    public static void putLong(byte[] bb, long x, int index) {
        bb[index + 7] = (byte) (x >> 56);
        bb[index + 6] = (byte) (x >> 48);
        bb[index + 5] = (byte) (x >> 40);
        bb[index + 4] = (byte) (x >> 32);
        bb[index + 3] = (byte) (x >> 24);
        bb[index + 2] = (byte) (x >> 16);
        bb[index + 1] = (byte) (x >> 8);
        bb[index + 0] = (byte) (x >> 0);
    }

    public static long getLong(byte[] bb, int index) {
        // Each byte is widened to long first, because an int shift distance is taken mod 32 and a
        // shift by 56 would act as 24.
        return ((((long) bb[index + 7] & 0xff) << 56)
                | (((long) bb[index + 6] & 0xff) << 48)
                | (((long) bb[index + 5] & 0xff) << 40)
                | (((long) bb[index + 4] & 0xff) << 32)
                | (((long) bb[index + 3] & 0xff) << 24)
                | (((long) bb[index + 2] & 0xff) << 16)
                | (((long) bb[index + 1] & 0xff) << 8) | (((long) bb[index + 0] & 0xff) << 0));
    }

    public static void putChar(byte[] b, char ch, int index) {
        int temp = (int) ch;
        for (int i = 0; i < 2; i++) {
            b[index + i] = new Integer(temp & 0xff).byteValue(); // 将最低位保存在最低位
            temp = temp >> 8; // 向右挪8位
        }
    }

    public static char getChar(byte[] b, int index) {
        // 高位在 index + 1，低位在 index
        int s = b[index + 1] & 0xff;
        // Multiplying by 256 lifts the high byte by eight bits before the low byte is added; for
        // example, 0x00, 0x4E gives 0x4E00.
        s *= 256;
        s += b[index + 0] & 0xff;
        return (char) s;
    }

    public static void putFloat(byte[] b, float d, int index) {
        int fbit = Float.floatToIntBits(d);
        for (int i = 0; i < 4; i++) {
            // byteValue keeps only the lowest 8 bits, so the float's bit pattern is stored lowest
            // byte first.
            b[index + i] = new Integer(fbit).byteValue();
            fbit = fbit >> 8;
        }
    }

    public static float getFloat(byte[] b, int index) {
        int ret = (int) (b[index + 0] & 0xff);
        // Each shifted byte is sign-extended, so the mask after it clears the stray high ones
        // before the next byte is ORed in. The compound assignment narrows the long casts back to
        // int.
        ret |= (long) (b[index + 1] << 8);
        ret &= 0xffff;
        ret |= (long) (b[index + 2] << 16);
        ret &= 0xffffff;
        ret |= (long) (b[index + 3] << 24);
        ret &= 0xffffffff;
        return Float.intBitsToFloat(ret);
    }

    public static void putDouble(byte[] b, double d, int index) {
        long fbit = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) {
            b[index + i] = new Long(fbit).byteValue();
            fbit = fbit >> 8;
        }
    }

    public static double getDouble(byte[] b, int index) {
        // Uses the same OR-then-mask steps as getFloat, on a long. The last byte needs no mask
        // because its sign bits shift out of the 64 bits.
        long ret = (b[index + 0] & 0xffL);
        ret |= ((long) b[index + 1] << 8);
        ret &= 0xffffL;
        ret |= ((long) b[index + 2] << 16);
        ret &= 0xffffffL;
        ret |= ((long) b[index + 3] << 24);
        ret &= 0xffffffffL;
        ret |= ((long) b[index + 4] << 32);
        ret &= 0xffffffffffL;
        ret |= ((long) b[index + 5] << 40);
        ret &= 0xffffffffffffL;
        ret |= ((long) b[index + 6] << 48);
        ret &= 0xffffffffffffffL;
        ret |= ((long) b[index + 7] << 56);
        return Double.longBitsToDouble(ret);
    }

    public static short byte2short_LittleEndian(byte[] b, int index) {
        return (short) (((b[index + 0] << 0) & 0xff)
                | ((b[index + 1] << 8) & 0xff00) // | 表示按位或
        );
    }

    public static short byte2short_BigEndian(byte[] b, int index) {
        // Here index holds the high byte and index + 1 the low byte; for example, 0x12, 0x34 gives
        // 0x1234.
        return (short) (((b[index + 1] << 0) & 0xff)
                | ((b[index] << 8) & 0xff00) // | 表示按位或
        );
    }

    public static void little_intToByte(byte bytes[], int res, int len,
                                        int offset) {

        // len 1 writes one byte, len 2 writes two, and any other len writes four, lowest byte
        // first at offset.
        if (len == 1)
            bytes[0 + offset] = (byte) (res & 0xff);
        else if (len == 2) {
            bytes[0 + offset] = (byte) (res & 0xff);// 最低位
            bytes[1 + offset] = (byte) ((res & 0xff00) >> 8);

        } else {
            bytes[0 + offset] = (byte) (res & 0xff);// 最低位
            bytes[1 + offset] = (byte) ((res & 0xff00) >> 8);
            bytes[2 + offset] = (byte) ((res & 0xff0000) >> 16);
            bytes[3 + offset] = (byte) ((res & 0xff000000) >> 24);
        }

    }

    // 将byte转换成int，然后利用按位或|来替换+
    public static int little_bytesToInt(byte[] b) {
        // The array length picks the width: 1 or 2 bytes are read as given, and any other length
        // reads b[0] to b[3], with b[0] lowest.
        if (b.length == 1)
            return b[0] & 0xff;

        else if (b.length == 2) {
            return b[0] & 0xff | (b[1] << 8) & 0xff00;
        } else
            return b[0] & 0xff | (b[1] << 8) & 0xff00 | (b[2] << 16) & 0xff0000
                    | (b[3] << 24) & 0xff000000;

    }

    public static void big_intToByte(byte bytes[], int res, int len, int offset) {
        if (len == 1)
            bytes[0 + offset] = (byte) (res & 0xff);
        else if (len == 2) {
            // Unsigned shifts avoid sign fill, and offset gets the most significant byte written;
            // for example, 0x1234 with len 2 writes 0x12, 0x34.
            bytes[0 + offset] = (byte) ((res >>> 8) & 0xff);
            bytes[1 + offset] = (byte) (res & 0xff);
        } else {
            bytes[0 + offset] = (byte) ((res >>> 24) & 0xff);
            bytes[1 + offset] = (byte) ((res >>> 16) & 0xff);
            bytes[2 + offset] = (byte) ((res >>> 8) & 0xff);
            bytes[3 + offset] = (byte) (res & 0xff);
        }
    }

    /**
     * The length picks the width as in little_bytesToInt, but b[0] is most significant. The
     * four-byte case shifts the running value left eight bits before ORing in each next byte.
     */
    public static int big_bytesToInt(byte[] b) {
        if (b.length == 1)
            return b[0] & 0xff;

        else if (b.length == 2) {
            return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        } else
            return ((((b[0] & 0xff) << 8 | (b[1] & 0xff)) << 8 | (b[2] & 0xff)) << 8 | (b[3] & 0xff));
    }
}
