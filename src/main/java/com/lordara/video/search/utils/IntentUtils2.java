/*
 * Builds Android Intents from bean descriptions: a launch intent for a package or an explicit
 * component, and an implicit intent assembled from action, category, data and extra lists. Both
 * builders pass each extra through putExtraValue, which converts its string value to the type
 * named by valtype. The remaining helpers decide whether an app bean calls for installation, test
 * whether an intent resolves to an activity, and build an install intent for an APK path after
 * changing its file mode.
 */
package com.lordara.video.search.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.bean.ActionListBean;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.data.bean.CategoryListBean;
import com.lordara.video.search.data.bean.DataListBean;
import com.lordara.video.search.data.bean.ExtraBean;
import com.lordara.video.search.data.bean.ImIntentBean;
import com.lordara.video.search.data.bean.IntentBean;

import java.io.File;

public class IntentUtils2 {
    public static Intent buildLaunchIntent(Context context, IntentBean intentBean) {
        // A null bean or an empty package name gives null rather than an intent.
        if (intentBean == null || TextUtils.isEmpty(intentBean.packageName))
            return null;
        Intent intent;
        if (TextUtils.isEmpty(intentBean.className)) {
            // PackageManager returns null when the package has no launch activity, and the check
            // below turns that into a null result.
            intent = context.getPackageManager().getLaunchIntentForPackage(intentBean.packageName);
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(intentBean.packageName, intentBean.className));
        }
        if (intent == null) return null;
        if (intentBean.extra != null) {
            for (ExtraBean extraBean : intentBean.extra) {
                putExtraValue(intent, extraBean);
            }
        }
        // Only intents aimed at another package get NEW_TASK and CLEAR_TOP. An intent for this
        // app's own package is returned without them.
        if (!intentBean.packageName.equals(context.getPackageName()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * @param isOffline 是否限定目标包名
     */
    public static Intent buildImIntent(ImIntentBean imIntentBean, boolean isOffline) {
        Intent intent = new Intent();
        if (imIntentBean == null) return null;
        // When isOffline is true, resolution is limited to one fixed package. Otherwise any app
        // matching the action, categories and data may handle the intent.
        if (isOffline)
            intent.setPackage("com.cybenia.tv.lite");
        /** action */
        if (imIntentBean.actionList != null) {
            for (ActionListBean actionListBean : imIntentBean.actionList) {
                // setAction replaces the previous action, so with several entries only the last
                // one's action remains.
                intent.setAction(actionListBean.action);
            }
        }
        /** category */
        if (imIntentBean.categoryList != null) {
            for (CategoryListBean categoryListBean : imIntentBean.categoryList) {
                // Categories accumulate, so every listed category must match.
                intent.addCategory(categoryListBean.category);
            }
        }
        /** data */
        if (imIntentBean.dataList != null) {
            for (DataListBean dataListBean : imIntentBean.dataList) {
                // setData clears the type and setType clears the data. With several entries, the
                // last non-empty one decides both, and an entry with both fields empty changes
                // nothing.
                if (!TextUtils.isEmpty(dataListBean.mimeType) && !TextUtils.isEmpty(dataListBean.uri))
                    intent.setDataAndType(Uri.parse(dataListBean.uri), dataListBean.mimeType);
                else if (!TextUtils.isEmpty(dataListBean.mimeType))
                    intent.setType(dataListBean.mimeType);
                else if (!TextUtils.isEmpty(dataListBean.uri))
                    intent.setData(Uri.parse(dataListBean.uri));
            }
        }
        if (imIntentBean.extra != null) {
            for (ExtraBean extraBean : imIntentBean.extra) {
                putExtraValue(intent, extraBean);
            }
        }
        // Unlike buildLaunchIntent, these flags are added whatever the target package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 解析extra参数
     */
    private static void putExtraValue(Intent intent, ExtraBean extraBean) {
        // An empty or "string" valtype stores the raw string. The other types parse with valueOf:
        // "42" as "int" stores Integer 42, and a non-numeric value throws NumberFormatException.
        // Boolean.valueOf gives false for anything but "true" in any case. "char" keeps only the
        // first character and throws on an empty value. An unknown valtype adds nothing.
        if (TextUtils.isEmpty(extraBean.valtype) || "string".equals(extraBean.valtype)) {
            intent.putExtra(extraBean.key, extraBean.value);
        } else {
            switch (extraBean.valtype) {
                case "int":
                    intent.putExtra(extraBean.key, Integer.valueOf(extraBean.value));
                    break;
                case "long":
                    intent.putExtra(extraBean.key, Long.valueOf(extraBean.value));
                    break;
                case "float":
                    intent.putExtra(extraBean.key, Float.valueOf(extraBean.value));
                    break;
                case "double":
                    intent.putExtra(extraBean.key, Double.valueOf(extraBean.value));
                    break;
                case "boolean":
                    intent.putExtra(extraBean.key, Boolean.valueOf(extraBean.value));
                    break;
                case "char":
                    intent.putExtra(extraBean.key, extraBean.value.charAt(0));
                    break;
                case "string":
                    intent.putExtra(extraBean.key, extraBean.value);
                    break;
            }
        }
    }

    /**
     * 根据应用bean判断是否应该安装
     *
     * @param appBean 待判断的应用信息
     * @return 是否应该安装
     */
    public static boolean needsUpdate(AppBean appBean) {
        // Returns true whenever PackageUtils.checkApkExist reports the package absent. Once it is
        // installed, only a force bean whose version exceeds the installed version code returns
        // true: installed 5 and bean 6 gives true, 6 and 6 gives false. Non-force beans never
        // return true when installed.
        if (appBean == null || TextUtils.isEmpty(appBean.packageName))
            return false;
        if (!PackageUtils.checkApkExist(MainApplication.getContext(), appBean.packageName))
            return true;
        if (appBean.force)
            return PackageUtils.getVersionCode(MainApplication.getContext(), appBean.packageName) < appBean.version;
        return false;
    }

    public static boolean isIntentResolvable(PackageManager packageManager, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, so an implicit
        // intent resolves only if such an activity matches.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    public static Intent buildInstallIntent(Context context, String path) {
        // The file mode along the path is changed through FileUtils before the path is wrapped in
        // an ACTION_INSTALL_PACKAGE intent with the APK MIME type.
        FileUtils.changeFileModeRecursively(context, new File(path));
        return AppUtils.getFileUriIntent(context, new Intent(Intent.ACTION_INSTALL_PACKAGE), "application/vnd.android.package-archive", path, false);
    }
}
