/*
 * Runs the SDK's network flow: a verify POST, then a config fetch that polls the default endpoints
 * in order and falls back to a bundled asset file, then business requests resolved from the config
 * by type, channel and priority. State is shared through SNMOTTClientConfig (metadata, URL list,
 * verified flag) and CacheStore keys: the verify result, the last config fetch time, a cached
 * config, the last working URL bean for each business type, and that type's recovery timestamp. A
 * business request first checks whether the config is stale and refreshes it if so, then sends the
 * request, retrying one priority before stepping to the next. Results go back through the caller's
 * ResultListener.
 */
package cn.gd.snmottclient;

import cn.gd.snmottclient.bean.SDKInitParamBean;
import cn.gd.snmottclient.bean.SNMConfigMetaDataBean;
import cn.gd.snmottclient.bean.SNMUrlsBean;
import cn.gd.snmottclient.config.DebugConfig;
import cn.gd.snmottclient.http.CacheStore;
import cn.gd.snmottclient.http.ErrorListener;
import cn.gd.snmottclient.http.HttpRequester;
import cn.gd.snmottclient.http.ResultListener;
import cn.gd.snmottclient.http.SdkJsonParser;
import cn.gd.snmottclient.http.StringUtils2;
import cn.gd.snmottclient.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求ott管理类
 *
 */
class SNMOTTClientManager {

    /**
     * As with the other singletons, reflection is the only way to reach this constructor a second
     * time, and that attempt throws.
     */
    private SNMOTTClientManager() {
        if (instance != null) {
            throw new RuntimeException("dont construct more SNMOTTClientManager!");
        }
    }

    private static volatile SNMOTTClientManager instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SNMOTTClientManager getInstance() {
        if (instance == null) {
            synchronized (SNMOTTClientManager.class) {
                if (instance == null) {
                    instance = new SNMOTTClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化认证
     *
     * @param initParam      the init param
     * @param resultListener the result listener
     */
    public void initVerify(String initParam, ResultListener resultListener) {
        // A false return from parseInitParam stops the chain here, and no request is sent; the
        // listener is handed to parseInitParam.
        if (SdkJsonParser.parseInitParam(initParam, resultListener)) {
            requestVerify(resultListener);
        }
    }

    private void requestVerify(final ResultListener resultListener) {
        String initJsonStr = SdkJsonParser.buildAppInfoJson();
        // When no app info JSON can be built, the method returns without calling the listener.
        if (StringUtils2.isEmpty(initJsonStr)) {
            return;
        }
        // 发送http post请求，body使用json请求
        DebugConfig.enabled = false;
        HttpRequester.getInstance().request(true, SNMOTTClientConfig.apiHost() + "/c_verify", initJsonStr, new ErrorListener() {
            @Override
            public void onError(int errorCode, String response) {
                // onError receives every response, with 200 meaning success. A 200 whose body
                // parseVerifyInit rejects is reported as a failure, while any other code is
                // treated as a pass.
                if (errorCode == 200) {
                    // 解析返回json
                    if (SdkJsonParser.parseVerifyInit(response)) {
                        SNMOTTClientManager.getInstance().requestConfig(0, "", "", resultListener);
                    } else {
                        if (resultListener != null) {
                            resultListener.onFail(response);
                        }
                    }
                } else {
                    // 验证请求失败时仍视为验证通过
                    String initCacheJson = SdkJsonParser.buildErrorJson("000", "初始化成功，Verify http error");
                    CacheStore.getInstance().putString("init_verify", initCacheJson);
                    SNMOTTClientConfig.getInstance().setSdkVerified(true);
                    // 从配置的url拉取配置json
                    SNMOTTClientManager.getInstance().requestConfig(0, "", "", resultListener);
                }
            }
        });
    }

    /**
     * 请求配置资产信息<br>config.json文件
     *
     * @param defaultUrlsIndex the default urls index 默认url list index
     * @param bizType          the biz type 业务类型
     * @param params           the params 参数
     * @param resultListener   the result listener 结果listener
     */
    public void requestConfig(int defaultUrlsIndex, String bizType, String params, ResultListener resultListener) {
        // 从配置的顺序读取配置json
        List<String> defaultUrls = SNMOTTClientConfig.getInstance().getDefaultUrls();
        // The index walks the endpoint list. With three endpoints, indexes 0, 1 and 2 are tried
        // over HTTP, and index 3 reads SNM_IPSDK_Config.json from the app's assets with isLocal
        // set to true.
        if (defaultUrls.size() > defaultUrlsIndex) {
            requestConfigFromUrl(defaultUrlsIndex, defaultUrls.get(defaultUrlsIndex), bizType, params, resultListener);
        } else {
            // 使用默认的本地config.json
            String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
            Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #sdkDefaultConfig Polling failed, get local json");
            // 所有url均不可用时使用本地配置，不再轮询
            checkCachedConfig(assertData, bizType, params, true, resultListener);
        }
    }

    private void requestConfigFromUrl(final int defaultUrlsIndex, String configUrl, final String bizType, final String params, final ResultListener resultListener) {
        DebugConfig.enabled = false;
        HttpRequester.getInstance().get(configUrl, new ErrorListener() {
            @Override
            public void onError(int errorCode, String response) {
                // An empty body counts as a failure, just like a non-200 code, and moves on to the
                // next index. On success, the stored time is what checkConfigUpdate compares
                // against forceUpdateDuration, and the swap makes the next poll start at this
                // endpoint.
                if (errorCode == 200 && !StringUtils2.isEmpty(response)) {
                    // 保存获取更新配置文件时间
                    CacheStore.getInstance().putString("init_config_time", String.valueOf(System.currentTimeMillis()));
                    // 成功的url移动到首部
                    SNMOTTClientConfig.getInstance().swapDefaultUrl(defaultUrlsIndex);
                    // 检查并使用请求到的配置
                    checkCachedConfig(response, bizType, params, false, resultListener);
                } else {
                    // 当前url不可用，使用下一个配置
                    int nextIndex = defaultUrlsIndex + 1;
                    requestConfig(nextIndex, bizType, params, resultListener);
                }
            }
        });
    }

    /**
     * Decides which config text to parse and then either reports init success (empty bizType) or
     * continues to requestBizUrl. The sentinel "no_cache_data" stands for a missing cache entry.
     * Every fallback re-enters with isLocal true and asset text, so the asset is read at most once
     * in a chain and the recursion ends.
     */
    private void checkCachedConfig(String configData, String bizType, String params, boolean isLocal, ResultListener resultListener) {
        String cacheData = CacheStore.getInstance().getString("cache_config_data", "no_cache_data");
        // Without a business type, this branch ends in onSuccess with the cached init_verify value
        // unless a fallback call takes over. With isLocal true, a parse failure still reaches that
        // success callback.
        if (StringUtils2.isEmpty(bizType)) {
            // 无指定业务类型，只更新配置
            if (SdkJsonParser.checkConfigUpdate(configData)) {
                // 配置需要更新，清除缓存配置
                if (!StringUtils2.isEmpty(cacheData) && !StringUtils2.isEqual(cacheData, "no_cache_data")) {
                    CacheStore.getInstance().remove("cache_config_data");
                }
                // 解析新配置
                if (SdkJsonParser.parseConfig(configData)) {
                    // 清空缓存的优先级状态
                    clearPriorityState();
                } else {
                    // 非本地配置时，改用本地config文件
                    if (!isLocal) {
                        String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                        Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig init config need update,configData parsing error or empty! get local json");
                        checkCachedConfig(assertData, bizType, params, true, resultListener);
                        return;
                    }
                }
            } else {
                // 配置无需更新，检查本地缓存cacheData
                if (!StringUtils2.isEmpty(cacheData) && !StringUtils2.isEqual(cacheData, "no_cache_data")) {
                    // When no update is needed, the cached copy is parsed instead of configData.
                    if (!SdkJsonParser.parseConfig(cacheData)) {
                        // 非本地配置时，改用本地config文件
                        if (!isLocal) {
                            String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                            Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig init config not update, cacheData parsing error! get local json");
                            checkCachedConfig(assertData, bizType, params, true, resultListener);
                            return;
                        }
                    }
                } else {
                    // 无缓存配置
                    // 非本地配置且configData为空时，改用本地config文件
                    if (!isLocal && StringUtils2.isEmpty(configData)) {
                        String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                        Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig init config not update,configData and cacheData is empty ! get local json");
                        checkCachedConfig(assertData, bizType, params, true, resultListener);
                        return;
                    }
                }
            }
            // 返回初始化成功信息
            if (resultListener != null) {
                resultListener.onSuccess(CacheStore.getInstance().getString("init_verify", ""));
            }
        } else {
            // 存在指定业务类型
            if (StringUtils2.isEmpty(configData)) {
                // configData为空
                Logger2.debug("SNMOTTClient_V2.0.14", "checkDefaultConfig: biz configData is empty");
                // 内存中无配置，则使用缓存配置
                if (SNMOTTClientConfig.getInstance().getMetaData() == null) {
                    Logger2.debug("SNMOTTClient_V2.0.14", "checkDefaultConfig: biz metaData is empty");
                    if (!StringUtils2.isEmpty(cacheData) && !StringUtils2.isEqual(cacheData, "no_cache_data")) {
                        if (SdkJsonParser.parseConfig(cacheData)) {
                            // 缓存配置解析成功，请求业务url
                            requestBizUrl(bizType, params, resultListener);
                        } else {
                            if (!isLocal) {
                                // 缓存配置解析失败，改用本地config文件
                                String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                                Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig biz configData is empty, cacheData parsing error! get local json");
                                checkCachedConfig(assertData, bizType, params, true, resultListener);
                                return;
                            } else {
                                if (resultListener != null) {
                                    resultListener.onFail(SdkJsonParser.buildErrorJson("10406", "配置信息错误"));
                                }
                            }
                        }
                    } else {
                        if (!isLocal) {
                            // 无缓存配置，改用本地config文件
                            String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                            Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig biz , configData and cacheData is empty! get local json");
                            checkCachedConfig(assertData, bizType, params, true, resultListener);
                            return;
                        } else {
                            if (resultListener != null) {
                                resultListener.onFail(SdkJsonParser.buildErrorJson("10406", "配置信息错误"));
                            }
                        }
                    }
                } else {
                    // 内存中已有配置信息则直接请求业务接口
                    requestBizUrl(bizType, params, resultListener);
                }
                // Every branch for empty configData ends here, so the update check below only sees
                // non-empty text.
                return;
            }
            // New text is parsed and used for the request. A parse failure on remote text falls
            // back to the asset, and a failure on the asset returns 10406.
            if (SdkJsonParser.checkConfigUpdate(configData)) {
                // 配置需要更新，清除缓存配置
                if (!StringUtils2.isEmpty(cacheData) && !StringUtils2.isEqual(cacheData, "no_cache_data")) {
                    CacheStore.getInstance().remove("cache_config_data");
                }
                // 解析新配置
                if (SdkJsonParser.parseConfig(configData)) {
                    // 清空缓存的优先级状态
                    clearPriorityState();
                    // 使用新配置请求业务url
                    requestBizUrl(bizType, params, resultListener);
                } else {
                    // 非本地配置时，改用本地config文件
                    if (!isLocal) {
                        String assertData = SdkJsonParser.readAssetText(SNMOTTClient.getInstance().getApplication(), "SNM_IPSDK_Config.json");
                        Logger2.debug("SNMOTTClient_V2.0.14", "SNMOTTSDK #checkDefaultConfig biz , configData parsing error! get local json");
                        try {
                            checkCachedConfig(assertData, bizType, params, true, resultListener);
                            return;
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onFail(SdkJsonParser.buildErrorJson("10406", "配置信息错误"));
                        }
                    }
                }
            } else {
                // 配置无需更新，直接请求业务url
                requestBizUrl(bizType, params, resultListener);
            }
        }
    }

    /**
     * 请求业务类型<br>
     * 依赖 requestConfig<br>包含判断config是否强制更新逻辑
     *
     * @param bizType        /
     * @param params         参数
     * @param resultListener /
     */
    public void requestBizType(String bizType, String params, ResultListener resultListener) {
        // Both guards run before any network call: an empty type fails with 10404 before the
        // verification check can fail with 10001.
        if (StringUtils2.isEmpty(bizType)) {
            // 业务类型为空
            if (resultListener != null) {
                resultListener.onFail(SdkJsonParser.buildErrorJson("10404", "业务类型不能为空"));
            }
            Logger2.warn("SNMOTTClient_V2.0.14", "请求业务类型为空");
            return;
        }

        // 验证sdk
        if (!SNMOTTClientConfig.getInstance().isSdkVerified()) {
            if (resultListener != null) {
                resultListener.onFail(SdkJsonParser.buildErrorJson("10001", "初始化验证不通过"));
            }
            Logger2.warn("SNMOTTClient_V2.0.14", "sdk验证不通过");
            return;
        }

        // Null or empty params become "", so later steps always receive a non-null string.
        String paramsJson = "";
        if (!StringUtils2.isEmpty(params)) {
            paramsJson = params;
        }
        // 检查配置是否需要更新
        checkConfigUpdate(bizType, paramsJson, resultListener);
    }

    /**
     * Two-stage filter over the parsed URL list: first by business type, then by the init channel,
     * falling back to entries with source "all". Example: with entries {key A, source x} and {key
     * A, source all} and channel y, the first pass keeps both, the channel pass finds none, and
     * the result is the "all" entry.
     */
    private List<SNMUrlsBean> filterUrls(String bizType) {
        // 组装业务类型url
        List<SNMUrlsBean> defaultTypeUrls = new ArrayList<>();
        // 从缓存中读取业务类型
        List<SNMUrlsBean> cacheUrlsBean = SNMOTTClientConfig.getInstance().getUrls();
        if (cacheUrlsBean != null && cacheUrlsBean.size() > 0) {
            for (SNMUrlsBean urlsBean : cacheUrlsBean) {
                if (StringUtils2.isEqual(bizType, urlsBean.getKey())) {
                    defaultTypeUrls.add(urlsBean);
                }
            }
        } else {
            Logger2.info("SNMOTTClient_V2.0.14", "cache urlsBeans type does not exist!");
        }
        SDKInitParamBean initParamBean = SNMOTTClientConfig.getInstance().getInitParam();
        List<SNMUrlsBean> defaultSourceUrls = new ArrayList<>();
        if (defaultTypeUrls.size() > 0) {
            for (SNMUrlsBean urlsBean : defaultTypeUrls) {
                // The channel comes from the init parameter bean stored by
                // SNMOTTClientConfig.initConfig.
                if (StringUtils2.isEqual(initParamBean.getChannel(), urlsBean.getSource())) {
                    defaultSourceUrls.add(urlsBean);
                }
            }
        }
        if (defaultSourceUrls.size() == 0) {
            Logger2.info("SNMOTTClient_V2.0.14", "channel urlsBeans type does not exist!");
            // 没有指定渠道的业务,使用渠道为all的业务
            if (defaultTypeUrls.size() > 0) {
                for (SNMUrlsBean urlsBean : defaultTypeUrls) {
                    if (StringUtils2.isEqual("all", urlsBean.getSource())) {
                        defaultSourceUrls.add(urlsBean);
                    }
                }
            }
        }
        if (defaultSourceUrls.size() == 0) {
            Logger2.info("SNMOTTClient_V2.0.14", "the channel urls type not all channel!");
        }
        return defaultSourceUrls;
    }

    /**
     * 解析指定类型业务url json中相应 type的指定优先级的数据
     *
     * @param bizType  /
     * @param priority /
     * @return SNM urls bean
     */
    private SNMUrlsBean findUrlByPriority(String bizType, int priority) {
        List<SNMUrlsBean> filterUrlsBean = filterUrls(bizType);
        // No candidates for the type and channel means no URL at any priority.
        if (filterUrlsBean == null || filterUrlsBean.size() <= 0) {
            return null;
        }
        // 查询业务类型配置url
        int tryUp = priority;
        for (SNMUrlsBean urlsBean : filterUrlsBean) {
            // Priorities are strings compared with the decimal form of the int, and the first
            // match in list order wins. Priority 2 matches "2" but not "02".
            if (StringUtils2.isEqual(urlsBean.getPriority(), String.valueOf(tryUp))) {
                return urlsBean;
            }
        }
        return null;
    }

    private void requestBizUrl(String bizType, String params, ResultListener resultListener) {
        // getBizUrl returns null when neither a cached bean nor a matching priority-1 entry
        // exists, which yields code 10405.
        final SNMUrlsBean snmUrlsBean = getBizUrl(bizType);
        if (snmUrlsBean == null) {
            if (resultListener != null) {
                resultListener.onFail(SdkJsonParser.buildErrorJson("10405", "业务类型不存在"));
            }
        } else {
            // 从第0次尝试开始请求
            sendHttpRequest(0, params, snmUrlsBean, resultListener);
        }
    }

    /**
     * The attempt count for the current priority is carried in curCount: each retry passes it on,
     * and a step to a new priority resets it to 0.
     */
    private void sendHttpRequest(final int curCount, final String params, final SNMUrlsBean urlsBean, final ResultListener resultListener) {
        final String childUrl = urlsBean.getUrl();
        final String httpMethod = urlsBean.getMethod();
        if (StringUtils2.isEmpty(childUrl)) {
            Logger2.warn("SNMOTTClient_V2.0.14", "当前业务请求链接不存在" + childUrl);
            // 业务类型url不存在，给用户一个失败的回调
            if (resultListener != null) {
                resultListener.onFail(SdkJsonParser.buildErrorJson("10500", "服务器繁忙"));
            }
            return;
        }
        // Only "post" and "get" pass the isSameString checks; an empty method or any other method
        // fails with 10500.
        if (!StringUtils2.isEmpty(httpMethod)) {
            // 判断请求方式
            boolean isPost;
            if (StringUtils2.isSameString("post", httpMethod)) {
                isPost = true;
            } else if (StringUtils2.isSameString("get", httpMethod)) {
                isPost = false;
            } else {
                Logger2.warn("SNMOTTClient_V2.0.14", "当前版本不支持该请求方式：" + httpMethod);
                if (resultListener != null) {
                    resultListener.onFail(SdkJsonParser.buildErrorJson("10500", "服务器繁忙"));
                }
                return;
            }

            // 转化请求参数
            String transParams = SdkJsonParser.transformParams(urlsBean.getKey(), params, httpMethod);
            // authCallback为空时请求业务url，否则直接返回该值
            String authCallback = SdkJsonParser.getAuthCallback(urlsBean.getKey(), params);
            // A non-empty authCallback skips the HTTP call but still runs the same cache
            // bookkeeping before returning it as the result.
            if (StringUtils2.isEmpty(authCallback)) {
                DebugConfig.enabled = true;
                HttpRequester.getInstance().request(isPost, childUrl, transParams, new ErrorListener() {
                    @Override
                    public void onError(int errorCode, String response) {
                        if (errorCode == 200) {
                            // 检查恢复更新时间
                            SNMUrlsBean cacheUrlsBean = (SNMUrlsBean) CacheStore.getInstance().getObject(urlsBean.getKey());
                            if (cacheUrlsBean == null) {
                                // 非优先级1的url记录恢复更新时间
                                if (!StringUtils2.isEqual(urlsBean.getPriority(), "1")) {
                                    CacheStore.getInstance().putString(urlsBean.getKey() + "_check_http_update_priority_time", String.valueOf(System.currentTimeMillis()));
                                }
                            } else {
                                if (!StringUtils2.isEqual(urlsBean.getPriority(), "1")) {
                                    if (!StringUtils2.isEqual(urlsBean.getUrl(), cacheUrlsBean.getUrl())
                                            || !StringUtils2.isEqual(urlsBean.getMethod(), cacheUrlsBean.getMethod())
                                            || !StringUtils2.isEqual(urlsBean.getPriority(), cacheUrlsBean.getPriority())
                                            || !StringUtils2.isEqual(urlsBean.getSource(), cacheUrlsBean.getSource())) {
                                        // url与缓存不一致时更新恢复更新时间
                                        CacheStore.getInstance().putString(urlsBean.getKey() + "_check_http_update_priority_time", String.valueOf(System.currentTimeMillis()));
                                    }
                                } else {
                                    CacheStore.getInstance().remove(urlsBean.getKey() + "_check_http_update_priority_time");
                                }
                            }
                            // Storing the bean makes it the URL that getBizUrl returns first for
                            // this type next time.
                            CacheStore.getInstance().putObject(urlsBean.getKey(), urlsBean);
                            if (resultListener != null) {
                                resultListener.onSuccess(response);
                            }
                        } else {
                            int tryTimes = curCount + 1;
                            // try_timeout_count defaults to "1". With 1, tryTimes becomes 1, which
                            // is not below 1, so the first failure moves on to the next priority.
                            // With 3, attempts 0, 1 and 2 are made before stepping up. A
                            // non-numeric stored value makes Integer.valueOf throw
                            // NumberFormatException.
                            int tryTimeoutCount = Integer.valueOf(CacheStore.getInstance().getString("try_timeout_count", String.valueOf(1)));
                            Logger2.warn("SNMOTTClient_V2.0.14", "#bizTypeHttp onResponse failure! tryTimeoutCount = " + tryTimeoutCount + " , curCount = " + tryTimes);
                            if (tryTimes < tryTimeoutCount) {
                                // 重试当前优先级
                                sendHttpRequest(tryTimes, params, urlsBean, resultListener);
                            } else {
                                // 请求此优先级多次均失败，使用下一个优先级
                                int tryUp = Integer.valueOf(urlsBean.getPriority()) + 1;
                                SNMUrlsBean urlsBeanUp = findUrlByPriority(urlsBean.getKey(), tryUp);
                                if (urlsBeanUp == null) {
                                    // 业务类型url不存在，给用户一个失败的回调
                                    if (resultListener != null) {
                                        resultListener.onFail(SdkJsonParser.buildErrorJson("10500", "服务器繁忙"));
                                    }
                                } else {
                                    sendHttpRequest(0, params, urlsBeanUp, resultListener);
                                }
                            }
                        }
                    }
                });
            } else {
                // 直接返回authCallback
                // 检查恢复更新时间
                SNMUrlsBean cacheUrlsBean = (SNMUrlsBean) CacheStore.getInstance().getObject(urlsBean.getKey());
                if (cacheUrlsBean == null) {
                    // 非优先级1的url记录恢复更新时间
                    if (!StringUtils2.isEqual(urlsBean.getPriority(), "1")) {
                        CacheStore.getInstance().putString(urlsBean.getKey() + "_check_http_update_priority_time", String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    if (!StringUtils2.isEqual(urlsBean.getPriority(), "1")) {
                        if (!StringUtils2.isEqual(urlsBean.getUrl(), cacheUrlsBean.getUrl())
                                || !StringUtils2.isEqual(urlsBean.getMethod(), cacheUrlsBean.getMethod())
                                || !StringUtils2.isEqual(urlsBean.getPriority(), cacheUrlsBean.getPriority())
                                || !StringUtils2.isEqual(urlsBean.getSource(), cacheUrlsBean.getSource())) {
                            CacheStore.getInstance().putString(urlsBean.getKey() + "_check_http_update_priority_time", String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        // 优先级1的url清空恢复更新时间
                        CacheStore.getInstance().remove(urlsBean.getKey() + "_check_http_update_priority_time");
                    }
                }
                CacheStore.getInstance().putObject(urlsBean.getKey(), urlsBean);
                if (resultListener != null) {
                    resultListener.onSuccess(authCallback);
                }
            }
        } else {
            // 当前版本不支持该请求方式，给用户一个失败的回调
            Logger2.warn("SNMOTTClient_V2.0.14", "当前版本不支持该请求方式：" + httpMethod);
            if (resultListener != null) {
                resultListener.onFail(SdkJsonParser.buildErrorJson("10500", "服务器繁忙"));
            }
        }
    }

    /**
     * Decides whether the config must be fetched again before the business request. Missing
     * metadata means init never parsed a config, so a full fetch runs with the business type
     * attached.
     */
    private void checkConfigUpdate(String bizType, String params, ResultListener resultListener) {
        SNMConfigMetaDataBean metaData = SNMOTTClientConfig.getInstance().getMetaData();
        if (metaData == null) {
            Logger2.warn("SNMOTTClient_V2.0.14", "checkConfigUpdate: Not init config need update");
            // 没有初始化配置则直接更新配置
            getInstance().requestConfig(0, bizType, params, resultListener);
        } else {
            long nowTime = System.currentTimeMillis();
            // The stored fetch time and the metadata duration are parsed with Long.valueOf, which
            // throws NumberFormatException on non-numeric text.
            long configUpdateTime = Long.valueOf(CacheStore.getInstance().getString("init_config_time", "0"));
            // 如果配置文件更新时间为空，则以本地时间作为参照
            if (configUpdateTime == 0) {
                configUpdateTime = nowTime;
            }
            long surplusDiff = Long.valueOf(metaData.getForceUpdateDuration());
            // Durations are added to System.currentTimeMillis, so they are in milliseconds.
            // Example: fetched at 1,000,000, duration 600,000, now 1,700,000; 1,700,000 >
            // 1,600,000, so the config is refreshed.
            if (nowTime > (configUpdateTime + surplusDiff)) {
                Logger2.warn("SNMOTTClient_V2.0.14", "checkConfigUpdate: config need to force update");
                // 超过配置更新时间，强制更新
                getInstance().requestConfig(0, bizType, params, resultListener);
            } else {
                Logger2.warn("SNMOTTClient_V2.0.14", "checkConfigUpdate: config not updated");
                // 配置无需更新，直接请求业务url
                requestBizUrl(bizType, params, resultListener);
            }
        }
    }

    /**
     * 获取业务类型的url<br>
     * 1.优先使用上次缓存的url，没有缓存则取priority=1的url
     * 2.url为priority=1时直接使用
     * 3.否则超过恢复更新时间时，清空恢复更新时间并恢复priority=1的url
     */
    private SNMUrlsBean getBizUrl(String bizType) {
        // 查询上一次记录的缓存url
        SNMUrlsBean cacheUrlsBean = (SNMUrlsBean) CacheStore.getInstance().getObject(bizType);
        // A bean cached by an earlier success, whether over HTTP or through authCallback, takes
        // precedence over the config lookup.
        if (cacheUrlsBean == null) {
            // 没有缓存则取优先级为1的业务类型url
            cacheUrlsBean = findUrlByPriority(bizType, 1);
        }
        if (cacheUrlsBean == null) {
            return null;
        }

        if (StringUtils2.isEqual(cacheUrlsBean.getPriority(), "1")) {
            // 当前url为优先级1的url
            return cacheUrlsBean;
        } else {
            // 缓存url不为优先级1的url，检查恢复更新时间是否已过
            SNMConfigMetaDataBean metaData = SNMOTTClientConfig.getInstance().getMetaData();
            // The stored timestamp defaults to "0" when missing, so the sum is just the duration.
            // Example: timestamp 5,000,000, duration 300,000, now 5,400,000; 5,400,000 >
            // 5,300,000, so priority 1 is restored. The restored lookup can return null, which
            // leads to 10405.
            if (System.currentTimeMillis() > Long.valueOf(CacheStore.getInstance().getString(bizType + "_check_http_update_priority_time", "0")) + Long.valueOf(metaData.getRecoveryTryUpdateDuration())) {
                // 超过恢复更新时间，恢复默认优先级
                Logger2.warn("SNMOTTClient_V2.0.14", "bizTypeUrl: Restore default priority");
                // 清空恢复初始化更新时间
                CacheStore.getInstance().remove(bizType + "_check_http_update_priority_time");
                // 恢复优先级1的url
                return findUrlByPriority(bizType, 1);
            } else {
                // 把上次使用的url缓存返回使用
                return cacheUrlsBean;
            }
        }
    }

    /**
     * 清除优先级缓存
     */
    private void clearPriorityState() {
        List<SNMUrlsBean> cacheUrlsBean = SNMOTTClientConfig.getInstance().getUrls();
        String cacheUrlsKey = "";
        if (cacheUrlsBean != null && cacheUrlsBean.size() > 0) {
            // 清空所有业务类型的恢复初始化更新时间
            for (SNMUrlsBean urlsBean : cacheUrlsBean) {
                // Only adjacent duplicate keys are skipped; a key that appears again later is
                // removed a second time with no further effect. Removing the cached bean sends the
                // next getBizUrl for that type back to priority 1.
                if (!StringUtils2.isEqual(cacheUrlsKey, urlsBean.getKey())) {
                    // 相邻的相同key只处理一次
                    cacheUrlsKey = urlsBean.getKey();
                    // 清空恢复初始化更新时间
                    CacheStore.getInstance().remove(cacheUrlsKey + "_check_http_update_priority_time");
                    // 清空缓存优先级
                    CacheStore.getInstance().remove(cacheUrlsKey);
                }
            }
        }
    }

}
