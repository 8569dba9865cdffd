/*
 * Compresses and restores data in two forms: strings and JSON-serialized objects are gzipped and
 * carried as Base64 text, while files and folders are packed into or extracted from zip archives
 * through zip4j. Standalone gzip files can also be inflated to disk. zipJsonStr and unZipJsonStr
 * put Gson in front of zipStr and unZipStr, so text made by one side is read back by the other.
 * The path-based unzip and zip overloads wrap their arguments in File objects and delegate to the
 * File-based versions. Checked I/O and zip failures are printed and reported as an empty string or
 * a false return instead of being thrown.
 */
package com.lordara.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.t.c.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtils {

    // placeholder values
    private static final int[] keyTable = {
            0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000
    };

    private static final Gson GSON = JsonUtils.getGson();

    /**
     * Returns the array itself, not a copy, so a caller that writes into it changes the table for
     * every later caller.
     */
    public static int[] getKeyTable() {
        return keyTable;
    }

    private ZipUtils() {
    }

    /**
     * Serializes with the shared Gson from JsonUtils, then compresses the JSON text with zipStr.
     */
    public static String zipJsonStr(Object entity) {
        return zipStr(GSON.toJson(entity));
    }

    /**
     * Reverses zipJsonStr: inflates the text back to JSON and parses it into clazz, so the caller
     * must cast the result.
     */
    public static Object unZipJsonStr(String obfuscationStr, Class clazz) {
        String jsonStr = unZipStr(obfuscationStr);
        return GSON.fromJson(jsonStr, clazz);
    }

    /**
     * Gzips the string's bytes in the platform default charset, then Base64-encodes them. Null or
     * empty input, or an IOException, yields "".
     */
    public static String zipStr(String targetStr) {
        String str = "";
        if (!TextUtils.isEmpty(targetStr)) {
            GZIPOutputStream out = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                out = new GZIPOutputStream(baos);
                out.write(targetStr.getBytes());
                // The gzip stream must be closed before the buffer is read, because closing
                // finishes deflation and writes the gzip trailer. Without it, toByteArray would
                // return an incomplete stream that unZipStr cannot inflate.
                out.close();
                // get compressed data
                byte[] encodeByte = baos.toByteArray();
                baos.flush();
                str = Base64.encode(encodeByte);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    /**
     * Base64-decodes, inflates and decodes the bytes with the platform default charset, matching
     * zipStr. str is set only after the whole stream is read, so any exception (bad Base64, data
     * that is not gzip, a truncated stream) returns "" rather than partial text.
     */
    public static String unZipStr(String sourceStr) {
        String str = "";
        if (!TextUtils.isEmpty(sourceStr)) {
            ByteArrayOutputStream out = null;
            ByteArrayInputStream in = null;
            GZIPInputStream gzip = null;
            try {
                out = new ByteArrayOutputStream();
                in = new ByteArrayInputStream(Base64.decode(sourceStr));
                gzip = new GZIPInputStream(in);
                int len;
                byte[] buffer = new byte[256];
                // read returns -1 at the end of the stream, which ends the loop. Each chunk of up
                // to 256 bytes is appended in order.
                while ((len = gzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, len);
                }
                str = out.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    /**
     * Extracts every entry of zipFile into dest and returns true only when extractAll completes.
     * It returns false if the archive is invalid, if it is encrypted and pwd is null, if any entry
     * resolves outside dest, or if zip4j throws.
     */
    public static boolean unzip(File zipFile, File dest, String pwd) {
        try {
            ZipFile zFile = new ZipFile(zipFile);
            // Entry names are decoded as GBK, which affects both the names checked below and the
            // file names created on disk.
            zFile.setFileNameCharset("GBK");
            if (!zFile.isValidZipFile()) {
                return false;
            }
            if (dest.isDirectory() && !dest.exists()) {
                if (!dest.mkdir()) {
                    return false;
                }
            }
            // A password is applied only when the archive reports encryption. For an unencrypted
            // archive, pwd is ignored and may be null.
            if (zFile.isEncrypted()) {
                if (pwd == null) {
                    return false;
                }
                zFile.setPassword(pwd.toCharArray());
            }
            // All entry names are checked before extractAll runs, so a single entry that resolves
            // outside dest stops the whole extraction before anything is written.
            List headers = zFile.getFileHeaders();
            if (headers != null) {
                for (Object header : headers) {
                    String entryName = ((FileHeader) header).getFileName();
                    if (entryName != null && !isInsideDir(dest, entryName)) {
                        return false;
                    }
                }
            }
            zFile.extractAll(dest.getAbsolutePath());
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves dest and dest/entryName to canonical paths, which collapses ".." and symlinks, and
     * accepts the entry only if it is dest itself or lies beneath it. For dest /data/out,
     * "a/b.txt" gives /data/out/a/b.txt and passes, while "../x" gives /data/x and fails.
     * Appending the separator to the prefix keeps a sibling such as /data/outside from matching
     * /data/out.
     */
    private static boolean isInsideDir(File dir, String entryName) throws IOException {
        String base = dir.getCanonicalPath();
        String target = new File(dir, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    public static boolean unzip(File zipFile, String dest, String pwd) {
        return unzip(zipFile, new File(dest), pwd);
    }

    public static boolean unzip(String zipFile, String dest, String pwd) {
        return unzip(new File(zipFile), new File(dest), pwd);
    }

    /**
     * Only a directory is archived, through addFolder, which stores the folder together with its
     * contents. Any other targetFile returns false and no archive is created. Only ZipException is
     * caught here.
     */
    public static boolean zip(File targetFile, File zipFile) {
        try {
            if (targetFile.isDirectory()) {
                ZipFile zFile = new ZipFile(zipFile);
                ZipParameters zipParameters = new ZipParameters();
                // deflate, normal level
                zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                zFile.addFolder(targetFile, zipParameters);
                return true;
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean zip(List<File> targets, File zipFile) {
        try {
            ZipFile zFile = new ZipFile(zipFile);
            ZipParameters zipParameters = new ZipParameters();
            // deflate, normal level
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            // zip4j's addFiles takes an ArrayList, so the targets are copied into one whatever
            // List type the caller passed.
            ArrayList<File> zipFilesList = new ArrayList<>(targets);
            zFile.addFiles(zipFilesList, zipParameters);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps each path string in a File and delegates to the File-list overload. A null list throws
     * NullPointerException when the loop starts.
     */
    public static boolean zip(List<String> targets, String zipFile) {
        List<File> files = new ArrayList<>();
        for (String target : targets) {
            files.add(new File(target));
        }
        return zip(files, new File(zipFile));
    }

    /**
     * Streams gzipFile, inflated, into unGzipFile in chunks of up to 1024 bytes. Any IOException,
     * including a missing input file or input that is not gzip, makes it return false.
     */
    public static boolean unGzip(String gzipFile, String unGzipFile) {
        GZIPInputStream gzipInputStream = null;
        FileOutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(gzipFile);
            gzipInputStream = new GZIPInputStream(fileInputStream);
            outputStream = new FileOutputStream(unGzipFile);
            int len;
            byte[] buf = new byte[1024];
            while ((len = gzipInputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // All three streams are closed in finally, whether or not the copy succeeded. A
            // failure to close is only printed and does not change the returned value.
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
