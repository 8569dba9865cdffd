package cn.gd.snmottclient.http;

/**
 * Prepares the text of a bundled asset for parsing. The bundled config is plain JSON, so its text
 * is used as read.
 */
public class AssetTextProcessor {
    private static final AssetTextProcessor INSTANCE = new AssetTextProcessor();

    public static AssetTextProcessor getInstance() {
        return INSTANCE;
    }

    public String process(String text) {
        return text;
    }
}
