/*
 * Binds the fields of MemberSubjectView to the views found by id in the source view tree, and
 * undoes that in unbind. Each lookup is required, so a missing id or a view of the wrong type
 * fails the binding with the field name in the message. The window container is also wired to the
 * target's onFocusChange and kept in containerView, so that unbind can remove that listener after
 * clearing every bound field. unbind can run once per binding; a second call throws
 * IllegalStateException.
 */
package com.lordara.video.search.business.subject.member;

import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.AdTipView;
import com.lordara.video.search.business.detail.view.FullscreenLoginPromptView;
import com.lordara.video.search.business.detail.view.FullscreenMenuView;
import com.lordara.video.search.business.detail.view.FullscreenVipCouponView;
import com.lordara.video.search.business.detail.view.VideoLoadingView;
import com.lordara.video.search.business.detail.view.trailer.TrailerEndTipView;

public class MemberSubjectView_ViewBinding implements Unbinder {

    private MemberSubjectView target;

    public MemberSubjectView_ViewBinding(MemberSubjectView target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.subject_member_recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.subject_member_bg, "field 'bg'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.subject_member_title, "field 'title'", TextView.class);

        target.mWindowRoot = Utils.findRequiredViewAsType(source, R.id.subject_member_window_root, "field 'mWindowRoot'", ViewGroup.class);
        // Looked up as a plain View first, so the same instance can be cast for the field and also
        // given the focus listener.
        View view = Utils.findRequiredView(source, R.id.subject_member_window_container, "field 'mWindowVideoContainer' and method 'onFocusChange'");
        target.mWindowVideoContainer = Utils.castView(view, R.id.subject_member_window_container, "field 'mWindowVideoContainer'", ViewGroup.class);
        // Kept so unbind can detach the listener after the target's field has been cleared.
        containerView = view;

        // Forwards every focus change of the window container to the target's scale animation.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });

        target.mWindowLoadingView = Utils.findRequiredViewAsType(source, R.id.subject_member_window_loading_view, "field 'mWindowLoadingView'", VideoLoadingView.class);
        target.mWindowAdTipView = Utils.findRequiredViewAsType(source, R.id.subject_member_window_ad_tip_view, "field 'mWindowAdTipView'", AdTipView.class);
        target.mMemberWindowTipView = Utils.findRequiredViewAsType(source, R.id.subject_member_window_tip, "field 'mMemberWindowTipView'", MemberWindowTipView.class);
        target.mWindowTipView = Utils.findRequiredViewAsType(source, R.id.subject_member_window_trailer_end_tip, "field 'mWindowTipView'", TrailerEndTipView.class);

        target.mFullVideoContainer = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_video_container, "field 'mFullVideoContainer'", ViewGroup.class);
        target.mFullLoadingView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_loading_view, "field 'mFullLoadingView'", VideoLoadingView.class);
        target.mFullAdTipView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_ad_tip_view, "field 'mFullAdTipView'", AdTipView.class);
        target.mFullscreenLoginPromptView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_login_prompt, "field 'mFullscreenLoginPromptView'", FullscreenLoginPromptView.class);
        target.mFullscreenVipCouponView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_vip_coupon, "field 'mFullscreenVipCouponView'", FullscreenVipCouponView.class);
        target.mFullscreenMenuView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_menu_view, "field 'mFullscreenMenuView'", FullscreenMenuView.class);
        target.mFullTipView = Utils.findRequiredViewAsType(source, R.id.subject_member_fullscreen_trailer_end_tip, "field 'mFullTipView'", TrailerEndTipView.class);
    }

    @Override
    public void unbind() {
        MemberSubjectView subjectView = target;
        if(subjectView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeat call fails the null check above.
        target = null;

        // Nulls every bound field, so the target no longer holds the views of the tree it was
        // bound to.
        subjectView.mRecyclerView = null;
        subjectView.bg = null;
        subjectView.title = null;

        subjectView.mWindowRoot = null;
        subjectView.mWindowVideoContainer = null;

        subjectView.mWindowLoadingView = null;
        subjectView.mWindowAdTipView = null;
        subjectView.mMemberWindowTipView = null;
        subjectView.mWindowTipView = null;

        subjectView.mFullVideoContainer = null;
        subjectView.mFullLoadingView = null;
        subjectView.mFullAdTipView = null;
        subjectView.mFullscreenLoginPromptView = null;
        subjectView.mFullscreenVipCouponView = null;
        subjectView.mFullscreenMenuView = null;
        subjectView.mFullTipView = null;

        // The anonymous listener captured the target, so removing it drops the container's link
        // back to the target.
        containerView.setOnFocusChangeListener(null);
        containerView = null;
    }

    /**
     * The window container view, held from construction until unbind.
     */
    private View containerView;

}
