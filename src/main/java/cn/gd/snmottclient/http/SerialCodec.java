/*
 * Converts strings to and from bytes in a named charset that falls back to UTF-8, and turns
 * Serializable objects into Java serialization bytes and back. Every public method returns null
 * for null input. Serialization failures are printed and also give null, while a string conversion
 * that fails falls back to the platform default charset.
 */
package cn.gd.snmottclient.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class SerialCodec {
    public static String decodeString(byte[] input) {
        // The empty charset name selects UTF-8 through charsetOrDefault.
        return decodeString(input, "");
    }

    public static String decodeString(byte[] input,String charsetName) {
        String text = null;
        if (input == null) return text;
        try {
            text =  new String(input,charsetOrDefault(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = new String(input);
        }
        return text;
    }

    public static byte[] encodeString(String input) {
        return encodeString(input,"");
    }

    public static byte[] encodeString(String input,String charsetName) {
        byte[] bytes = null;
        if (input == null) return bytes;
        try {
            bytes = input.getBytes(charsetOrDefault(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes = input.getBytes();
        }
        return bytes;
    }

    public static Object deserialize(byte[] input) {
        Object object = null;
        if (input == null) return object;

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(input));
            // Any failure, including a class that cannot be loaded, returns null. That result
            // cannot be told apart from a stream that held a serialized null.
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        } finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    public static byte[] serialize(Serializable input) {
        if (input == null) return null;

        byte[] bytes;
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(input);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            if(oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    private static String charsetOrDefault(String charsetName) {
        // Falls back to UTF-8 when the name is empty or not supported by the runtime. So a name
        // the runtime lacks is handled as UTF-8, not the platform default, and the
        // UnsupportedEncodingException fallbacks above are seldom reached.
        return !StringUtils2.isEmpty(charsetName) && Charset.isSupported(charsetName) ? charsetName : "UTF-8";
    }
}
