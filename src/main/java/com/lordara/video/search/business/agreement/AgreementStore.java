/*
 * Holds the cached agreement response. It is restored from shared preferences as JSON when the
 * instance is created and replaced whenever setAgreement stores a new one. The accepted version is
 * kept separately in preferences, and isAgreedLatest compares it with the cached version. An
 * agreement counts as valid only when it has a non-empty version and a non-empty list; the getters
 * guarded by that check return empty results otherwise.
 */
package com.lordara.video.search.business.agreement;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.video.search.data.AgreementResp;
import com.lordara.video.search.data.bean.AgreementBean;
import com.lordara.video.search.utils.GsonUtils;
import com.lordara.video.search.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class AgreementStore {

    private static AgreementStore instance;

    /**
     * Created lazily on the first call, and the lock is taken only while the instance is still
     * null.
     */
    public static AgreementStore getInstance() {
        if (instance == null) {
            synchronized (AgreementStore.class) {
                if (instance == null) {
                    instance = new AgreementStore();
                }
            }
        }
        return instance;
    }

    public void setAgreement(AgreementResp resp) {
        this.agreement = resp;
        // The response is also written to preferences, so the next instance starts from it.
        SharedPrefs.getInstance().putString("agreement_json", new Gson().toJson(resp));
    }

    public String getVersion() {
        return hasValidAgreement() ? agreement.getVersion() : "";
    }

    private AgreementStore() {
        // Restores the response saved by setAgreement in an earlier run.
        agreement = GsonUtils.fromJson(SharedPrefs.getInstance().getString("agreement_json"), AgreementResp.class);
    }

    public boolean hasValidAgreement() {
        return agreement != null
                && !TextUtils.isEmpty(agreement.getVersion())
                && agreement.getList() != null
                && !agreement.getList().isEmpty();
    }

    public boolean isAgreedLatest() {
        // With nothing valid to agree to, the user is treated as having agreed, so no dialog is
        // shown.
        if (!hasValidAgreement()) {
            return true;
        }
        // 已经同意的版本号
        String agreed_version = SharedPrefs.getInstance().getString("agreed_version");
        // 最新的版本号是否已同意过
        return hasValidAgreement()
                && !TextUtils.isEmpty(agreed_version)
                && agreed_version.equals(agreement.getVersion());
    }

    public List<String> getMenuNames() {
        List<String> list = new ArrayList<>();
        if (!hasValidAgreement()) {
            return list;
        }
        List<AgreementBean> agreementList = agreement.getList();
        for (AgreementBean bean : agreementList) {
            list.add(bean.getMenuName());
        }
        return list;
    }

    public void saveAgreedVersion() {
        // Saves the currently cached version, so a newer version cached later makes isAgreedLatest
        // false again.
        SharedPrefs.getInstance().putString("agreed_version", getVersion());
    }

    private AgreementResp agreement;

    /**
     * Yields the same names, in list order, as getMenuNames.
     */
    public List<String> getMenuNameList() {
        List<String> list = new ArrayList<>();
        if (!hasValidAgreement()) {
            return list;
        }
        List<AgreementBean> agreementList = agreement.getList();
        for (AgreementBean bean : agreementList) {
            list.add(bean.getMenuName());
        }
        return list;
    }

    public List<AgreementBean> getBeanList() {
        return agreement.getList();
    }

}
