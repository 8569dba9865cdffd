/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, which is read in
 * 8192-byte chunks, and formats each digest through toHex. Every failure is printed and turned
 * into "", and checkFileMD5 treats that empty result as no match.
 */
package com.lordara.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    public static String getMD5String(String text) {
        try {
            // The text is encoded as UTF-8 first, so the same string gives the same digest
            // whatever the platform's default charset.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFileMD5String(String path) {
        return getFileMD5String(new File(path));
    }

    /**
     * "" when the file can't be read.
     */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk is hashed only up
            // to the n bytes actually read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null when the FileInputStream constructor throws, for example on a missing
            // file, so only a stream that was opened gets closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Case is ignored; a file that can't be read never matches.
     */
    public static boolean checkFileMD5(String path, String md5) {
        String fileMd5 = getFileMD5String(path);
        // The empty check keeps an unreadable file from matching an expected md5 that is itself
        // empty.
        return !fileMd5.isEmpty() && fileMd5.equalsIgnoreCase(md5);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff"; %02x pads, so 10
            // prints as "0a" and 16 digest bytes give 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
