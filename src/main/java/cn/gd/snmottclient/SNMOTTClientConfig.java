/*
 * Process-wide holder for the SDK state that the manager reads and writes: parsed init parameters,
 * config metadata, the business URL list, the verification flag, an app hash and an auth type
 * derived from the metadata. It also owns the list of config endpoints, built lazily as three
 * copies of the address from apiHost(). The manager polls that list in order and moves a working
 * entry to the front. initConfig starts verification before it stores the init parameter bean.
 */
package cn.gd.snmottclient;

import cn.gd.snmottclient.bean.SDKInitParamBean;
import cn.gd.snmottclient.bean.SNMConfigMetaDataBean;
import cn.gd.snmottclient.bean.SNMUrlsBean;
import cn.gd.snmottclient.http.AppInfo2;
import cn.gd.snmottclient.http.ResultListener;
import cn.gd.snmottclient.http.StringUtils2;
import cn.gd.snmottclient.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * sdk配置类
 *
 */
public class SNMOTTClientConfig {

    private static volatile SNMOTTClientConfig instance;

    private SDKInitParamBean initParam;
    private SNMConfigMetaDataBean metaData;
    private List<SNMUrlsBean> urlsBeans = new ArrayList<>();
    private List<String> defaultUrls = new ArrayList<>();
    private boolean sdkVerified = false;
    private String appMd5 = "";
    /**
     * Stays "0" until setMetaData runs while init parameters are present.
     */
    private String sourceAuthType = "0";

    private SNMOTTClientConfig() {
        if (instance != null) {
            throw new RuntimeException("dont construct more SNMOTTClientConfig!");
        }
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SNMOTTClientConfig getInstance() {
        if (instance == null) {
            synchronized (SNMOTTClientConfig.class) {
                if (instance == null) {
                    instance = new SNMOTTClientConfig();
                }
            }
        }
        return instance;
    }

    /**
     * setInitParam runs only after initVerify returns, so anything in the verify chain that reads
     * getInitParam before that return sees the previous bean.
     */
    public static void initConfig(String initParam, ResultListener resultListener) {
        SNMOTTClientManager.getInstance().initVerify(initParam, resultListener);
        getInstance().setInitParam(AppInfo2.getInitParamBean());
    }

    public SDKInitParamBean getInitParam() {
        return initParam;
    }

    /**
     * 设置sdk初始化参数
     *
     * @param initParam /
     */
    public void setInitParam(SDKInitParamBean initParam) {
        this.initParam = initParam;
    }

    public SNMConfigMetaDataBean getMetaData() {
        return metaData;
    }

    public void setMetaData(SNMConfigMetaDataBean metaData) {
        this.metaData = metaData;
        if (initParam != null) {
            // The auth type needs both the stored initParam and the new metaData; without init
            // parameters the metadata is still stored, but the earlier auth type is kept and only
            // a warning is logged.
            sourceAuthType = StringUtils2.getAuthType(initParam.getSource(), metaData.getAuthconfig());
            Logger2.debug("SNMOTTClient_V2.0.14", "#setsMetaData sourceAuthType = 【" + sourceAuthType + "】 of the current Source【" + initParam.getSource() + "】");
        } else {
            Logger2.warn("SNMOTTClient_V2.0.14", "#setsMetaData No initialization parameters！");
        }
    }

    public List<SNMUrlsBean> getUrls() {
        return urlsBeans;
    }

    public void setUrls(List<SNMUrlsBean> urls) {
        this.urlsBeans = urls;
    }

    public List<String> getDefaultUrls() {
        // The list is filled on first use and the same mutable list is returned afterwards, so
        // reorderings made by swapDefaultUrl persist for the life of the process.
        if (defaultUrls.size() == 0) {
            defaultUrls.add(apiHost() + "/c_api.json");
            defaultUrls.add(apiHost() + "/c_api.json");
            defaultUrls.add(apiHost() + "/c_api.json");
        }
        return defaultUrls;
    }

    public void swapDefaultUrl(int succIndex) {
        // Filling here as well lets a swap work even if getDefaultUrls was never called.
        if (defaultUrls.size() == 0) {
            defaultUrls.add(apiHost() + "/c_api.json");
            defaultUrls.add(apiHost() + "/c_api.json");
            defaultUrls.add(apiHost() + "/c_api.json");
        }
        // 成功的url移动到首部
        Collections.swap(defaultUrls, 0, succIndex);
    }

    /**
     * Every config and verify host resolves to the host of the settings video.api.scheme and
     * video.api.host.
     */
    static String apiHost() {
        // The scheme falls back to http when the video.api.scheme system property is unset.
        return System.getProperty("video.api.scheme", "http") + "://" + System.getProperty("video.api.host", "");
    }

    public boolean isSdkVerified() {
        return sdkVerified;
    }

    public void setSdkVerified(boolean sdkVerified) {
        this.sdkVerified = sdkVerified;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
        Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK initSdkConfig appmd5 --> " + appMd5);
    }

    public String getSourceAuthType() {
        return sourceAuthType;
    }


}
