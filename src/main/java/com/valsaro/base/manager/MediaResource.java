/*
 * Describes one playable item by stream type, definition, play rate, file type and URI, and picks
 * which player can handle it. supportedBy combines the file type, the global
 * SDKUtil.supportSofaPlayer flag and the stream type into one of the SUPPORT_BY_ codes. clone and
 * toString work on the five fields set by the constructor.
 */
package com.valsaro.base.manager;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.sdk.SDKUtil;

public class MediaResource {
    /**
     * Integer codes returned by supportedBy.
     */
    public static final int SUPPORT_BY_SYSTEM = 0;
    public static final int SUPPORT_BY_SOHU = 1;
    public static final int SUPPORT_BY_ALL = 2;
    public static final int SUPPORT_BY_NONE = 3;
    public static final int SUPPORT_BY_DLNA = 4;

    public enum StreamType {
        /**
         * http live streaming
         */
        M3U8,
        /**
         * mp4 stream
         */
        MPEG4,
        /**
         * music stream
         */
        MUSIC,
        /**
         * cannot be sure.
         * @hide
         */
        UNCERTAINTY
    }

    /**
     * file type enum.
     *
     */
    public enum FileType {
        /**
         * single net file.
         */
        SINGLE_NET,
        /**
         * multiple net file.
         */
        MULTI_NET,
        /**
         * downloaded file.
         */
        DOWNLOADED,
        /**
         * live file.
         */
        LIVE,
        /**
         * cached file.
         */
        CACHED,
        /**
         * @hide
         */
        LOCAL
    }

    public enum Definition {
        /**
         * fluency
         */
        FLUENCY,
        /**
         * high
         */
        HIGH,
        /**
         * super
         */
        SUPER,
        /**
         * original
         */
        ORIGINAL,
        /**
         * blueray
         */
        BLUERAY,
        /**
         * fourk
         */
        FOURK,
        /**
         * fluency, h265
         */
        FLUENCY265,
        /**
         * high, h265
         */
        HIGH265,
        /**
         * super, h265
         */
        SUPER265,
        /**
         * original, h265
         */
        ORIGINAL265,
        /**
         * blueray, h265
         */
        BLUERAY265,
        /**
         * fourk, h265
         */
        FOURK265,
        /**
         * uncertainty
        *
        */
        UNCERTAINTY;


        /**
         * FLUENCY through ORIGINAL map to 1 through 4. Every other value, including the h265 ones
         * and UNCERTAINTY, falls to 1, the same as FLUENCY.
         */
        private int getValueSerial(){
            switch (this) {
            case FLUENCY:
                return 1;
            case HIGH:
                return 2;
            case SUPER:
                return 3;
            case ORIGINAL:
                return 4;
            default:
                return 1;
            }
        }

        /**
         * Turns the serial into a single-bit flag: FLUENCY 1, HIGH 2, SUPER 4, ORIGINAL 8, and all
         * others 1.
         */
        public int getValueForHardware(){
            return (1 << (getValueSerial()-1));
        }
    }

    public enum PlayRate {
        NORMAL,
        LOW,
        HIGH,
        ONEHALF,
        TWO
    }


    public FileType mFileType;
    public PlayRate mPlayRate;
    public Definition mDefinition;
    public String mTitle;
    public StreamType mStreamType;
    public int mSid;
    public int mDuration;
    public String mUri;

    public MediaResource(StreamType streamType, Definition foreDefinition, PlayRate foreRate,
                         FileType fileType, String uri) {
        mStreamType = streamType;
        mPlayRate = foreRate;
        mDefinition = foreDefinition;
        mFileType = fileType;
        mUri = uri;

    }

    /**
     * Checks run in order, so MULTI_NET gives SUPPORT_BY_NONE even when the flag is off. The final
     * branch is reached only for a null stream type, since all four enum values are handled above.
     * Example: M3U8 with SINGLE_NET and the flag on returns 1.
     */
    public int supportedBy() {
        if (mFileType == FileType.MULTI_NET) {
            return SUPPORT_BY_NONE;
        }
        if (!SDKUtil.supportSofaPlayer) {
            SdkLogger.d("Can not support sohuplayer, so return 'SUPPORT_BY_SYSTEM'");
            return SUPPORT_BY_SYSTEM;
        }
        if (mStreamType == StreamType.MPEG4 || mStreamType == StreamType.MUSIC) {
            return SUPPORT_BY_SYSTEM;
        } else if (mStreamType == StreamType.M3U8) {
            return SUPPORT_BY_SOHU;
        } else if (mStreamType == StreamType.UNCERTAINTY) {
            return SUPPORT_BY_SYSTEM;
        } else {
            return SUPPORT_BY_ALL;
        }
    }

    /**
     * Copies only the constructor fields; mTitle, mSid and mDuration in the copy stay null and 0.
     */
    public MediaResource clone() {
        StreamType streamType = mStreamType;
        Definition foreDefinition = mDefinition;
        PlayRate foreRate = mPlayRate;
        FileType fileType = mFileType;
        String uri = mUri;
        return new MediaResource(streamType, foreDefinition, foreRate, fileType,uri);
    }
    
    /**
     * Gives, for example, "uri:x|streamType:M3U8|definition:HIGH|playrate:NORMAL|fileType:LIVE".
     */
    public String toString(){
        return "uri:"+mUri+"|streamType:"+mStreamType+"|definition:"+mDefinition+"|playrate:"+mPlayRate+"|fileType:"+mFileType;
    }
}
