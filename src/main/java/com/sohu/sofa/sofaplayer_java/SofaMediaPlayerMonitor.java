/*
 * Holds one snapshot of player metrics and renders it as several text reports. The metrics cover
 * media format, cache, DNS/TCP/HTTP, decode, render, startup latency, seek and resolution-switch
 * records. Getters expose single fields, while getNetworkInfo, getVideoCodecInfo and
 * getPlaySummary build JSON-shaped text by plain concatenation, so a null string prints as the
 * word null. getVideoCodecInfoAsTea builds an ampersand-joined key=value line that mixes these
 * fields with values read from the CPUInfo singleton. initSofaMediaPlayerMonitorSubItem must run
 * before getPlaySummary can report any seek entries; until then the "seeks" list is empty.
 */
package com.sohu.sofa.sofaplayer_java;

public class SofaMediaPlayerMonitor {
    public long getFsrDuration() {
        return fsrDuration;
    }

    public String getDnsHost() {
        return dnsHost;
    }

    public String getDnsIP() {
        return dnsIP;
    }

    public int getHitCache() {
        return hitCache;
    }

    public long getDnsDuration() {
        return dnsDuration;
    }

    public int getDnsERROR() {
        return dnsERROR;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The only writer of duration here; the value is emitted as "duration" by getVideoCodecInfo.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }


    public String getFormatName() {
        return formatName;
    }

    public String getVideoCodecName() {
        return videoCodecName;
    }

    public String getAudioCodecName() {
        return audioCodecName;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameSarNum() {
        return frameSarNum;
    }

    public int getFrameSarDen() {
        return frameSarDen;
    }

    public String getMediacodecName() {
        return mediacodecName;
    }

    /**
     * Creates the ten-slot seek record array once and fills every slot with a fresh item, so
     * getPlaySummary can read each slot's fields without a null check. A second call returns early
     * and keeps the records already gathered.
     */
    public void initSofaMediaPlayerMonitorSubItem()
    {
        if(seekLoadParams !=null)
        {
            return;
        }
        seekLoadParams = new SofaMediaPlayerMonitorSubItem[10];
        if(seekLoadParams !=null)
        {
            for(int i =0 ;i<seekLoadParams.length;i++)
            {
                SofaMediaPlayerMonitorSubItem seekLoad = new SofaMediaPlayerMonitorSubItem();
                seekLoadParams[i] = seekLoad;
            }
        }

    }

    public int getCacheType() {
        return cacheType;
    }

    public int getIsHitDiskCache() {
        return isHitDiskCache;
    }

    public long getBufBackwards() {
        return bufBackwards;
    }

    public long getBufForwards() {
        return bufForwards;
    }

    public long getBufCapacity() {
        return bufCapacity;
    }

    public long getByteCount() {
        return byteCount;
    }

    public long getCachePhysicalPos() {
        return cachePhysicalPos;
    }

    public long getCacheFileForwards() {
        return cacheFileForwards;
    }

    public long getCacheFilePos() {
        return cacheFilePos;
    }

    public long getCacheCountBytes() {
        return cacheCountBytes;
    }

    public long getLogicalFileSize() {
        return logicalFileSize;
    }

    public int getDropPacketCount() {
        return dropPacketCount;
    }

    public int getDropFrameCount() {
        return dropFrameCount;
    }

    public int getDecodeFrameCount() {
        return decodeFrameCount;
    }

    public float getDropFrameRate() {
        return dropFrameRate;
    }

    public long getTcpSpeed() {
        return tcpSpeed;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getTcpFamily() {
        return tcpFamily;
    }

    public String getTcpIP() {
        return tcpIP;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public int getTcpFd() {
        return tcpFd;
    }

    public long getTcpStartTime() {
        return tcpStartTime;
    }

    public long getTcpEndTime() {
        return tcpEndTime;
    }

    public long getTcpDuration() {
        return tcpDuration;
    }

    public int getTcpERROR() {
        return tcpERROR;
    }




    public String getHttpURL() {
        return httpURL;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public long getHttpOffset() {
        return httpOffset;
    }

    public long getHttpFilesize() {
        return httpFilesize;
    }

    public long getHttpStartTime() {
        return httpStartTime;
    }

    public long getHttpEndTime() {
        return httpEndTime;
    }

    public long getHttpDuration() {
        return httpDuration;
    }

    public int getHttpERROR() {
        return httpERROR;
    }

    public int getHttpOpenCount() {
        return httpOpenCount;
    }

    public int getHttpSeekCount() {
        return httpSeekCount;
    }

    public long getBitRate() {
        return bitRate;
    }



    public int getVdecType() {
        return vdecType;
    }

    /**
     * Keeps only the low two bits of vdecType, so the result is always 0 to 3; for example
     * vdecType 6 (binary 110) gives 2.
     */
    public int getVdecTypeRaw() {
        return vdecType & 0x3;
    }

    public float getVfps() {
        return vfps;
    }

    public float getVdps() {
        return vdps;
    }

    public float getAvdelay() {
        return avdelay;
    }

    public float getAvdiff() {
        return avdiff;
    }

    public int getAvSyncType() {
        return avSyncType;
    }

    public long getPrepareDuration() {
        return prepareDuration;
    }

    public long getFirstVideoFrameRenderLatency() {
        return firstVideoFrameRenderLatency;
    }

    public long getFirstAudioFrameRenderLatency() {
        return firstAudioFrameRenderLatency;
    }

    public long getFirstVideoFrameDecodeLatency() {
        return firstVideoFrameDecodeLatency;
    }

    public long getFirstAudioFrameDecodeLatency() {
        return firstAudioFrameDecodeLatency;
    }


    public long getLatestSeekDropVframeCount() {
        return latestSeekDropVframeCount;
    }

    public long getLatestSeekDropAframeCount() {
        return latestSeekDropAframeCount;
    }

    public long getLatestSeekLoadDuration() {
        return latestSeekLoadDuration;
    }

    /**
     * Sets the text emitted as "mcc_names" by getPlaySummary; while it stays null, that key is
     * left out entirely.
     */
    public void setMediacodecNames(String mediacodecNames) {
        this.mediacodecNames = mediacodecNames;
    }

    /**
     * Returns a key and object fragment with no outer braces, so it is only valid when embedded
     * inside another object, as getNetworkInfo does; ip is quoted while port, times and error are
     * bare numbers.
     */
    private String getTcpInfo()
    {
        return "\"tcpinfo\":"
            +"{"
            + "\"ip\":\""+getTcpIP()+"\"" + ","
            + "\"port\":"+getTcpPort()+ ","
            + "\"start\":"+ getTcpStartTime() + ","
            + "\"end\":"+ getTcpEndTime() + ","
            + "\"error\":" +getTcpERROR()
                + "}";
    }

    /**
     * Emits dnsIP as one quoted string under "ips", whatever it holds; hitcache here is the DNS
     * hitCache field, not the disk-cache flag.
     */
    private String getDnsInfo()
    {
        return "\"dnsinfo\":"
                +"{"
                + "\"ips\":\""+getDnsIP()+"\"" + ","
                + "\"hitcache\":"+getHitCache()+ ","
                + "\"error\":" +getDnsERROR()
                + "}";
    }

    /**
     * Reports isHitDiskCache, the same value getPlaySummary emits as "hit_cache", under the key
     * hitcache.
     */
    private String getPreloadCacheInfo()
    {
        return "\"preloadcache\":"
                +"{"
                + "\"hitcache\":"+getIsHitDiskCache()+ ""
                + "}";
    }

    /**
     * Hands back cronetMetrics exactly as stored, with no wrapping, so the caller gets whatever
     * text was placed there, or null.
     */
    public String getCronetNetworkInfo()
    {
        return cronetMetrics;
    }
    /**
     * Builds one top-level object whose "extra" member nests the tcpinfo, dnsinfo and preloadcache
     * fragments, joined by commas in that order; a maintainer adding a fragment must keep the
     * comma between each pair.
     */
    public String getNetworkInfo() {
        return "{"
            + "\"url\":\"" + getHttpURL() + "\"" + ","
            + "\"ip\":\"" + getTcpIP() + "\"" + ","
            + "\"starttime\":" + getHttpStartTime() + ","
            + "\"endtime\":" + getHttpEndTime() + ","
            + "\"dnsduration\":" + getDnsDuration() + ","
            + "\"httpcode\":" + getHttpCode() + ","
            + "\"neterror\":" + getHttpERROR() + ","
            + "\"extra\":"+"{"+ getTcpInfo() + ","+getDnsInfo()+","+getPreloadCacheInfo()+"}"
            + "}";
    }

    /**
     * decodetype is 2 only when vdecType equals exactly 2 and 1 for every other value, including
     * 0; it tests the full value, not getVdecTypeRaw, so a vdecType of 6 reports 1.
     */
    public String getVideoCodecInfo() {
        return "{"
            + "\"path\":\"" + mediaPath + "\"" + ","
            + "\"bitrate\":" + bitRate + ","
            + "\"duration\":" + duration + ","
            + "\"code\":\"" + videoCodecName + "\"" + ","
            + "\"format\":\"" + formatName + "\"" + ","
                + "\"decodetype\":" + ((vdecType == 2) ? 2 : 1)
            + "}";
    }

    /**
     * Produces key=value pairs joined by ampersands with no URL encoding of the values.
     */
    public String getVideoCodecInfoAsTea() {
        //tea_pid:cpu信息
        //tea_fts:cpu特点
        //tea_hw:硬件信息
        //tea_typ:解码类型:软解、硬解
        //tea_def:目前为NULL
        //tea_res:目前为0
        //tea_err:错误码(目前为0)
        //tea_hwstring:MediaCodec 名称
        //tea_role:目前为1
        StringBuilder param = new StringBuilder();
        param.append("tea_pid=");
        // Each CPUInfo value is added only when non-null; otherwise the key stays with an empty
        // value, as in "tea_pid=&tea_fts=".
        if (CPUInfo.getInstance().getProcessor() != null) {
            param.append(CPUInfo.getInstance().getProcessor());
        }
        param.append("&tea_fts=");
        if (CPUInfo.getInstance().getFeatures() != null) {
            param.append(CPUInfo.getInstance().getFeatures());
        }
        param.append("&tea_hw=");
        if (CPUInfo.getInstance().getHardware() != null) {
            param.append(CPUInfo.getInstance().getHardware());
        }
        param.append("&tea_typ=");
        // Uses the same exact test against 2 as getVideoCodecInfo, so every other decode type is
        // labelled software.
        param.append(vdecType == 2 ? "hardware_decoder" : "software_decoder");
        // tea_def, tea_res, tea_err and tea_role are fixed constants, not read from any field.
        param.append("&tea_def=");
        param.append("NULL");
        param.append("&tea_res=");
        param.append("0");
        param.append("&tea_err=");
        param.append("0");
        param.append("&tea_hwstring=");
        if (mediacodecName != null) {
            param.append(mediacodecName);
        }
        param.append("&tea_role=");
        param.append("1");
        // Frame width and height follow tea_role and are appended as plain integers, which are 0
        // until set.
        param.append("&tea_w=");
        param.append(frameWidth);
        param.append("&tea_h=");
        param.append(frameHeight);
        return param.toString();
}

    /**
     * Covers the cache, drop-frame, network, HTTP, decode, render, prepare and latest-seek fields.
     * It leaves out media path, format and codec names, frame size, DNS fields, duration and the
     * seek and switch arrays.
     */
    @Override
    public String toString() {
        return "SofaMediaPlayerMonitor{" +
                "cacheType=" + cacheType +
                ", isHitDiskCache=" + isHitDiskCache +
                ", bufBackwards=" + bufBackwards +
                ", bufForwards=" + bufForwards +
                ", bufCapacity=" + bufCapacity +
                ", byteCount=" + byteCount +
                ", cachePhysicalPos=" + cachePhysicalPos +
                ", cacheFileForwards=" + cacheFileForwards +
                ", cacheFilePos=" + cacheFilePos +
                ", cacheCountBytes=" + cacheCountBytes +
                ", logicalFileSize=" + logicalFileSize +
                ", dropFrameCount=" + dropFrameCount +
                ", dropPacketCount=" + dropPacketCount +
                ", decodeFrameCount=" + decodeFrameCount +
                ", dropFrameRate=" + dropFrameRate +
                ", tcpSpeed=" + tcpSpeed +
                ", networkType=" + networkType +
                ", tcpFamily=" + tcpFamily +
                ", tcpIP='" + tcpIP + '\'' +
                ", tcpPort=" + tcpPort +
                ", tcpFd=" + tcpFd +
                ", tcpStartTime=" + tcpStartTime +
                ", tcpEndTime=" + tcpEndTime +
                ", tcpDuration=" + tcpDuration +
                ", tcpERROR=" + tcpERROR +
                ", httpURL='" + httpURL + '\'' +
                ", cronetMetrics='" + cronetMetrics + '\'' +
                ", httpCode=" + httpCode +
                ", httpOffset=" + httpOffset +
                ", httpFilesize=" + httpFilesize +
                ", httpStartTime=" + httpStartTime +
                ", httpEndTime=" + httpEndTime +
                ", httpDuration=" + httpDuration +
                ", httpERROR=" + httpERROR +
                ", httpOpenCount=" + httpOpenCount +
                ", httpSeekCount=" + httpSeekCount +
                ", bitRate=" + bitRate +
                ", vdecType=" + vdecType +
                ", vfps=" + vfps +
                ", vdps=" + vdps +
                ", avdelay=" + avdelay +
                ", avdiff=" + avdiff +
                ", avSyncType=" + avSyncType +
                ", prepareDuration=" + prepareDuration +
                ", firstVideoFrameRenderLatency=" + firstVideoFrameRenderLatency +
                ", firstAudioFrameRenderLatency=" + firstAudioFrameRenderLatency +
                ", firstVideoFrameDecodeLatency=" + firstVideoFrameDecodeLatency +
                ", firstAudioFrameDecodeLatency=" + firstAudioFrameDecodeLatency +
                ", latestSeekDropVframeCount=" + latestSeekDropVframeCount +
                ", latestSeekDropAframeCount=" + latestSeekDropAframeCount +
                ", latestSeekLoadDuration=" + latestSeekLoadDuration +
                '}';
    }

    /**
     * Prints the same set of fields as toString, one per line under dashed group headers, starting
     * with a space and a newline so it begins on a fresh line when appended to a log message.
     */
    public String toLogString() {
        return " \n" +
                "--------cache-------------------\n" +
                "cacheType=" + cacheType  + "\n"+
                "isHitDiskCache=" + isHitDiskCache  + "\n"+

                "--------2rd memory cache--------\n" +
                "bufBackwards=" + bufBackwards  + "\n"+
                "bufForwards=" + bufForwards  + "\n"+
                "bufCapacity=" + bufCapacity  + "\n"+

                "--------disk cache--------------\n"+
                "byteCount=" + byteCount  + "\n"+
                "cachePhysicalPos=" + cachePhysicalPos  + "\n"+
                "cacheFileForwards=" + cacheFileForwards  + "\n"+
                "cacheFilePos=" + cacheFilePos  + "\n"+
                "cacheCountBytes=" + cacheCountBytes  + "\n"+
                "logicalFileSize=" + logicalFileSize  + "\n"+

                "--------drop frame--------------\n"+
                "dropFrameCount=" + dropFrameCount  + "\n"+
                "dropPacketCount=" + dropPacketCount  + "\n"+
                "decodeFrameCount=" + decodeFrameCount  + "\n"+
                "dropFrameRate=" + dropFrameRate  + "\n"+

                "--------tcpSpeed----------------\n"+
                "tcpSpeed=" + tcpSpeed  + "\n"+

                "--------network-----------------\n"+
                "networkType=" + networkType  + "\n"+
                "tcpFamily=" + tcpFamily  + "\n"+
                "tcpIP=" + tcpIP  + "\n"+
                "tcpPort=" + tcpPort  + "\n"+
                "tcpFd=" + tcpFd  + "\n"+
                "tcpStartTime=" + tcpStartTime  + "\n"+
                "tcpEndTime=" + tcpEndTime  + "\n"+
                "tcpDuration=" + tcpDuration  + "\n"+
                "tcpERROR=" + tcpERROR  + "\n"+
                "httpURL=" + httpURL  + "\n"+
                "cronetMetrics=" + cronetMetrics  + "\n"+
                "httpCode=" + httpCode  + "\n"+
		"httpOffset=" + httpOffset  + "\n"+
                "httpFilesize=" + httpFilesize  + "\n"+
                "httpStartTime=" + httpStartTime  + "\n"+
                "httpEndTime=" + httpEndTime  + "\n"+
                "httpDuration=" + httpDuration  + "\n"+
                "httpERROR=" + httpERROR  + "\n"+
                "httpOpenCount=" + httpOpenCount  + "\n"+
                "httpSeekCount=" + httpSeekCount  + "\n"+

                "--------media info--------------\n"+
                "bitRate=" + bitRate  + "\n"+

                "--------decode info-------------\n"+
                "vdecType=" + vdecType  + "\n"+

                "--------render info-------------\n"+
                "vfps=" + vfps  + "\n"+
                "vdps=" + vdps  + "\n"+
                "avdelay=" + avdelay  + "\n"+
                "avdiff=" + avdiff + "\n"+
                "avSyncType=" + avSyncType  + "\n"+

                "--------prepare info------------\n"+
                "prepareDuration=" + prepareDuration  + "\n"+
                "firstVideoFrameRenderLatency=" + firstVideoFrameRenderLatency  + "\n"+
                "firstAudioFrameRenderLatency=" + firstAudioFrameRenderLatency  + "\n"+
                "firstVideoFrameDecodeLatency=" + firstVideoFrameDecodeLatency  + "\n"+
                "firstAudioFrameDecodeLatency=" + firstAudioFrameDecodeLatency  + "\n"+

                "--------seek info---------------\n"+
                "latestSeekDropVframeCount=" + latestSeekDropVframeCount  + "\n"+
                "latestSeekDropAframeCount=" + latestSeekDropAframeCount  + "\n"+
                "latestSeekLoadDuration=" + latestSeekLoadDuration  + "\n";
    }

    /**
     * Builds the compact playback summary as a single JSON-shaped object; currentUrl is inserted
     * between quotes without escaping.
     */
    public String getPlaySummary(String currentUrl) {
        StringBuilder param = new StringBuilder();
        param.append("{");
        param.append("\"v\":\"");
        param.append(currentUrl);
        param.append("\",");

        param.append("\"p\":\"");
        // The platform value is a fixed literal, not detected at run time.
        param.append("Android");
        param.append("\",");

        param.append("\"pd\":");
        param.append(prepareDuration);
        param.append(",");

        param.append("\"pd_vd\":");
        param.append(firstVideoFrameDecodeLatency);
        param.append(",");
        param.append("\"pd_vr\":");
        param.append(firstVideoFrameRenderLatency);
        param.append(",");

        param.append("\"pd_ad\":");
        param.append(firstAudioFrameDecodeLatency);
        param.append(",");
        param.append("\"pd_ar\":");
        param.append(firstAudioFrameRenderLatency);
        param.append(",");

        param.append("\"fsr_d\":");
        param.append(fsrDuration);
        param.append(",");

        param.append("\"path\":");
        param.append("\"");
        if (mediaPath != null) {
            String[] items = mediaPath.split("\\?");
            if (items.length > 0) {
                param.append(items[0]);
            } else {
                param.append(mediaPath);
            }
        } else {
            // A null path is appended as the text null inside quotes, giving "path":"null".
            param.append(mediaPath);
        }
        param.append("\",");

        param.append("\"hit_cache\":");
        param.append(isHitDiskCache);
        param.append(",");

        param.append("\"fmt\":");
        param.append("\"");
        // Keeps only the first comma-separated name, so "mov,mp4" gives "mov"; a formatName made
        // only of commas splits to an empty array and falls back to the full string.
        if (formatName != null) {
            String[] items = formatName.split("\\,");
            if (items.length > 0) {
                param.append(items[0]);
            } else {
                param.append(formatName);
            }
        } else {
            param.append(formatName);
        }
        param.append("\",");

        param.append("\"vc_n\":");
        param.append("\"");
        // Appended without a null check, so a missing codec name shows as "null".
        param.append(videoCodecName);
        param.append("\",");

        param.append("\"vc_t\":");
        // Unlike getVideoCodecInfo, this emits the raw vdecType with no mapping to 1 or 2.
        param.append(vdecType);
        param.append(",");

        param.append("\"pd_abr\":");
        // Both flags are written as 1 or 0 rather than JSON booleans.
        param.append(firstEnableAdaptiveBitrate?1:0);
        param.append(",");

        param.append("\"fsr\":");
        param.append(fastSmoothChangeResolution?1:0);
        param.append(",");

        param.append("\"seeks\":");
        // Without initSofaMediaPlayerMonitorSubItem the array is null and an empty list is
        // written.
        if (seekLoadParams != null) {
            param.append("[");
            // Stops at the first slot whose seekLoadDuration is 0, so seek records must be packed
            // from index 0. With durations 120, 80, 0, 50 only the first two entries are emitted.
            // The bound on length stops the scan after all ten slots if none is zero.
            for (int i =0;i<seekLoadParams.length&& (seekLoadParams[i].seekLoadDuration != 0);i++) {
                // A comma precedes every entry but the first, keeping the list valid for any count
                // from zero to ten.
                if (i != 0) {
                    param.append(",");
                }
                param.append("{");
                param.append("\"d\":");
                param.append(seekLoadParams[i].seekLoadDuration);
                param.append(",");

                param.append("\"offset\":");
                param.append(seekLoadParams[i].seekOffset);
                param.append(",");

                param.append("\"pred\":");
                param.append(seekLoadParams[i].seekHandleDuration);
                param.append(",");

                param.append("\"pktld\":");
                param.append(seekLoadParams[i].seekKeyPacketLoadDuration);
                param.append(",");

                param.append("\"pktdd\":");
                param.append(seekLoadParams[i].seekPacketDecodeDuration);
                param.append(",");

                param.append("\"cache\":");
                param.append(seekLoadParams[i].seekCacheFlag);
                param.append("}");

            }
            param.append("]");
        } else {
            param.append("[]");
        }
        param.append(",");

        param.append("\"switchs\":");
        // The same stop-at-first-zero rule applies as for seeks; the array is created with ten
        // zeroed slots, so before any switch is recorded the list is "[]".
        if (changeResolutionDuration != null) {
            param.append("[");
            for (int i =0;i<changeResolutionDuration.length&& (changeResolutionDuration[i] != 0);i++) {
                if (i != 0) {
                    param.append(",");
                }
                param.append("{");
                param.append("\"d\":");
                param.append(changeResolutionDuration[i]);
                param.append("}");
            }
            param.append("]");
        }
        // The separating comma is written only together with this optional key, so the object
        // stays well formed whether or not mcc_names is present.
        if (mediacodecNames != null) {
            param.append(",");
            param.append("\"mcc_names\":");
            param.append("\"");
            param.append(mediacodecNames);
            param.append("\"");
        }
        param.append("}");
        return param.toString();
    }

    private long duration;
    private String mediaPath;
    //ff_format_info & ff_codec_info
    private String formatName ;
    private String videoCodecName ;
    private String audioCodecName ;

    //ff_frame_info
    private int frameWidth;
    private int frameHeight;
    private int frameSarNum;
    private int frameSarDen;



    //ff_mediacodec_info
    private String mediacodecName;
    /**
     * The DNS cache hit value, reported in dnsinfo; it is distinct from isHitDiskCache.
     */
    private int hitCache;
    private long dnsDuration;
    private int dnsERROR;
    private String dnsHost;
    private String dnsIP;
    private long prepareDuration;

    /**
     * Unlike mediacodecName, which feeds tea_hwstring, this string only appears as mcc_names in
     * getPlaySummary.
     */
    private String mediacodecNames;

    //media_cache_info
    private int cacheType;
    private int isHitDiskCache;

    private long bufBackwards;
    private long bufForwards;
    private long bufCapacity;

    private long byteCount;
    private long cachePhysicalPos;
    private long cacheFileForwards;
    private long cacheFilePos;
    private long cacheCountBytes;
    private long logicalFileSize;

    //drop_frame_info
    private int dropFrameCount;
    private int dropPacketCount;
    private int decodeFrameCount;
    private float dropFrameRate;

    //tcpspeed_info
    private long tcpSpeed;

    //network_connect_info
    private int networkType;
    private int tcpFamily;        ///< AF_INET: 2, AF_INET6: 10
    private String tcpIP;
    private int tcpPort;
    private int tcpFd;
    private long tcpStartTime;
    private long tcpEndTime;
    private long tcpDuration;
    private int tcpERROR;

    //network_info
    private String httpURL;
    //cronet metrics 内容
    private String cronetMetrics;
    private int httpCode;
    private long httpOffset;
    private long httpFilesize;
    private long httpStartTime;           ///< http start run
    private long httpEndTime;             ///< http end call back
    private long httpDuration;
    private int httpERROR;
    private int httpOpenCount;            ///< http open invoke count
    private int httpSeekCount;

    //media_info
    private long bitRate;
    /**
     * Ten slots where 0 marks an unused entry; getPlaySummary reads them in order and stops at the
     * first zero.
     */
    private long[] changeResolutionDuration = new long[10];
    //abr秒切
    private long fsrDuration;

    //decode_info
    private int   vdecType;

    //render_info
    private float vfps;
    private float vdps;
    private float avdelay;
    private float avdiff;
    private int avSyncType;

    //prepare_info
    private long firstVideoFrameRenderLatency;
    private long firstAudioFrameRenderLatency;
    private long firstVideoFrameDecodeLatency;
    private long firstAudioFrameDecodeLatency;
    /**
     * Emitted by getPlaySummary as "pd_abr", 1 when true.
     */
    private boolean firstEnableAdaptiveBitrate;
    /**
     * Emitted by getPlaySummary as "fsr", 1 when true.
     */
    private boolean fastSmoothChangeResolution;

    //seek_info
    private long latestSeekDropVframeCount;
    private long latestSeekDropAframeCount;
    private long latestSeekLoadDuration;

    /**
     * Null until initSofaMediaPlayerMonitorSubItem fills it with ten items; getPlaySummary reads
     * each item's duration, offset, handle, packet-load, packet-decode and cache values.
     */
    private SofaMediaPlayerMonitorSubItem[] seekLoadParams;

}
