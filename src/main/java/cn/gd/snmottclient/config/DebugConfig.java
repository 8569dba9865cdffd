package cn.gd.snmottclient.config;

/**
 * Set while a business request is sent; such requests take their timeout from the config.
 */
public class DebugConfig {
    public static volatile boolean enabled = false;
}
