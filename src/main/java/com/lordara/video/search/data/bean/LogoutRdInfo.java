/*
 * Holds one video's details (id, name, cover, type, jump type, episode id, score, intro and type
 * name) behind getters only. No method in this class assigns the fields.
 */
package com.lordara.video.search.data.bean;

public class LogoutRdInfo {

    /**
     * Values for skipType: 1 jumps to the detail page and 2 to the player.
     */
    public static final int SKIP_TYPE_DETAIL = 1;   //详情页
    public static final int SKIP_TYPE_PLAY = 2;     //播放器

    private long id;        //视频id
    private String name;    //视频名称
    private String thumb;   //视频封面
    private int typeId;     //视频类型
    private int skipType;   //跳转类型
    private long epId;      //剧集id
    private float score;    //评分
    private String intro;   //简介
    private String typeName;//视频类型名称

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Returns the raw code, to be compared against SKIP_TYPE_DETAIL or SKIP_TYPE_PLAY; values
     * other than 1 or 2 match neither.
     */
    public int getSkipType() {
        return skipType;
    }

    public long getEpId() {
        return epId;
    }

    public float getScore() {
        return score;
    }

    public String getIntro() {
        return intro;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return "LogoutRdInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thumb='" + thumb + '\'' +
                ", typeId=" + typeId +
                ", skipType=" + skipType +
                ", epId=" + epId +
                ", score=" + score +
                ", intro='" + intro + '\'' +
                '}';
    }
}
