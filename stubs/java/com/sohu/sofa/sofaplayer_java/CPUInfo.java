/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Processor, features and hardware lines of /proc/cpuinfo (null where absent).
 */
public class CPUInfo {
    private static CPUInfo sInstance;
    private String processor;
    private String features;
    private String hardware;

    public static synchronized CPUInfo getInstance() {
        if (sInstance == null) {
            sInstance = new CPUInfo();
            sInstance.read();
        }
        return sInstance;
    }

    private void read() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    if (processor == null && (key.equals("Processor") || key.equals("model name"))) {
                        processor = value;
                    } else if (features == null && (key.equals("Features") || key.equals("flags"))) {
                        features = value;
                    } else if (hardware == null && key.equals("Hardware")) {
                        hardware = value;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // No cpuinfo: every value stays null.
        }
    }

    public String getProcessor() {
        return processor;
    }

    public String getFeatures() {
        return features;
    }

    public String getHardware() {
        return hardware;
    }
}
