/*
 * Helpers for converting dp to pixels, checking whether any activity can handle a URL or intent,
 * and starting the package installer for an APK file. The URL check wraps the URL in a view intent
 * and hands it to the intent overload, which asks the package manager. Each helper logs and
 * returns a fallback value on exception instead of throwing.
 */
package com.sohu.adsdk.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.sohu.adsdk.commonutil.LogUtil;

import java.io.File;
import java.util.List;

public class AppUtil
{



    /**
     * Scales by density through a 500-based factor truncated to int. With density 1.5, defaultDpi
     * is 750, so 20 becomes 20*750/500 = 30. With density 1.333, defaultDpi is 666, so 20 gives
     * 26.64, truncated to 26. If the density can't be read, the input is returned unscaled.
     */
    public static int dpi2px(int dpiValue, Context context){
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){
            WebViewLog.printeException(e);
            return dpiValue;
        }

        double dpiNumFactor;
        dpiNumFactor = dpiValue;
        int defaultDpi = (int)(500*scale);
        double defaultFactor = 500;
        double adaptedDpi = dpiNumFactor * defaultDpi / defaultFactor;
        return (int)adaptedDpi;
    }

    /**
     * Returns false for a null context, a null or empty URL, or any parse error.
     */
    public static boolean canAppHandledData(Context context, String url)
    {
        if (context == null || TextUtils.isEmpty(url))
        {
            return false;
        }

        try 
        {
	        final Intent intent = new Intent(Intent.ACTION_VIEW);
	        Uri uri = Uri.parse(url);
	        intent.setData(uri);
        	return canAppHandledData(context, intent);
        } 
        catch (Exception e)
        {
        	LogUtil.printeException(e);
        	return false;
		}
    }
    
    public static boolean canAppHandledData(Context context, Intent intent)
    {
		if (context == null || intent == null)
        {
        	return false;
        }

    	try 
        {
	        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as
	        // startActivity requires. A null or empty list yields false.
	        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfo != null && resolveInfo.size() > 0)
			{
				return true;
			}
        } 
        catch (Exception e)
        {
        	LogUtil.printeException(e);
        	return false;
		}
    	
    	return false;
    }

    /**
     * Returns true once startActivity returns without throwing, not when installation succeeds.
     * Any failure, such as no installer activity, returns false.
     */
    public static boolean installApk(Context context, File file)
    {
        try
        {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;

            // From Android N a file URI can't be passed to another app, so a FileProvider content
            // URI with a read grant is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //provider authorities
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Context applicationContext = context.getApplicationContext();
                    // Resolves only if the host app declares a provider with its package name plus
                    // this suffix.
                    String authorities = applicationContext.getPackageName() + ".sohu.valsaro.provider";
                    uri = FileProvider.getUriForFile(context,authorities,file);
                }catch (Exception e){
                    LogUtil.e("%s,%s","AppUtil","not in sohu-video-app");
                    // The fallback drops the read grant, because a file URI carries none.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(file);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            LogUtil.printeException(e);
            return false;
        }

    }
}
