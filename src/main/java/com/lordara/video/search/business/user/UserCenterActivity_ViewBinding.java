/*
 * Looks up every bound view of UserCenterActivity in the inflated layout, assigns each to its
 * field, and nulls them all on unbind.
 */
package com.lordara.video.search.business.user;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class UserCenterActivity_ViewBinding implements Unbinder {

    private UserCenterActivity activity;

    /**
     * Each lookup fails with the quoted field name if the id is absent; the typed lookups also
     * fail when the view has a different class.
     */
    public UserCenterActivity_ViewBinding(UserCenterActivity activity, View v) {
        this.activity = activity;
        activity.mRootView = Utils.findRequiredView(v, R.id.root_view, "field 'mRootView'");
        activity.mHeadLayout = Utils.findRequiredView(v, R.id.layout_head_view, "field 'mHeadLayout'");
        activity.mSlotContainer = Utils.findRequiredView(v, R.id.slot_container, "field 'mSlotContainer'");
        activity.ivUserHead = Utils.findRequiredViewAsType(v, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
        activity.mHeadV = Utils.findRequiredView(v, R.id.iv_user_head_v, "field 'mHeadV'");
        activity.tvAuthAccount = Utils.findRequiredViewAsType(v, R.id.user_auth_account, "field 'tvAuthAccount'", TextView.class);

        activity.mUserView = Utils.findRequiredViewAsType(v, R.id.group_user_info, "field 'mUserView'", Group.class); //用户显示布局
        activity.tvUserName = Utils.findRequiredViewAsType(v, R.id.tv_user_name, "field 'tvUserName'", TextView.class);//用户名
        activity.tvUserPhone = Utils.findRequiredViewAsType(v, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class); //手机号
        activity.tvTip = Utils.findRequiredViewAsType(v, R.id.tv_login_tip, "field 'tvTip'", TextView.class);//提示
        activity.tvMemebrTime = Utils.findRequiredViewAsType(v, R.id.tv_user_membertime, "field 'tvMemebrTime'", TextView.class);//会员到期时间
        activity.mLoginView = Utils.findRequiredViewAsType(v, R.id.group_login_view, "field 'mLoginView'", Group.class);//用户未登录时显示布局

        activity.btnLogin = Utils.findRequiredViewAsType(v, R.id.btn_login, "field 'btnLogin'", UserLoginButton.class);//登录


    }

    @Override
    public void unbind() {
        UserCenterActivity activity = this.activity;
        // Clearing the reference first makes a repeated unbind throw rather than null the fields
        // twice.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.mRootView = null;
        activity.mHeadLayout = null;
        activity.mSlotContainer = null;
        activity.ivUserHead = null;
        activity.mHeadV = null;
        activity.tvAuthAccount = null;
        activity.mUserView = null;
        activity.tvUserName = null;
        activity.tvUserPhone = null;
        activity.tvTip = null;
        activity.tvMemebrTime = null;
        activity.mLoginView = null;
        activity.btnLogin = null;

    }
}
