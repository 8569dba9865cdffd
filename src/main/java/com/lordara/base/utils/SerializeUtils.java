/*
 * Stores Java-serialized objects as separate files in an obj folder under the app's internal files
 * directory, one file per caller-supplied name. saveObject writes a file, and existObject and
 * loadObject check and read that same path. releaseObject or releaseAll delete through FileUtils.
 * Objects must implement Serializable, or writeObject throws NotSerializableException to the
 * caller.
 */
package com.lordara.base.utils;

import android.content.Context;

import com.lordara.base.constant.ConstSb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;


public class SerializeUtils {

    private static final String TAG = "SerializeUtils";
    private static final String OBJ_DIR = "obj";

    private SerializeUtils() {
    }

    public static String getIV_2TH() {
        return ConstSb.build(0x4000);
    }

    public static void saveObject(Context context, String sfilename, Object object) throws IOException {
        ObjectOutputStream objectOutputStream = null;
        String filePath = context.getFilesDir() + File.separator + OBJ_DIR;
        String filename = filePath + File.separator + sfilename;
        // Writing happens only when FileUtils.createNewFile reports true; otherwise the call
        // returns without saving anything and without an exception.
        if (FileUtils.createNewFile(filename)) {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(filename));
            try {
                objectOutputStream.writeObject(object);
                objectOutputStream.flush();
            } finally {
                // Closing in finally releases the file even when writeObject fails partway, though
                // the partly written file stays on disk.
                objectOutputStream.close();
            }
        }
    }

    public static boolean existObject(Context context, String sfilename) {
        String filePath = context.getFilesDir() + File.separator + OBJ_DIR;
        String filename = filePath + File.separator + sfilename;
        return (new File(filename)).exists();
    }

    public static Object loadObject(Context context, String sfilename)
            throws IOException, ClassNotFoundException {
        String filePath = context.getFilesDir() + File.separator + OBJ_DIR + File.separator + sfilename;
        // A missing file throws FileNotFoundException here, so callers can test existObject first.
        FileInputStream fileInputStream = new FileInputStream(filePath);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            return object;
        } finally {
            fileInputStream.close();
        }
    }

    public static void releaseObject(Context context, String sfilename) {
        String filePath = context.getFilesDir() + File.separator + OBJ_DIR + File.separator + sfilename;
        FileUtils.deleteFile(filePath);
    }

    public static void releaseAll(Context context) {
        String filePath = context.getFilesDir() + File.separator + OBJ_DIR;
        FileUtils.deleteDirectory(filePath);
    }

}
