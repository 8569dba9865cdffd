/*
 * Connects AccountActivity's annotated view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id under source and assigns the result to the
 * matching field on target, checking the widget class wherever the field has a specific type. The
 * quoted field names label any lookup failure. unbind clears the stored target first and then
 * nulls every field, so the activity stops holding its views.
 */
package com.lordara.video.search.business.vip.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    /**
     * Utils.findRequiredView throws when an id is absent from source, so binding stops at the
     * first missing view instead of leaving a null field.
     */
    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        // The first three lookups are plain Views with no class check. The rest are cast to
        // TextView, ImageView, RecyclerView or Button.
        target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEmptyTitleView = Utils.findRequiredViewAsType(source, R.id.empty2_title, "field 'mEmptyTitleView'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivHead'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.pay_name, "field 'tvPhone'", TextView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.pay_vip, "field 'ivVip'", ImageView.class);
        target.tvMember = Utils.findRequiredViewAsType(source, R.id.pay_membertime, "field 'tvMember'", TextView.class);
        target.tvCombo = Utils.findRequiredViewAsType(source, R.id.combo_name, "field 'tvCombo'", TextView.class);
        target.mVipName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mVipName'", TextView.class);
        target.mVipAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mVipAccount'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mManageAyto = Utils.findRequiredViewAsType(source, R.id.bg_pay_login_button, "field 'mManageAyto'", Button.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryLayout = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mEmptyTitleView = null;
        target.mVipIcon = null;
        target.ivHead = null;
        target.tvPhone = null;
        target.ivVip = null;
        target.tvMember = null;
        target.tvCombo = null;
        target.mVipName = null;
        target.mVipAccount = null;
        target.mRecyclerView = null;
        target.mManageAyto = null;
    }
}
