/*
 * Builds an Android Intent from an IntentBean, using an application Context held statically
 * through a weak reference. For a MAIN action with a package, it first asks the PackageManager for
 * that package's launch intent. Otherwise, or when none exists, it assembles an intent from the
 * action, categories, package, component, data and type, then decodes each extra from the same
 * type#value encoding that FreeData2MapConverter reads. A context must be registered through
 * setContext or getInstance(Context) before getInstance() or convert is used, or they throw
 * IllegalStateException.
 */
package com.zalnotix.ui.dynamiclayout.converter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zalnotix.ui.dynamiclayout.bean.IntentBean;
import com.zalnotix.ui.dynamiclayout.utils.TypeValueParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 将IntentBean 对象转换为Intent
 */

public class IntentConverter implements Converter<IntentBean, Intent> {
    private static final String TAG = "DL:IntentConverter";
    /**
     * The weak reference keeps the static field from holding the application context reachable by
     * itself; once it is cleared, the getters and convert throw until a context is set again.
     */
    private static WeakReference<Context> sContextRef;

    private static IntentConverter sInstance;

    /**
     * Registers the context before looking up the shared instance, so this overload can be the
     * first call.
     */
    public static IntentConverter getInstance(Context context) {
        setContext(context);
        return getInstance();
    }

    public static IntentConverter getInstance() {
        // The context check runs on every call, not only on creation, because the weak reference
        // can be cleared after the instance exists.
        if (sContextRef == null || sContextRef.get() == null) {
            throw new IllegalStateException("先调用#setContext设置context");
        }
        if (sInstance == null) {
            synchronized (IntentConverter.class) {
                if (sInstance == null) {
                    sInstance = new IntentConverter();
                }
            }
        }
        return sInstance;
    }

    public static void setContext(Context context) {
        // The first context registered wins while it is still reachable, and later calls are
        // ignored; the passed context's application context is stored rather than the context
        // itself.
        if(sContextRef ==null || sContextRef.get()==null) {
            sContextRef = new WeakReference<>(context.getApplicationContext());
        }
    }

    private IntentConverter() {
    }

    @Override
    public Intent convert(IntentBean intentBean) {
        if (sContextRef == null || sContextRef.get() == null) {
            throw new IllegalStateException();
        }
        Context context = sContextRef.get();

        String action = intentBean.getAction();
        String pkg = intentBean.getPackageName();

        // A launch intent returned here is used as is, without the bean's categories, class name,
        // data or extras; a null result, such as for a package that is not installed, falls
        // through to the manual build.
        if (Intent.ACTION_MAIN.equals(action) && !isEmpty(pkg)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                return intent;
            }
        }

        Intent intent = new Intent();
        if (!isEmpty(action)) {
            intent.setAction(action);
        }

        List<String> categoryList = intentBean.getCategoryList();
        if (categoryList != null && !categoryList.isEmpty()) {
            for (String category : categoryList) {
                if (!isEmpty(category)) {
                    intent.addCategory(category);
                }
            }
        }

        // A class name takes effect only together with a package, since the ComponentName is built
        // from both; a class name alone is dropped.
        if (!isEmpty(pkg)) {
            intent.setPackage(pkg);

            if (!isEmpty(intentBean.getClassName())) {
                intent.setComponent(new ComponentName(pkg, intentBean.getClassName()));
            }
        }

        // setDataAndTypeAndNormalize and setTypeAndNormalize exist from API 16 (Jelly Bean), so
        // older devices get no data or type; the type is also ignored whenever data is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !isEmpty(intentBean.getData())) {

            Uri uri = null;
            try {
                uri = Uri.parse(intentBean.getData());
            } catch (Exception e) {
                //ignore
            }

            // An empty type is turned into null so that no empty MIME type is set.
            String type = isEmpty(intentBean.getType()) ? null : intentBean.getType();

            if (uri != null) {
                intent.setDataAndTypeAndNormalize(uri, type);
            } else {
                intent.setTypeAndNormalize(type);
            }
        }

        HashMap<String, String> extras = intentBean.getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String mapKey : keySet) {
                String value = extras.get(mapKey);
                if (value == null) {
                    Log.w(TAG, "Fail to parse " + value + ", so we skip it.");
                    continue;
                }
                if (!value.contains("#")) {
                    Log.w(TAG, value + " does not contain a separator(#), so we put it as string.");
                    intent.putExtra(mapKey, value);
                    continue;
                }

                // Decoding mirrors FreeData2MapConverter: the first '#' splits the code from the
                // payload, values without '#' go in as String extras, and unknown codes and
                // unparsable payloads are left out.
                String[] valuesArr = value.split("#", 2);
                if (valuesArr.length != 2) {
                    Log.w(TAG, "Fail to split " + value + ", so we put it as string.");
                    intent.putExtra(mapKey, value);
                    continue;
                }

                String type = valuesArr[0];
                String strVal = valuesArr[1];
                // cls records the expected type, so a parse failure such as I#abc is logged naming
                // Integer.
                Class<?> cls = null;
                try {
                    switch (type) {
                        case "S":
                            cls = String.class;
                            intent.putExtra(mapKey, strVal);
                            break;
                        case "I":
                            cls = Integer.class;
                            intent.putExtra(mapKey, Integer.parseInt(strVal));
                            break;
                        case "C":
                            cls = Character.class;
                            intent.putExtra(mapKey, strVal.charAt(0));
                            break;
                        case "L":
                            cls = Long.class;
                            intent.putExtra(mapKey, Long.parseLong(strVal));
                            break;
                        case "D":
                            cls = Double.class;
                            intent.putExtra(mapKey, Double.parseDouble(strVal));
                            break;
                        case "F":
                            cls = Float.class;
                            intent.putExtra(mapKey, Float.parseFloat(strVal));
                            break;
                        case "B":
                            cls = Boolean.class;
                            intent.putExtra(mapKey, Boolean.parseBoolean(strVal));
                            break;
                        case "IA":
                            cls = int[].class;
                            intent.putExtra(mapKey, TypeValueParser.parseIntArr(strVal));
                            break;
                        case "IL":
                            cls = ArrayList.class;
                            intent.putExtra(mapKey, TypeValueParser.parseIntList(strVal));
                            break;
                        case "SA":
                            cls = String[].class;
                            intent.putExtra(mapKey, TypeValueParser.parseStringArr(strVal));
                            break;
                        case "SL":
                            cls = ArrayList.class;
                            intent.putExtra(mapKey, TypeValueParser.parseStringList(strVal));
                            break;
                        default:
                            Log.w(TAG, "Not support type [" + type + "], so we skip " + value + ".");
                            break;
                    }
                } catch (Exception e) {
                    if (cls != null) {
                        Log.w(TAG, "Key " + mapKey + " expected " + cls.getSimpleName() + ", but value is " + strVal + ", so we skip it.");
                    } else {
                        Log.e(TAG, "Fail to convert " + value, e);
                    }
                }
            }
        }

        return intent;
    }

    /**
     * Whitespace does not count as empty here, so an action of a single space is still set.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
