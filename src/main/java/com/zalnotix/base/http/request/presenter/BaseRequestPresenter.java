/*
 * Works out a request version from its type and path, then encrypts a parameter object into a seed
 * string through HttpCer. The seed getters catch any exception and return an empty string instead
 * of throwing.
 */
package com.zalnotix.base.http.request.presenter;

import com.lordara.base.bean.BoxIDInfo;
import com.zalnotix.base.http.cipher.HttpCer;
import com.zalnotix.base.http.cipher.HttpCerParam;
import com.zalnotix.base.http.request.base.bean.HttpConstant;

import java.io.File;

public class BaseRequestPresenter {

  // Types other than 0 and 3 are resolved from the path: "v3" paths give 2, all others 1.
  public static int checkReqType(@HttpConstant.ReqType int reqType, String reqUrl) {
    if (reqType != 0
        && reqType != 3) {
      // The test is a plain prefix check with or without a leading separator. For reqType 5,
      // "/v3/user" and "v3/user" give 2 and "/v2/user" gives 1; "v30/x" also counts as v3.
      boolean isV3_1 = reqUrl.startsWith(File.separator)
          ? reqUrl.startsWith(File.separator + "v3")
          : reqUrl.startsWith("v3");
      reqType = isV3_1 ? 2
          : 1;
    }
    return reqType;
  }

  public static String getSeed(@HttpConstant.ReqType int reqType, Object cerParam) {
    String encryptParam = "";
    try {
      encryptParam = encryptParam(reqType, cerParam);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptParam;
  }

  public static String getSeedBoxIDInfo(@HttpConstant.ReqType int reqType, BoxIDInfo boxIDInfo) {
    String encryptParam = "";
    try {
      // This changes the caller's BoxIDInfo: sn and uuid are replaced by their HttpCerParam forms
      // before the random code is derived from them, so the caller's object keeps the converted
      // values afterwards.
      boxIDInfo.sn = HttpCerParam.getCerSn(boxIDInfo.sn);
      boxIDInfo.uuid = HttpCerParam.getCerUUid(boxIDInfo.uuid);
      String randomCode = HttpCerParam.getRandomCode(boxIDInfo);
      encryptParam = encryptParam(reqType, boxIDInfo, randomCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptParam;
  }


  public static String encryptParam(int reqType, Object cerParam) {
    // Only type 1 takes the V2 cipher; every other value, including 0, 2 and 3, takes V3.
    String encryptParam = reqType == 1 ? HttpCer
        .encryptParamV2(cerParam) : HttpCer.encryptParamV3(cerParam);
    return encryptParam;
  }

  public static String encryptParam(int reqType, Object cerParam, String randomCode) {
    String encryptParam = HttpCer
        .encryptParam(cerParam, reqType == 1 ? 32 : 48, randomCode);
    return encryptParam;
  }

}
