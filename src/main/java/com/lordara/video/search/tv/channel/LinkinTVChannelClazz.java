package com.lordara.video.search.tv.channel;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A class (group) of channels.
 */
public class LinkinTVChannelClazz {
    private String channelClazzId;
    private String channelClazzName;
    private List<LinkinTVChannel> channels;

    public String getChannelClazzId() {
        return channelClazzId;
    }

    public String getChannelClazzName() {
        return channelClazzName;
    }

    /**
     * Reads the channel list file the live TV app hands over: a JSON array of classes, each with
     * channelClazzId, channelClazzName and channels (channelNumber, channelId, channelName,
     * playbillId, playingName). Gives the channels grouped by class in file order, or null when
     * the file cannot be read.
     */
    public static LinkedHashMap<LinkinTVChannelClazz, List<LinkinTVChannel>> readGroups(String path) {
        LinkinTVChannelClazz[] clazzes;
        try {
            Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            try {
                clazzes = new Gson().fromJson(reader, LinkinTVChannelClazz[].class);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
        if (clazzes == null) {
            return null;
        }
        LinkedHashMap<LinkinTVChannelClazz, List<LinkinTVChannel>> groups = new LinkedHashMap<>();
        for (LinkinTVChannelClazz clazz : clazzes) {
            List<LinkinTVChannel> list = clazz.channels == null ? new ArrayList<LinkinTVChannel>() : clazz.channels;
            for (LinkinTVChannel channel : list) {
                channel.setChannelClazz(clazz);
            }
            groups.put(clazz, list);
        }
        return groups;
    }
}
