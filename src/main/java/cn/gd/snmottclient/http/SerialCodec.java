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
        return decodeString(input, "");
    }

    public static String decodeString(byte[] input,String charsetName) {
        String ie = null;
        if (input == null) return ie;
        try {
            ie =  new String(input,charsetOrDefault(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ie = new String(input);
        }
        return ie;
    }

    public static byte[] encodeString(String input) {
        return encodeString(input,"");
    }

    public static byte[] encodeString(String input,String charsetName) {
        byte[] ne = null;
        if (input == null) return ne;
        try {
            ne = input.getBytes(charsetOrDefault(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ne = input.getBytes();
        }
        return ne;
    }

    public static Object deserialize(byte[] input) {
        Object re = null;
        if (input == null) return re;

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(input));
            re = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            re = null;
        } finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return re;
    }

    public static byte[] serialize(Serializable input) {
        if (input == null) return null;

        byte[] re1;
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(input);
            re1 = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            re1 = null;
        } finally {
            if(oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return re1;
    }

    private static String charsetOrDefault(String charsetName) {
        return !StringUtils2.isEmpty(charsetName) && Charset.isSupported(charsetName) ? charsetName : "UTF-8";
    }
}
