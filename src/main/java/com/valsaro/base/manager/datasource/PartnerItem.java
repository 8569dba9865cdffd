/*
 * Prepares one partner play item for playback by writing identity and ad parameters into the
 * shared SettingConstants singleton and then resolving playable URLs. When preset URLs are
 * present, they are used directly. Otherwise the item fetches play info for its vid, fills its URL
 * fields by definition id, and picks one URL through a step-down fallback that also updates the
 * global PlayerSetting.DEFINITION. For videos that are both fee and VIP, checkPermission requests
 * an mkey and appends it to every URL before the listener's onPlayflowStart is called.
 * runnableGetCurrent must run before createPlayInfo, because createPlayInfo only packages the
 * URLs, fee, logo and time fields that it filled.
 */
package com.valsaro.base.manager.datasource;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.base.api.SohuPlayerClient;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.flows.VideoPlayFlow;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.manager.PlayInfo;
import com.valsaro.base.utils.AppContext;
import com.valsaro.partner.MKeyData;
import com.valsaro.partner.PermissionKeyUtil;
import com.valsaro.partner.PlayInfoData;
import com.valsaro.partner.PlayerSetting;
import com.valsaro.partner.SettingConstants;
import com.valsaro.player.utils.Util;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.List;
import java.util.Locale;

public class PartnerItem extends PlayItem.URIPlayItem {

    // 身份参数
    private String appKey;
    /**
     * Together with appKey, uid, aid and extraParamsJson, this is sent in the mkey request made by
     * checkPermission; within this class authorityKey is only stored and returned by its
     * accessors.
     */
    private String mobile;
    private String uid;
    private long aid;
    private String extraParamsJson;
    private String authorityKey;
    private String passport;
    /**
     * An mkey is requested only when both isFeeVideo and isSohuVip are true; runnableGetCurrent
     * also publishes the two flags to SettingConstants as the strings "1" or "0".
     */
    private boolean isFeeVideo;
    private boolean isSohuVip;
    /**
     * Copied into the PlayInfo by createPlayInfo; nothing in this class reads it otherwise.
     */
    private int isDRM;
    /**
     * Filled by checkPermission from a non-null mkey in the response.
     */
    private String mKey;

    /**
     * Set in runnableGetCurrent: if either ottIsFeeNew or ottIsFeeEver is 1 it mirrors isFeeVideo,
     * otherwise it takes the server's tvSetIsFee.
     */
    public int tvSetIsFee;

    /**
     * Both times come from the play info response and are passed into PlayInfo.valueOf; on the
     * preset-URL path they keep whatever the caller set.
     */
    public int tvStartTime;
    public int tvEndTime;

    /**
     * These ad fields are pushed into SettingConstants at the start of runnableGetCurrent; on the
     * fetch path adal, adar, addu and advc are then overwritten there with response values, though
     * the fields themselves stay unchanged.
     */
    private int addu;  // 视频时长
    private int advc;  // 视频类别
    private int adar;  // 视频area
    private int adal;  // 专辑id
    private int adqt;

    public int fee;

    private String adSite;// 投放位置

    /**
     * Replaced only when the response carries non-null logo info, so an earlier value survives a
     * response without one.
     */
    public PlayInfoData.PlayInfo.LogoInfo logoinfo;

    /**
     * Builds the result from the current URL fields, including any mkey already appended. A null
     * from valueOf is returned as is; otherwise the start position, DRM flag, logo, fee and
     * tvSetIsFee are copied in and uid and passport are written to SettingConstants again.
     */
    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo playInfo = PlayInfo.valueOf(uri, originalUrl, superUrl, fluencyUrl, highUrl, bluerayUrl, fourkUrl,originalUrl265,
                superUrl265, fluencyUrl265, highUrl265, bluerayUrl265, fourkUrl265,title,tvStartTime,tvEndTime);
        if (playInfo != null) {
            playInfo.mStartPlayTime = startPosition;
            playInfo.setIsDRM(isDRM);
            SettingConstants.getInstance().setUid(uid);
            SettingConstants.getInstance().setPassport(passport);
            playInfo.logoinfo = logoinfo;
            playInfo.fee = fee;
            playInfo.tvSetIsFee = tvSetIsFee;
        }
        return playInfo;
    }

    public String getAdSite() {
        return adSite;
    }

    public void setAdSite(String adSite) {
        this.adSite = adSite;
    }

    public int getAdal() {
        return adal;
    }

    public void setAdal(int adal) {
        this.adal = adal;
    }

    public int getAddu() {
        return addu;
    }

    public void setAddu(int addu) {
        this.addu = addu;
    }

    public int getAdvc() {
        return advc;
    }

    public void setAdvc(int advc) {
        this.advc = advc;
    }

    public int getAdar() {
        return adar;
    }

    public void setAdar(int adar) {
        this.adar = adar;
    }

    public int getAdqt() {
        return adqt;
    }

    public void setAdqt(int adqt) {
        this.adqt = adqt;
    }

    public int getIsDRM() {
        return isDRM;
    }

    public void setIsDRM(int isDRM) {
        this.isDRM = isDRM;
    }


    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getExtraParamsJson() {
        return extraParamsJson;
    }

    public void setExtraParamsJson(String extraParamsJson) {
        this.extraParamsJson = extraParamsJson;
    }

    public String getAuthorityKey() {
        return authorityKey;
    }

    public void setAuthorityKey(String authorityKey) {
        this.authorityKey = authorityKey;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public boolean isFeeVideo() {
        return isFeeVideo;
    }

    public void setFeeVideo(boolean feeVideo) {
        isFeeVideo = feeVideo;
    }

    public boolean isSohuVip() {
        return isSohuVip;
    }

    public void setSohuVip(boolean sohuVip) {
        isSohuVip = sohuVip;
    }

    /**
     * This item has no playlist, so indexed lookup always yields null.
     */
    @Override
    public PlayItem runnableGetVideoAt(int index, int playFailedReason, BizzListener listener) {
        return null;
    }


    /**
     * Always reports that no neighbouring item was loaded, and never uses the listener.
     */
    @Override
    public boolean runnableGetNearBy(boolean isAvailablePlaying, final BizzListener listener) {
        return false;
    }

    @Override
    public String getOadAdvertUrlByDefaultPolicy() {
        return null;
    }

    /**
     * Entry point that resolves what to play: it publishes the parameters, then either checks
     * permission on the preset URLs or fetches play info and selects a URL first. Listener
     * callbacks report the outcome; an mkey failure may also throw GetMKeyException through
     * checkPermission.
     */
    @Override
    public void runnableGetCurrent(BizzListener listener) throws SohuParseException, SohuPlayerException, PlayerDataSource.GetMKeyException{
        // 请求必要参数设置到全局缓存
        SettingConstants.getInstance().setUid(uid);
        SettingConstants.getInstance().setPassport(passport);
        SettingConstants.getInstance().setFeeType(String.valueOf(isSohuVip ? 1 : 0));
        SettingConstants.getInstance().setIsFee(String.valueOf((isFeeVideo ? 1 : 0)));
        SettingConstants.getInstance().setAid(String.valueOf(aid));
        SettingConstants.getInstance().setAdal(adal);
        SettingConstants.getInstance().setAdar(adar);
        SettingConstants.getInstance().setAddu(addu);
        SettingConstants.getInstance().setAdqt(adqt);
        SettingConstants.getInstance().setAdvc(advc);
        SettingConstants.getInstance().setAdSite(adSite);
        SettingConstants.getInstance().setVid(vid);
        // Records a purchase log action that differs for fee and free videos, before any URL work.
        if (isFeeVideo) {
            VideoPlayFlow.getInstance().onLogAction("sdk_film_buy", "sdk_film_buy_charge");
        } else {
            VideoPlayFlow.getInstance().onLogAction("sdk_film_buy", "sdk_film_buy_free");
        }

        // Only uri, originalUrl, superUrl and fluencyUrl are checked, so an item preset only with
        // highUrl or an H.265 URL still goes to the network fetch.
        if (!TextUtils.isEmpty(uri) || !TextUtils.isEmpty(originalUrl)||!TextUtils.isEmpty(superUrl)||!TextUtils.isEmpty(fluencyUrl) ) {
            checkPermission(listener);
            if (listener != null) {
                listener.onPlayflowStart(this, 0);
            }
        } else {
            //判断播放方式
            boolean playerType = Util.getPlayParams(AppContext.getContext()) == 1 || Util.play_type == 1;
            String h265Vers = Util.getH265Vers(AppContext.getContext());
            SdkLogger.i("Player type: " + playerType + ", h265Vers: " + h265Vers);
            // The request carries the vid, a player-type flag that is true when the stored play
            // params or Util.play_type equal 1, and the device's H.265 version string; a null
            // wrapper or empty data ends the method without any listener callback.
            PlayInfoData wrap = syncRequest(SohuPlayerClient.getPlayInfoRequest(vid,playerType,h265Vers));
            if (wrap != null) {
                PlayInfoData.PlayInfo info = wrap.getData();
                if (info != null && info.getPlayInfo() != null) {

                    // aid is narrowed to int here, so an aid above Integer.MAX_VALUE wraps to a
                    // different value.
                    SettingConstants.getInstance().setAdal((int) aid);
                    SettingConstants.getInstance().setAdar(info.areaId);
                    SettingConstants.getInstance().setAddu(info.tvLength);
                    SettingConstants.getInstance().setAdvc(info.categoryCode);
                    if (info.getLogoInfo() != null) {
                        logoinfo = info.getLogoInfo();
                    }
                    SdkLogger.d("fee: " + fee + ",wrap.getData().ottIsFeeNew: " + wrap.getData().ottIsFeeNew
                            + ",wrap.getData().ottIsFeeEver: " + wrap.getData().ottIsFeeEver + ",isFeeVideo: " + isFeeVideo);
                    fee = info.fee;
                    // Example: with ottIsFeeNew 0, ottIsFeeEver 1 and isFeeVideo true, tvSetIsFee
                    // becomes 1 regardless of info.tvSetIsFee.
                    if (wrap.getData().ottIsFeeNew == 1 || wrap.getData().ottIsFeeEver == 1) {
                        tvSetIsFee = isFeeVideo ? 1 : 0;
                    } else {
                        tvSetIsFee = info.tvSetIsFee;
                    }

                    SdkLogger.d("tvSetIsFee: " + tvSetIsFee);


                    tvStartTime = info.tvStartTime;
                    tvEndTime = info.tvEndTime;

                    if (playerType) {
                        for(int i = 0;i<info.getPlayInfo().size();i++){
                            info.getPlayInfo().get(i).setUrl(info.getPlayInfo().get(i).getUrl());
                        }
                    }
                    // Each returned entry fills the URL field for its version id, so a later entry
                    // with the same id overwrites an earlier one.
                    for(PlayInfoData.PlayInfo.PlayUrl playUrl:info.getPlayInfo()) {
                        setUrl(playUrl);
                    }

                    String playUrl = "";
                    String URL = "";

                    // Selection starts from the globally stored definition. Because the chosen id
                    // is written back to PlayerSetting.DEFINITION, the step-down persists into
                    // later items.
                    PlayInfoData.PlayInfo.PlayUrl selectUrl = getUrlByDefinition(PlayerSetting.DEFINITION, info.getPlayInfo());

                    if (selectUrl != null) {
                        URL = selectUrl.getUrl();
                        PlayerSetting.DEFINITION = selectUrl.getVersionId();
                        setUrl(selectUrl);
                        SdkLogger.i("当前清晰度 = " + PlayerSetting.DEFINITION + ", url = " + URL);
                    }


                    // When nothing matches, even after the fallback chain, the first entry is
                    // used. An empty list or an empty first URL fails with code 4006 and stops
                    // before any permission check.
                    if (TextUtils.isEmpty(URL)) {

                        SdkLogger.i("没找到清晰度 = " + PlayerSetting.DEFINITION);
                        // 未匹配到清晰度时取第一个地址
                        if (info.getPlayInfo().isEmpty()) {
                            if (listener != null) {
                                listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 4006, "uri is empty");
                            }
                            return;
                        }
                        URL = info.getPlayInfo().get(0).getUrl();
                        PlayerSetting.DEFINITION = info.getPlayInfo().get(0).getVersionId();
                        setUrl(info.getPlayInfo().get(0));
                        if (TextUtils.isEmpty(URL)) {
                            if (listener != null) {
                                listener.onFailed(DataSource.LoadingStateListener.BizzType.PLAYINFO, 4006, "uri is empty");
                            }
                            return;
                        }


                        // For a first entry at the 4K id, the same URL is kept whether or not the
                        // device reports H.265 support; only the log line differs.
                        if (info.getPlayInfo().get(0).getVersionId() == PlayerSetting.DEFINITION_TYPE_4K) {
                            playUrl = info.getPlayInfo().get(0).getUrl();
                            if (!TextUtils.isEmpty(playUrl) && isSupportH265()) {
                                SdkLogger.i("4K清晰度,返回265地址");
                            } else {
                                SdkLogger.i("4K清晰度,但不返回265地址");
                                playUrl = URL;
                            }
                        } else {
                            playUrl = URL;
                        }
                    } else {

                        if (PlayerSetting.DEFINITION == PlayerSetting.DEFINITION_TYPE_4K) {
                            if (!TextUtils.isEmpty(playUrl) && isSupportH265()) {
                                SdkLogger.i("4K清晰度,返回265地址");
                            } else {
                                SdkLogger.i("4K清晰度,但不返回265地址");
                                playUrl = URL;
                            }
                        } else {
                            playUrl = URL;
                        }
                    }
                    // Permission is checked and playback started only for a non-empty URL;
                    // otherwise the method returns with no callback.
                    if(!TextUtils.isEmpty(playUrl)) {
                        checkPermission(listener);
                        if (listener != null) {
                            listener.onPlayflowStart(this, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries only display data and start position into the builder, without URLs, identity or ad
     * fields.
     */
    @Override
    public SohuPlayitemBuilder toBuilder() {
        return
        new SohuPlayitemBuilder()
                .setTitle(title)
                .setPoster(poster)
                .setSummary(summary)
                .setStartPosition(startPosition)
                .setReserved(reserved);
    }



    /**
     * Runs only for a fee video with a VIP user; in every other case it returns without touching
     * the URLs. On success each URL field gets the mkey appended, and on failure the listener
     * receives GETMKEYSTATUS.
     */
    private void checkPermission(BizzListener listener) throws PlayerDataSource.GetMKeyException{
        if(isFeeVideo && isSohuVip){
            long tuuid;
            try{
                // A non-numeric tvid falls back to 0 instead of failing the request.
                tuuid = !TextUtils.isEmpty(tvid) ? Long.parseLong(tvid):0;
            }catch (Exception e){
                tuuid = 0;
                e.printStackTrace();
            }
            String mkey = null;
            MKeyData wrap = null;
            // Any exception from the request is caught and reported as code 50000.
            // GetMKeyException is thrown only for the partner number compared here; otherwise
            // execution continues with wrap still null into the null branch below.
            try{
                wrap = syncRequest(SohuPlayerClient.getMKeyRequset(appKey,uid,mobile,aid,vid,tuuid,extraParamsJson));
            }catch (Exception e){
                SdkLogger.e("checkpermisstion fail");
                SdkLogger.e("checkpermisstion Exception:"+e.toString());
                if (listener != null) listener.onFailed(DataSource.LoadingStateListener.BizzType.GETMKEYSTATUS,50000,"操作失败，请重试");
                if(SettingConstants.getInstance().getPartnerNo().equals("YOUR_PARTNER_NO")){
                    throw new PlayerDataSource.GetMKeyException();
                }
            }
            if(wrap!=null){
                MKeyData.MKey key = wrap.getData();
                if (key != null) {
                    mkey = key.getMkey();
                    if (mkey != null)
                    {
                        setmKey(mkey);
                        VideoPlayFlow.getInstance().onLogAction("sdk_auth","sdk_auth_pass");
                    }
                    else{
                        SdkLogger.d("checkPermission wrap=null");
                        if (listener != null) listener.onFailed(DataSource.LoadingStateListener.BizzType.GETMKEYSTATUS,50000,"操作失败，请重试");
                        if(SettingConstants.getInstance().getPartnerNo().equals("YOUR_PARTNER_NO")){
                            throw new PlayerDataSource.GetMKeyException();
                        }
                    }
                }else{
                    // Response data without a key reports the server's own status and message
                    // instead of 50000.
                    if (listener != null) listener.onFailed(DataSource.LoadingStateListener.BizzType.GETMKEYSTATUS,wrap.getStatus(),wrap.getMessage());
                    if(SettingConstants.getInstance().getPartnerNo().equals("YOUR_PARTNER_NO")){
                        throw new PlayerDataSource.GetMKeyException();
                    }
                }
            }else{
                SdkLogger.d("checkPermission wrap=null");
                if (listener != null) listener.onFailed(DataSource.LoadingStateListener.BizzType.GETMKEYSTATUS,50000,"操作失败，请重试");
                if(SettingConstants.getInstance().getPartnerNo().equals("YOUR_PARTNER_NO")){
                    throw new PlayerDataSource.GetMKeyException();
                }
            }
            // All thirteen URL fields, uri included, get the key appended, so the URLs already
            // carry it when onPlayflowStart is called.
            if(!TextUtils.isEmpty(mkey)){
                SdkLogger.d("checkPermission response mkey="+mkey);
                uri = PermissionKeyUtil.appendMkey(uri,mkey);
                originalUrl = PermissionKeyUtil.appendMkey(originalUrl,mkey);
                superUrl = PermissionKeyUtil.appendMkey(superUrl,mkey);
                fluencyUrl = PermissionKeyUtil.appendMkey(fluencyUrl,mkey);
                highUrl = PermissionKeyUtil.appendMkey(highUrl,mkey);
                bluerayUrl = PermissionKeyUtil.appendMkey(bluerayUrl,mkey);
                fourkUrl = PermissionKeyUtil.appendMkey(fourkUrl,mkey);
                originalUrl265 = PermissionKeyUtil.appendMkey(originalUrl265,mkey);
                superUrl265 = PermissionKeyUtil.appendMkey(superUrl265,mkey);
                fluencyUrl265 = PermissionKeyUtil.appendMkey(fluencyUrl265,mkey);
                highUrl265 = PermissionKeyUtil.appendMkey(highUrl265,mkey);
                bluerayUrl265 = PermissionKeyUtil.appendMkey(bluerayUrl265,mkey);
                fourkUrl265 = PermissionKeyUtil.appendMkey(fourkUrl265,mkey);
            }else{
                SdkLogger.d("checkPermission response mkey=null");
                VideoPlayFlow.getInstance().onLogAction("sdk_auth","sdk_auth_nopass");
            }
        }
    }

    /**
     * Returns the first entry with exactly the requested id, or steps down: 32 or higher to 31, 31
     * to 21, 21 to 1, 2 to 1, any other id to 1, and 1 to null. Example: requesting 32 from ids
     * [1, 21] tries 32, then 31, then returns the 21 entry. The chain is at most four calls deep,
     * and a null list yields null.
     */
    private PlayInfoData.PlayInfo.PlayUrl getUrlByDefinition(int definition, List<PlayInfoData.PlayInfo.PlayUrl> playInfo) {
        SdkLogger.i("getUrlByDefinition = " + definition);
        if (playInfo == null) {
            return null;
        }

        for (int i = 0; i < playInfo.size(); i++) {
            if (playInfo.get(i).getVersionId() == definition) {
                SdkLogger.i("getUrlByDefinition playUrl = " + playInfo.get(i).getUrl());
                return playInfo.get(i);
            }
        }

        // 未找到时逐级降低清晰度
        if (definition >= 32) {
            return getUrlByDefinition(31, playInfo);
        } else if (definition == 31) {
            return getUrlByDefinition(21, playInfo);
        } else if (definition == 21) {
            return getUrlByDefinition(1, playInfo);
        } else if (definition == 2) {
            return getUrlByDefinition(1, playInfo);
        } else if (definition == 1) {
            return null;
        } else {
            try {
                return getUrlByDefinition(1, playInfo);
            }
            catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Maps version ids 1, 2, 21, 31 and 32 to the H.264 fields and 261, 263, 265, 267 and 269 to
     * the H.265 fields. Any other id leaves every field unchanged, so this method never fills
     * fourkUrl or fourkUrl265.
     */
    private void setUrl(PlayInfoData.PlayInfo.PlayUrl playInfo){
        int versionID = playInfo.getVersionId();
        //code => 1:高清 2:流畅  21:超清 31:原画 32:蓝光
        switch (versionID){
            case 1:
                highUrl = playInfo.getUrl();
                break;
            case 2:
                fluencyUrl = playInfo.getUrl();
                break;
            case 21:
                superUrl = playInfo.getUrl();
                break;
            case 31:
                originalUrl = playInfo.getUrl();
                break;
            case 32:
                bluerayUrl = playInfo.getUrl();
                break;
            case 261:
                highUrl265 = playInfo.getUrl();
                break;
            case 263:
                fluencyUrl265 = playInfo.getUrl();
                break;
            case 265:
                superUrl265 = playInfo.getUrl();
                break;
            case 267:
                originalUrl265 = playInfo.getUrl();
                break;
            case 269:
                bluerayUrl265 = playInfo.getUrl();
                break;
            default:
                break;
        }
    }

    /**
     * Scans every codec in MediaCodecList, encoders and decoders alike, and returns true at the
     * first supported type containing "hevc" in any case. Below API 16 the scan is skipped and the
     * result is false.
     */
    private boolean isSupportH265() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
                codec.isEncoder();
                for (String type : codec.getSupportedTypes()) {
                    if (type != null) {
                        if (type.toLowerCase(Locale.getDefault()).contains("hevc")) {
                            SdkLogger.i("检查设备，支持H265");
                            return true;
                        }
                    }
                }
            }
        }
        SdkLogger.i("检查设备，不支持H265");
        return false;
    }

    /**
     * Holds the mkey stored by checkPermission; it stays null until a response supplies a non-null
     * key.
     */
    public String getmKey() {
        return mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }
}
