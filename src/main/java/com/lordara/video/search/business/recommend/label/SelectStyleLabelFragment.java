/*
 * Shows a flat list of style labels built from JSON passed in the fragment arguments.
 * onViewCreated parses the JSON into channel type groups, flattens each group's tags into post
 * beans, then groups those beans by tag name so each distinct name appears once as a label in the
 * inherited adapter. After a short delay it focuses the first item and signals the ready listener.
 * getTagsByName exposes the grouping, so it returns null until onViewCreated has parsed the data.
 */
package com.lordara.video.search.business.recommend.label;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordara.video.search.data.GuideTagResp;
import com.lordara.video.search.data.bean.GuideTagBean;
import com.lordara.video.search.data.bean.GuideTagPostBean;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.report.DplusEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择风格标签Fragment
 */
public class SelectStyleLabelFragment extends BaseSelectLabelFragment {

    /**
     * Maps each tag name to every post bean carrying that name, across all type groups; null until
     * onViewCreated parses data.
     */
    private HashMap<String, List<GuideTagPostBean>> tagsByName;

    /**
     * The JSON string travels in the arguments bundle under "tagData", so it is read back when the
     * view is created.
     */
    public static SelectStyleLabelFragment newInstance(String tagData) {
        SelectStyleLabelFragment fragment = new SelectStyleLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagData", tagData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built up as type names joined by "/", e.g. groups "Action" then "Comedy" give
     * "Action/Comedy".
     */
    private String channelPath = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppLog.debug("SelectLabel_Style", "bundle null");
            return;
        }

        String tagData = bundle.getString("tagData");
        // Covers both a missing key and an empty string; either way no labels are shown and the
        // ready listener is never called.
        if (TextUtils.isEmpty(tagData)) {
            AppLog.debug("SelectLabel_Style", "数据内容为空");
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<GuideTagResp.ChannelTagBean>>() {
        }.getType();
        List<GuideTagResp.ChannelTagBean> channelTagBeanList = gson.fromJson(tagData, type);
        List<GuideTagPostBean> postBeanList = new ArrayList<>();
        for (GuideTagResp.ChannelTagBean channelTagBean : channelTagBeanList) {
            // The separator goes in only after the first name, so the path never starts with "/".
            if (!TextUtils.isEmpty(channelPath)) {
                channelPath = channelPath + "/";
            }
            channelPath = channelPath + channelTagBean.getTypeName();
            // Every tag is copied into its own post bean that also records its group's type id and
            // name, so one tag name in two groups yields two beans.
            for (GuideTagBean tagBean : channelTagBean.getTags()) {
                GuideTagPostBean postBean = new GuideTagPostBean();
                postBean.setTypeId(channelTagBean.getTypeId());
                postBean.setTypeName(channelTagBean.getTypeName());
                postBean.setTagId(tagBean.getTagId());
                postBean.setTagName(tagBean.getTagName());
                postBeanList.add(postBean);
            }
        }

        tagsByName = new HashMap<>();
        for (GuideTagPostBean postBean : postBeanList) {
            String tagName = postBean.getTagName();
            List<GuideTagPostBean> postBeans = tagsByName.get(tagName);
            // The first bean seen for a name creates both the group and the visible label; later
            // duplicates only join the group. For example, group A with "x" and "y" and group B
            // with "x" give labels x and y, and getTagsByName("x") returns two beans.
            if (postBeans == null) {
                postBeans = new ArrayList<>();
                postBeans.add(postBean);
                tagsByName.put(tagName, postBeans);
                // The label takes the tag id of the first bean with this name; ids from duplicates
                // are kept only in the group.
                labels.add(new LabelTagBean(postBean.getTagId(), postBean.getTagName()));
            } else {
                postBeans.add(postBean);
                tagsByName.put(tagName, postBeans);
            }
        }
        adapter.insert(labels);
        //防止加载过快数据未出来，延迟100毫秒获取焦点
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns null if position 0 has not been laid out yet, in which case focus is not
                // requested.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) holder.itemView.requestFocus();
                // Called whether or not focus was taken, so the listener learns the list was
                // filled even if it is empty.
                if (readyListener != null) readyListener.onReady();
            }
        }, 100L);
    }

    @Override
    protected void onLabelSelected(String tagName, boolean isSelected) {
        DplusEvents.reportTypeTagClick(tagName, isSelected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 搜索-首页推荐-选择影片风格标签展示
        DplusEvents.reportStyleTagPageExposure();
    }

    /**
     * Returns null both before parsing and for a name not in the data.
     */
    public List<GuideTagPostBean> getTagsByName(String tagName) {
        return tagsByName != null ? tagsByName.get(tagName) : null;
    }

    private ReadyListener readyListener;

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * Notified once per onViewCreated that reaches the delayed post, after the first item has had
     * a chance to take focus.
     */
    interface ReadyListener {
        void onReady();
    }

    @Override
    protected boolean isChannelLevel() {
        return false;
    }
}
