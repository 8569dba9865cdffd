/*
 * Turns a slot view type id into a new view by testing it against slot type names with the base
 * factory's isMatched, in a fixed order, and returning the view class of the first name that
 * matches. Ids that match none of the names go to the base factory. The base factory's fallback
 * hook is overridden to return a CheckUpdateSlotView.
 */
package com.lordara.video.search.dlayout;

import android.content.Context;
import android.view.View;

import com.lordara.video.search.dlayout.slotview.AppRcmdSlotView;
import com.lordara.video.search.dlayout.slotview.AppSlotView;
import com.lordara.video.search.dlayout.slotview.CheckUpdateSlotView;
import com.lordara.video.search.dlayout.slotview.CornerSlotView;
import com.lordara.video.search.dlayout.slotview.CornerTitleSlotView;
import com.lordara.video.search.dlayout.slotview.CouponSlotView;
import com.lordara.video.search.dlayout.slotview.FutureSlotView;
import com.lordara.video.search.dlayout.slotview.LastPlaySlotView;
import com.lordara.video.search.dlayout.slotview.LinkageSlotView;
import com.lordara.video.search.dlayout.slotview.LogoutSlotView;
import com.lordara.video.search.dlayout.slotview.MyAppSlotView;
import com.lordara.video.search.dlayout.slotview.NoFocusSlotView;
import com.lordara.video.search.dlayout.slotview.PictureSlotView;
import com.lordara.video.search.dlayout.slotview.PureSlotView;
import com.lordara.video.search.dlayout.slotview.RecommendCoverSlotView;
import com.lordara.video.search.dlayout.slotview.RecommendSlotView;
import com.lordara.video.search.dlayout.slotview.RecordSlotView;
import com.lordara.video.search.dlayout.slotview.RedEnvelopeSlotView;
import com.lordara.video.search.dlayout.slotview.SigninSlotView;
import com.lordara.video.search.dlayout.slotview.ToggleSlotView;
import com.lordara.video.search.dlayout.slotview.UserCouponSlotView;
import com.lordara.video.search.dlayout.slotview.UserInfoSlotView;
import com.lordara.video.search.dlayout.slotview.UserSlotView;
import com.lordara.video.search.dlayout.slotview.VideoSlotView;
import com.lordara.video.search.dlayout.slotview.VipGuideSlotView;
import com.lordara.video.search.dlayout.slotview.VipPageSlotView;
import com.lordara.video.search.dlayout.slotview.VipSlotView;
import com.lordara.video.search.dlayout.slotview.VipTopSlotView;
import com.zalnotix.ui.dynamiclayout.component.VSlotViewFactory;

public class DynamicSlotViewFactory extends VSlotViewFactory {

    /**
     * The type is an int id, and isMatched relates it to the names below; how ids and names
     * correspond is set in the base class.
     */
    @Override
    public View createSlotView(Context context, int type) {
        // Each branch builds a fresh view on every call; nothing is cached or reused here.
        if (isMatched(type, "lastplay")) {
            return new LastPlaySlotView(context);

        } else if (isMatched(type, "corner")) {
            return new CornerSlotView(context);

        } else if (isMatched(type, "picture")) {
            return new PictureSlotView(context);

        } else if (isMatched(type, "cornerTitle")) {
            return new CornerTitleSlotView(context);

        } else if (isMatched(type, "toggle")) {
            return new ToggleSlotView(context);

        } else if (isMatched(type, "userInfo")) {
            return new UserInfoSlotView(context);

        } else if (isMatched(type, "record")) {
            return new RecordSlotView(context);

        } else if (isMatched(type, "vip")) {
            // "vip", "vippage", "vipguide" and "viptop" are separate names, and each has its own
            // view class.
            return new VipSlotView(context);

        } else if (isMatched(type, "coupon")) {
            return new CouponSlotView(context);

        } else if (isMatched(type, "hongbao")) {
            // The "hongbao" type name maps to RedEnvelopeSlotView.
            return new RedEnvelopeSlotView(context);

        } else if (isMatched(type, "logout")) {
            return new LogoutSlotView(context);

        } else if (isMatched(type, "vippage")) {
            return new VipPageSlotView(context);

        } else if (isMatched(type, "vipguide")) {
            return new VipGuideSlotView(context);

        } else if (isMatched(type, "usercoupon")) {
            return new UserCouponSlotView(context);

        } else if (isMatched(type, "signin")) {
            return new SigninSlotView(context);

        } else if (isMatched(type, "linkage")) {
            return new LinkageSlotView(context);

        } else if (isMatched(type, "pure")) {
            return new PureSlotView(context);

        } else if (isMatched(type, "future")) {
            return new FutureSlotView(context);

        } else if (isMatched(type, "recommend")) {
            // "recommend" and the later "coverstory" map to different views: RecommendSlotView
            // here, RecommendCoverSlotView below.
            return new RecommendSlotView(context);

        } else if (isMatched(type, "noFocus")) {
            return new NoFocusSlotView(context);

        } else if (isMatched(type, "viptop")) {
            return new VipTopSlotView(context);

        } else if (isMatched(type, "user")) {
            // "user" is a separate name from "userInfo" and "usercoupon", which are tested earlier
            // and have their own views.
            return new UserSlotView(context);
        } else if (isMatched(type, "coverstory")) {
            return new RecommendCoverSlotView(context);
        } else if (isMatched(type, "app")) {
            return new AppSlotView(context);
        } else if (isMatched(type, "appRcmd")) {
            return new AppRcmdSlotView(context);
        } else if (isMatched(type, "myApp")) {
            return new MyAppSlotView(context);
        } else if (isMatched(type, "video")) {
            // These are the views that VideoExposureHelper looks for among newly exposed views.
            return new VideoSlotView(context);
        } else {
            // Names not listed here are handled by the base factory.
            return super.createSlotView(context, type);
        }
    }

    /**
     * Fallback hook of the base factory; this override ignores the type and returns a new
     * CheckUpdateSlotView every time.
     */
    @Override
    protected View createFallbackView(Context context, int type) {
        return new CheckUpdateSlotView(context);
    }
}
