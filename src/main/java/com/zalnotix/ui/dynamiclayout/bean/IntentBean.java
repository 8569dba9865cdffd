/*
 * Keeps the parts of an Android Intent as plain strings, lists and a map so they can be parceled
 * and logged: action, categories, target package and class, data URI string, MIME type and string
 * extras. create builds one from an existing Intent plus a separate extras map.
 * DefaultActionHandler hands the bean to an IntentConverter to get the Intent it sends. toString
 * lists only the fields that are set and caches the result. writeToParcel and the Parcel
 * constructor share one field order, and the cache is not parceled.
 */
package com.zalnotix.ui.dynamiclayout.bean;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class IntentBean implements Parcelable {
    private String action;
    private ArrayList<String> categoryList;
    private String packageName;
    private String className;
    private String data;
    private String type;
    private HashMap<String, String> extras;

    /**
     * Filled by the first toString call. The setters never clear it, so later calls return the
     * text built at that first call.
     */
    private String mStrCache;

    /**
     * Extras come only from the extras argument, never from the Intent's own extras. The map
     * reference is stored as given.
     */
    public static IntentBean create(Intent intent, HashMap<String, String> extras) {
        IntentBean intentBean = new IntentBean();
        intentBean.action = intent.getAction();

        // The package comes from getPackage first. A component, if one is set, then replaces it.
        // For example, package "a" with a component in package "b" stores "b".
        intentBean.packageName = intent.getPackage();
        ComponentName component = intent.getComponent();
        if (component != null) {
            intentBean.packageName = component.getPackageName();
            intentBean.className = component.getClassName();
        }

        // Null when the intent carries no data URI.
        intentBean.data = intent.getDataString();
        intentBean.type = intent.getType();
        Set<String> category = intent.getCategories();
        // Missing categories become an empty list, so a bean from create never has a null category
        // list.
        ArrayList<String> categoryList = category != null ? new ArrayList<>(category) : new ArrayList<String>();
        intentBean.categoryList = categoryList;

        intentBean.extras = extras;

        return intentBean;
    }

    @Override
    public String toString() {
        if (mStrCache != null) {
            return mStrCache;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("IntentBean{");

        // Every part ends with ", ", so one action gives "IntentBean{action=X, }", and a bean with
        // nothing set gives "IntentBean{}".
        if (!isEmpty(action)) {
            sb.append("action=");
            sb.append(action);
            sb.append(", ");
        }

        if (categoryList != null && !categoryList.isEmpty()) {
            sb.append("categoryList=");
            sb.append(categoryList);
            sb.append(", ");
        }

        if (!isEmpty(packageName)) {
            sb.append("packageName=");
            sb.append(packageName);
            sb.append(", ");
        }

        if (!isEmpty(className)) {
            sb.append("className=");
            sb.append(className);
            sb.append(", ");
        }

        if (!isEmpty(data)) {
            sb.append("data=");
            sb.append(data);
            sb.append(", ");
        }

        if (!isEmpty(type)) {
            sb.append("type=");
            sb.append(type);
            sb.append(", ");
        }

        // Extras are printed without a label. An empty but non-null map still prints "{}".
        if (extras != null) {
            sb.append(extras);
            sb.append(", ");
        }

        sb.append('}');
        mStrCache = sb.toString();

        return mStrCache;
    }

    public String getAction() {
        return action;
    }

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategoryList(ArrayList<String> categoryList) {
        this.categoryList = categoryList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    private static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        // A null list is written as a null marker, and createStringArrayList reads it back as
        // null.
        dest.writeStringList(this.categoryList);
        dest.writeString(this.packageName);
        dest.writeString(this.className);
        dest.writeString(this.data);
        dest.writeString(this.type);
        // Written as one serializable HashMap, and read back by readSerializable with an unchecked
        // cast.
        dest.writeSerializable(this.extras);
    }

    public IntentBean() {
    }

    protected IntentBean(Parcel in) {
        this.action = in.readString();
        // Reads must follow the same order as writeToParcel. Swapping any two string fields would
        // silently exchange their values.
        this.categoryList = in.createStringArrayList();
        this.packageName = in.readString();
        this.className = in.readString();
        this.data = in.readString();
        this.type = in.readString();
        this.extras = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<IntentBean> CREATOR = new Parcelable.Creator<IntentBean>() {
        @Override
        public IntentBean createFromParcel(Parcel source) {
            return new IntentBean(source);
        }

        @Override
        public IntentBean[] newArray(int size) {
            return new IntentBean[size];
        }
    };
}
