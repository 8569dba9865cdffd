/*
 * Lets the user choose a pre-release layout version, either from a list requested through
 * HeadPreReq or by typing a time in yyyyMMddHHmm form. initData sets up the list, the default time
 * and the channel label, then sends the list request, and onHttpSuccess fills the adapter. A list
 * click and the submit button both end in applyPrevVersion. It stores the version in SharedPrefs
 * under "PrevVersion" and then requests navigation data. On success it restarts MainActivity in a
 * cleared task and passes it the NaviResp.
 */
package com.lordara.video.search.business.main.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.data.HeadPreReq;
import com.lordara.video.search.data.HeadPreResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.request.NaviRequester;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 布版预览页
 */

public class LayoutPrevActivity extends BaseActivity {

    /**
     * The three views are assigned by LayoutPrevActivity_ViewBinding when the layout is bound, so
     * they are null before that and again after unbind.
     */
    @BindView(R.id.layout_prev_rcy)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_prev_channel_txt)
    TextView mChannelTxt;
    @BindView(R.id.layout_prev_version_edt)
    EditText mVersionEdt;

    private PrevItemAdapter adapter;
    /**
     * One pattern both formats the default text and parses the submitted text, so the prefilled
     * value always parses back. A valid entry has 12 digits: four for the year and two each for
     * month, day, hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_prev;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The recycler and adapter are set up before the request is sent, so adapter is non-null
        // when onHttpSuccess hands it the list.
        initRecycler();
        initVersion();
        initChannel();

        requestPrevList();
    }

    private void initRecycler() {
        mRecyclerView.addItemDecoration(new OffsetDecoration(0, 5));
        adapter = new PrevItemAdapter();
        mRecyclerView.setAdapter(adapter);
        //RecyclerView LayoutManager
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(this);
        //RecyclerView 焦点分发器
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initChannel() {
        String channel = AppUtils.getChannel(this);
        // An empty channel or the literal "none" is shown as "comm".
        if (TextUtils.isEmpty(channel) || "none".equals(channel)) {
            channel = "comm";
        }
        mChannelTxt.setText("渠道名：" + channel);
    }

    private void initVersion() {
        // The field starts at the current minute, so submitting it unchanged applies the present
        // time.
        mVersionEdt.setText(dateFormat.format(new Date()));
    }

    private void requestPrevList() {
        HeadPreReq req = new HeadPreReq();
        req.execute(this, HeadPreResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        // The response is cast to HeadPreResp whatever the tag, and its list goes to showPrevList.
        HeadPreResp resp = (HeadPreResp) data;
        showPrevList(resp.list);
    }

    private void showPrevList(List<HeadPreResp.PrevItem> list) {
        // A null or empty list leaves the adapter as it was and only shows a toast.
        if (list == null || list.isEmpty()) {
            showToast("无数据");
        } else {
            adapter.set(list);
        }
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError errorData) {
        showToast("获取预发布列表失败");
    }

    @OnClick(R.id.layout_prev_submit_btn)
    public void onSubmitClick(View view) {
        String txt = mVersionEdt.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            showToast("请先按格式输入一个时间");
        } else {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
                // of failing. ParseException comes only when the text does not begin with a
                // parseable date.
                Date date = dateFormat.parse(txt);
                // Dividing epoch milliseconds by 1000 gives epoch seconds, which are then narrowed
                // to int and applied.
                int preVer = (int) (date.getTime() / 1000);
                Log.d("LayoutPrevActivity", "输入：" + txt + "，preVer=" + preVer);
                applyPrevVersion(preVer);
            } catch (ParseException e) {
                showToast("时间格式不对，请重新输入");
            }
        }
    }

    private void applyPrevVersion(int preVer) {
        // The version is saved before the navigation request, so it stays stored even when that
        // request fails.
        saveVersion(preVer);
        requestNavi(preVer);
    }

    private void saveVersion(int newVer) {
        Log.i("LayoutPrevActivity", "保存预发布版本号:" + newVer);
        SharedPrefs.getInstance().putInt("PrevVersion", newVer);
    }

    private void requestNavi(int preVer) {
        ToastUtils.showShortToast("请稍候，正在请求导航数据...");
        NaviRequester requester = new NaviRequester(new NaviRequester.NaviCallback() {
            @Override
            public void onNaviLoaded(NaviResp navi) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("NaviResp", navi);
                Intent intent = new Intent(LayoutPrevActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task,
                // leaving MainActivity as its only one; finish() then ends this page as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNaviError(int errorCode) {
                // On failure this page stays open, so the user can pick or submit again.
                ToastUtils.showLongToast("导航栏接口失败：" + errorCode);
            }
        });
        requester.requestNavi(preVer);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class PrevItemAdapter extends VSimpleDataAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // createItemView builds every holder, so each one is a TvViewHolder and the cast in
            // the untyped onBindViewHolder holds.
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Delegates to the typed overload below.
            onBindViewHolder((TvViewHolder) holder, position);
        }

        public TvViewHolder createItemView(ViewGroup parent, int viewType) {
            TextView itemView = new TextView(parent.getContext());
            // Text size here is in raw pixels (36 px), and setPadding below also takes pixels (20
            // px top and bottom), so neither is scaled by density.
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0F);
            itemView.setTextColor(0xFFF1F1F1);
            itemView.setGravity(Gravity.CENTER);
            itemView.setFocusable(true);
            itemView.setBackgroundResource(R.drawable.selector_layout_pre_item);
            itemView.setPadding(0, 20, 0, 20);
            return new TvViewHolder(itemView, 450, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            // The super call runs first; the item's time string is then set as the row text.
            super.onBindViewHolder(holder, position);
            HeadPreResp.PrevItem info = (HeadPreResp.PrevItem) getItem(position);
            TextView itemView = (TextView) holder.itemView;
            itemView.setText(info.time);
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View itemView) {
            super.onItemClicked(holder, itemView);
            // The holder's current adapter position picks the item, and its preVer is applied the
            // same way a typed time would be.
            int pos = holder.getAdapterPosition();
            HeadPreResp.PrevItem info = (HeadPreResp.PrevItem) getItem(pos);
            applyPrevVersion(info.preVer);
        }
    }

}
