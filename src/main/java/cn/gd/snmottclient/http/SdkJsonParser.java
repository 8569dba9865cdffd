/*
 * Turns JSON text from the host app and from the server into SDK state, and builds the small JSON
 * strings the SDK hands back. Parsed values go to the shared SNMOTTClientConfig singleton, and raw
 * or derived strings go to CacheStore under fixed keys such as init_verify, cache_config_data,
 * Config_version, try_timeout_count and connect_timeout. parseConfig caches the metadata version
 * that checkConfigUpdate later compares against. buildAppInfoJson reads back the init parameters
 * that parseInitParam stores. Every string field is read through optStringField, so absent and
 * empty fields look the same, and most failures are caught, logged and turned into a boolean or an
 * empty string rather than thrown.
 */
package cn.gd.snmottclient.http;

import android.content.Context;
import android.content.res.AssetManager;

import cn.gd.snmottclient.SNMOTTClientConfig;
import cn.gd.snmottclient.log.Logger2;
import cn.gd.snmottclient.bean.SDKInitParamBean;
import cn.gd.snmottclient.bean.SNMConfigMetaDataBean;
import cn.gd.snmottclient.bean.SNMUrlsBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkJsonParser {

    /**
     * 解析初始化SDK参数
     * @param dataJson
     * @param resultListener
     */
    public static boolean parseInitParam(String dataJson,ResultListener resultListener) {
        // An empty input fails the same way a missing field does: the error JSON goes to the
        // listener if one is given, false is returned, and the config is left untouched.
        if(StringUtils2.isEmpty(dataJson)) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson dataJson empty！");
            if(resultListener != null) {
                resultListener.onFail(buildErrorJson("10400","初始化SDK参数错误"));
            }
            return false;
        }
        try {
            // Text that is not a JSON object throws here and ends in the catch below, which also
            // reports through the listener and returns false.
            JSONObject jsonObject = new JSONObject(dataJson);

            // Required fields are checked in the order appid, secretkey, channel. The first one
            // that is absent or empty stops parsing with the same 10400 error JSON, so nothing
            // reaches the config until all three are present.
            String appId = optStringField(jsonObject,"appid");
            if(StringUtils2.isEmpty(appId)) {
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson data appid empty！");
                if(resultListener != null) {
                    resultListener.onFail(buildErrorJson("10400","初始化SDK参数错误"));
                }
                return false;
            }
            String secretKey = optStringField(jsonObject,"secretkey");
            if(StringUtils2.isEmpty(secretKey)) {
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson data secretkey empty！");
                if(resultListener != null) {
                    resultListener.onFail(buildErrorJson("10400","初始化SDK参数错误"));
                }
                return false;
            }
            String channel = optStringField(jsonObject,"channel");
            if(StringUtils2.isEmpty(channel)) {
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson data channel empty！");
                if(resultListener != null) {
                    resultListener.onFail(buildErrorJson("10400","初始化SDK参数错误"));
                }
                return false;
            }
            // The package name always comes from AppInfo2, never from the JSON, and is stored as
            // the app package name.
            String groupId = AppInfo2.getPackageName();

            // versionname and versioncode are optional. An empty value falls back to AppInfo2,
            // e.g. a missing versioncode becomes String.valueOf of AppInfo2's version code.
            String versionName = optStringField(jsonObject,"versionname");
            if(StringUtils2.isEmpty(versionName)) {
                versionName = AppInfo2.getVersionName();
            }
            String versionCode = optStringField(jsonObject,"versioncode");
            if(StringUtils2.isEmpty(versionCode)) {
                versionCode = String.valueOf(AppInfo2.getVersionCode());
            }

            SDKInitParamBean sdkInitParamBean = new SDKInitParamBean();
            sdkInitParamBean.setChannel(channel);
            sdkInitParamBean.setAppid(appId);
            sdkInitParamBean.setSecretkey(secretKey);
            sdkInitParamBean.setAppPackageName(groupId);
            sdkInitParamBean.setVersionname(versionName);
            sdkInitParamBean.setVersioncode(versionCode);
            // source, pt and extdata are copied as given, with no check, and may be empty strings.
            sdkInitParamBean.setSource(optStringField(jsonObject,"source"));
            sdkInitParamBean.setPt(optStringField(jsonObject,"pt"));
            sdkInitParamBean.setExtdata(optStringField(jsonObject,"extdata"));
            // The bean is stored only after every check has passed, so a failed call leaves any
            // earlier init params in place.
            SNMOTTClientConfig.getInstance().setInitParam(sdkInitParamBean);
            Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson data parsed, appid = "+ appId);
            return true;

        } catch (Exception e) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseInitParamJson Exception to "+e.getMessage());
            if(resultListener != null) {
                resultListener.onFail(buildErrorJson("10400","初始化SDK参数错误"));
            }
        }
        return false;
    }


    /**
     * 解析初始化verify 的响应并缓存
     * 解析数据第一层只有code，msg
     * @param json
     */
    public static boolean parseVerifyInit(String json) {
        // An empty response is treated as success: a synthetic JSON with code 000 is cached under
        // init_verify and the SDK is marked verified.
        if(StringUtils2.isEmpty(json)) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseVerifyInitJson data = null");
            /**
             * 没有返回数据时按成功处理
             */
            String jsonAgain = buildErrorJson("000","初始化成功，verify data empty");
            //缓存verify 数据
            CacheStore.getInstance().putString("init_verify", jsonAgain);
            //初始化成功标记
            SNMOTTClientConfig.getInstance().setSdkVerified(true);
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = optStringField(jsonObject,"code");
            String msg = optStringField(jsonObject,"msg");

            //缓存verify 数据
            CacheStore.getInstance().putString("init_verify", json);

            // Any non-empty code other than 998 counts as verified. An empty or missing code, and
            // the code 998, both clear the flag and return false. Example: {"code":"200"} gives
            // true and {"msg":"x"} gives false. The raw response has already been cached under
            // init_verify in both cases.
            if (!StringUtils2.isEmpty(code) && !StringUtils2.isEqual("998", code)) {
                SNMOTTClientConfig.getInstance().setSdkVerified(true);
                Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK parseVerifyInitJson succ");
                return true;
            } else {
                SNMOTTClientConfig.getInstance().setSdkVerified(false);
                Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK parseVerifyInitJson fail");
                return false;
            }
        } catch (Exception e) {
            // Unparseable JSON is also treated as success: a synthetic 000 JSON is cached and the
            // flag is set. As a result, this method returns false only for an empty code or 998.
            String jsonError = buildErrorJson("000","初始化成功，verify data Exception");
            //缓存verify 数据
            CacheStore.getInstance().putString("init_verify", jsonError);
            //初始化成功标记
            SNMOTTClientConfig.getInstance().setSdkVerified(true);
            Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK parseVerifyInitJson Exception: "+e.getMessage());
        }
        return true;
    }

    /**
     * 解析配置参数
     * @param json
     */
    public static boolean parseConfig(String json) {
        // An empty body returns false without touching the cache or the config.
        if(StringUtils2.isEmpty(json)) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseConfigJson data = null");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            //元数据配置参数
            JSONObject jsonMetaData = jsonObject.optJSONObject("metadata");
            // parseMetadata also writes Config_version, try_timeout_count and connect_timeout to
            // CacheStore. A non-numeric tryTimeoutCount or tryTimeout throws there and makes this
            // method return false, but a version cached before the throw stays cached.
            SNMConfigMetaDataBean snmConfigMetaDataBean = parseMetadata(jsonMetaData);

            JSONArray urlArray = jsonObject.optJSONArray("urls");
            // URLs are put into the config at once, before the metadata. An absent or empty urls
            // array leaves the stored list unchanged.
            parseUrls(urlArray);

            // A missing metadata object keeps the previous metadata in the config, yet the body is
            // still cached and true is returned.
            if(snmConfigMetaDataBean != null) {
                SNMOTTClientConfig.getInstance().setMetaData(snmConfigMetaDataBean);
            }

            // The whole body is cached only when parsing reaches this point without an exception.
            CacheStore.getInstance().putString("cache_config_data", json);
            Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK parseConfigJson Configuration inserted");
            return true;

        } catch (Exception e) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseConfigJson Exception to "+e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据缓存的版本号判断配置数据是否需要更新
     */
    public static boolean checkConfigUpdate(String json) {
        // Returns true when an update is needed. A missing cached version forces an update, and it
        // is checked before the json, so even an empty json returns true.
        String curVersion = CacheStore.getInstance().getString("Config_version", "");

        /**
         * 1如果没有缓存则准备更新
         */
        if(StringUtils2.isEmpty(curVersion)) {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate no cache : need update");
            return true;
        }
        if(StringUtils2.isEmpty(json)) {
            Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate data json empty : not updated");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            //元数据配置参数
            JSONObject jsonMetaData = jsonObject.optJSONObject("metadata");
            if(jsonMetaData != null) {
                String version = optStringField(jsonMetaData,"version");
                if(!StringUtils2.isEmpty(version)) {
                    // Both versions are compared as numbers: cached 5 with incoming 6 gives true,
                    // while 6 against 6, or cached 10 against incoming 9, gives false. A
                    // non-numeric version on either side throws into the catch and gives false.
                    Long curVersionL = Long.valueOf(curVersion);
                    Long verionL = Long.valueOf(version);
                    if(curVersionL < verionL) {
                        Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate parsing metadata : new version update");
                        return true;
                    } else {
                        Logger2.info("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate parsing metadata : same version number and not updated");
                    }
                } else {
                    Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate parsing metadata : version is empty and not updated");
                }
            } else {
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK checkInitConfigUpdate parsing metadata : metadata = null and not updated");
            }
        } catch (Exception e){
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK checkConfigUpdate parsing metadata : Exception and not updated");
        }
        return false;
    }

    /**
     * 解析元数据配置参数
     * @param jsonMetaData
     * @return
     */
    public static SNMConfigMetaDataBean parseMetadata(JSONObject jsonMetaData) {
        // Null input returns null, which parseConfig treats as nothing to store.
        SNMConfigMetaDataBean result = null;
        if(jsonMetaData != null) {
            result = new SNMConfigMetaDataBean();
            //metadata版本号
            String version = optStringField(jsonMetaData,"version");
            // An empty version is still set on the bean but is not cached, so Config_version keeps
            // its last value.
            if(!StringUtils2.isEmpty(version)) {
                CacheStore.getInstance().putString("Config_version", version);
            }
            result.setVersion(version);

            /**
             * 尝试超时重复次数
             */
            String tryTimeoutCount = optStringField(jsonMetaData,"tryTimeoutCount");
            // An empty value or the literal 0 becomes 1 and is not cached. Any other value is
            // normalised through Integer, e.g. 007 becomes 7 and is cached under
            // try_timeout_count. A non-numeric value throws out of this method.
            if(StringUtils2.isEmpty(tryTimeoutCount) || StringUtils2.isEqual(tryTimeoutCount,"0")) {
                tryTimeoutCount = "1";
            }else {
                tryTimeoutCount = String.valueOf(Integer.valueOf(tryTimeoutCount));
                CacheStore.getInstance().putString("try_timeout_count", tryTimeoutCount);
            }
            result.setTryTimeoutCount(tryTimeoutCount);
            /**
             *连接超时
             */
            String tryTimeout = optStringField(jsonMetaData,"tryTimeout");
            // Same rule with a default of 3000, except that the result is cached under
            // connect_timeout in every case, default included.
            if(StringUtils2.isEmpty(tryTimeout) || StringUtils2.isEqual(tryTimeout,"0")) {
                tryTimeout = "3000";
            }else {
                tryTimeout = String.valueOf(Integer.valueOf(tryTimeout));
            }
            CacheStore.getInstance().putString("connect_timeout", tryTimeout);
            result.setTryTimeout(tryTimeout);
            /**
             * 强制更新时长
             */
            String forceUpdateDuration = optStringField(jsonMetaData,"forceUpdateDuration");
            result.setForceUpdateDuration(forceUpdateDuration);

            /**
             * 恢复尝试软件更新时长
             */
            String recoveryTryUpdateDuration = optStringField(jsonMetaData,"recoveryTryUpdateDuration");
            result.setRecoveryTryUpdateDuration(recoveryTryUpdateDuration);
            /**
             * 鉴权流程
             */
            String authconfig = optStringField(jsonMetaData,"authconfig");
            result.setAuthconfig(authconfig);

        } else {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseConfigJson data for metadata = null");
        }

        return result;
    }

    /**
     * 解析URL数据
     * @param urlArray
     */
    public static void parseUrls(JSONArray urlArray) {
        // Each array element becomes one bean, in array order. priority is kept as text and the
        // list is not sorted by it. Only a non-empty array replaces the URL list in the config.
        List<SNMUrlsBean> snmUrlsBeans = new ArrayList<>();
        if (urlArray != null && urlArray.length() > 0) {
            SNMUrlsBean snmUrlsBeanTmp;
            JSONObject tmpObj;
            for (int i = 0; i < urlArray.length(); i++) {
                snmUrlsBeanTmp = new SNMUrlsBean();
                tmpObj = urlArray.optJSONObject(i);
                snmUrlsBeanTmp.setId(optStringField(tmpObj,"id"));
                snmUrlsBeanTmp.setKey(optStringField(tmpObj,"key"));
                snmUrlsBeanTmp.setName(optStringField(tmpObj,"name"));
                snmUrlsBeanTmp.setUrl(optStringField(tmpObj,"url"));
                snmUrlsBeanTmp.setSource(optStringField(tmpObj,"source"));
                snmUrlsBeanTmp.setMethod(optStringField(tmpObj,"method"));
                snmUrlsBeanTmp.setPriority(optStringField(tmpObj,"priority"));
                snmUrlsBeans.add(snmUrlsBeanTmp);
            }
            SNMOTTClientConfig.getInstance().setUrls(snmUrlsBeans);
        } else {
            Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK parseConfigJson data for urls = null");
        }
    }

    /**
     * 取字段的字符串值，字段不存在或为空时返回空字符串
     * @param jsonObject
     * @param field
     * @return
     */
    private static String optStringField(JSONObject jsonObject,String field) {
        // optString returns text even for non-string values, so a number 5 comes back as "5".
        // Absent keys and empty values both yield "". An explicit JSON null is not filtered here,
        // which is why getAuthCallback also tests for the text null.
        if(jsonObject.has(field)){
            if(!StringUtils2.isEmpty(jsonObject.optString(field))) {
                return jsonObject.optString(field);
            }
        }
        return "";
    }

    /**
     * 生成提示统一json
     * @param code
     * @param msg
     */
    public static String buildErrorJson(String code,String msg) {
        // Produces {"code":code,"msg":msg}. For example, buildErrorJson("10400", msg) is what
        // parseInitParam sends to onFail. The catch only handles the checked JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("msg",msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 生成回调统一json
     * @param code
     * @param msg
     * @return
     */
    public static String buildReturnJson(String code,String msg) {
        // Same shape, but with the returncode and returnmsg keys; this is the format
        // getAuthCallback returns.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("returncode",code);
            jsonObject.put("returnmsg",msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 生成 {"appid":"1","secretkey":"2","groupid":"3","artifactId":"4"}
     * @return
     */
    public static String buildAppInfoJson() {
        SDKInitParamBean sdkInitParamBean =  SNMOTTClientConfig.getInstance().getInitParam();
        // Returns an empty string, not empty JSON, when no init params are stored. groupid carries
        // the package name taken in parseInitParam.
        if(sdkInitParamBean == null) return "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid",sdkInitParamBean.getAppid());
            jsonObject.put("secretkey",sdkInitParamBean.getSecretkey());
            jsonObject.put("groupid",sdkInitParamBean.getAppPackageName());
            jsonObject.put("artifactId",AppInfo2.getArtifactId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 发送请求前转换请求提交参数 比如请求登录操作要加上app的md5
     * @param actionType
     * @param requestParams
     * @return
     */
    public static String transformParams(String actionType,String requestParams,String httpRequestType) {
        // Only the login action is changed; every other action returns requestParams as is. A null
        // requestParams becomes the text null through StringBuilder.append.
        StringBuilder result = new StringBuilder();
        if(StringUtils2.isEqual("login", actionType)) {
            Logger2.debug("SNMOTTClient_V2.0.14","SNMOTTSDK transformParams login to param add md5 -->"+
                    SNMOTTClientConfig.getInstance().getAppMd5());
            // For post, the app MD5 is merged into the JSON body as appMD5, replacing any existing
            // appMD5: {"u":"a"} becomes {"u":"a","appMD5":md5}. A body that is not a JSON object
            // is sent unchanged.
            if(StringUtils2.isSameString("post", httpRequestType)) {
                if(StringUtils2.isEmpty(requestParams)){
                    result.append("{\"appMD5\":\""+SNMOTTClientConfig.getInstance().getAppMd5()+"\"}");
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(requestParams);
                        jsonObject.put("appMD5", SNMOTTClientConfig.getInstance().getAppMd5());
                        result.append(jsonObject.toString());
                    } catch (Exception e) {
                        Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK transformParams login post param body not Json, no add md5===>"+
                                e.getMessage());
                        result.append(requestParams);
                    }
                }
            }else if(StringUtils2.isSameString("get", httpRequestType)) {
                // For get, the MD5 is added as a query pair: a=1 becomes a=1&appMD5=md5, and empty
                // params become just appMD5=md5.
                StringBuilder md5 = new StringBuilder();
                md5.append("appMD5");
                md5.append("=");
                md5.append(SNMOTTClientConfig.getInstance().getAppMd5());
                if(StringUtils2.isEmpty(requestParams)){
                    result.append(md5);
                }else {
                    result.append(requestParams);
                    result.append("&");
                    result.append(md5);
                }
            } else {
                // Any other request type leaves the params as they are.
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK transformParams "+httpRequestType+" param body no add md5");
                result.append(requestParams);
            }
        }else {
            result.append(requestParams);
        }
        return result.toString();
    }

    /**
     * 读取assets下文本文件并处理其内容
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssetText(Context context, String fileName) {
        // Lines are joined with no separator, so the asset's line breaks are dropped before
        // AssetTextProcessor runs. On any failure the empty string is returned.
        String result = "";
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            bufReader.close();
            inputReader.close();
            result = AssetTextProcessor.getInstance().process(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /*************************pauth逻辑*******************************/
    /**
     * 如果收费类型type = pauth 根据之前解析config 的值动态判断请求结果
     * @return returncode:000表示sdk返回鉴权结果
     * SourceAuthType = 1 对于免费产品（feetype字段的值为null或者0），sdk自己计费鉴权处理，返回鉴权状态
     * SourceAuthType = 2 对于付费产品（feetype字段的值不为null，也不为0），sdk自己计费鉴权处理，返回鉴权状态
     * SourceAuthType = 3 对于所有产品，sdk自己计费鉴权处理，返回鉴权状态
     */
    public static String getAuthCallback(String urlType,String requestResult){
        // Only the pauth url type is judged. For any other type, and for any parse failure, the
        // result is empty, meaning the SDK gives no verdict.
        String result = "";
        if(StringUtils2.isEqual("pauth", urlType)) {
            try {
                JSONObject jsonObject = new JSONObject(requestResult);
                String feeType = optStringField(jsonObject, "feetype");
                boolean isFreeType = false;
                // A feetype that is absent, empty, the text null, or 0 counts as free.
                if(StringUtils2.isEmpty(feeType)
                        || StringUtils2.isSameString(feeType,"null")
                        || StringUtils2.isEqual(feeType,"0")) {
                    isFreeType = true;
                }

                int curSource = -1;
                String SourceAuthType = SNMOTTClientConfig.getInstance().getSourceAuthType();
                // The configured SourceAuthType is mapped to 0, 1 or 2. Any other value falls to
                // the default and gives an empty result, and a null value throws inside the try,
                // which also leaves the result empty.
                switch (SourceAuthType) {
                    case "1":
                        curSource = 0;
                        break;
                    case "2":
                        curSource = 1;
                        break;
                    case "3":
                        curSource = 2;
                        break;
                }
                // Case 0 answers only for free items, case 1 only for paid ones, and case 2 for
                // all. Example: feetype 0 gives "" when SourceAuthType is 2, and the 000 return
                // JSON when it is 1 or 3.
                switch (curSource) {
                    case 0:
                        result = isFreeType?buildReturnJson("000","鉴权通过"):"";
                        break;
                    case 1:
                        result = isFreeType?"":buildReturnJson("000","鉴权通过");
                        break;
                    case 2:
                        result = buildReturnJson("000","鉴权通过");
                        break;
                    default:
                        result = "";
                        break;
                }

                // The logged request flag is true when no verdict was produced.
                Logger2.debug("SNMOTTClient_V2.0.14","SNMOTTSDK #getAuthCallBack curSource AuthType = "+SourceAuthType
                        +" ,isFreeType = "+isFreeType+" , request : "+ StringUtils2.isEmpty(result));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("SNMOTTClient_V2.0.14","SNMOTTSDK #getAuthCallBack cheak pauth catch ===> "+e.getMessage());
            }
        }
        return result;
    }

}
