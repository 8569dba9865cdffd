/*
 * Maps each activity class to the name it reports under, and acts as the registry BaseActivity
 * uses to decide whether a page reports at all. The static block fills the map once, when the
 * class is first used. Registering the same class twice throws there, which makes class
 * initialisation fail. Different classes may share one name. Lookups match only the exact class.
 */
package com.lordara.video.search.base;

import com.lordara.video.search.business.actor.ActorActivity;
import com.lordara.video.search.business.actor.rank.ActorRankActivity;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalActivity;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalCheckActivity;
import com.lordara.video.search.business.catchvideo.CatchActivity;
import com.lordara.video.search.business.childstar.ChildStarActivity;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.actor.ActorListActivity;
import com.lordara.video.search.business.detail.blooper.BlooperListActivity;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.business.detail.highlight.HighlightListActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.history.HistoryActivity;
import com.lordara.video.search.business.history.HistoryChildActivity;
import com.lordara.video.search.business.hot.HotActivity;
import com.lordara.video.search.business.lottery.LotteryPrizeActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.main.preview.LayoutPrevActivity;
import com.lordara.video.search.business.other.ContactActivity;
import com.lordara.video.search.business.quick.QuickActivity;
import com.lordara.video.search.business.recommend.GuideRecommendActivity;
import com.lordara.video.search.business.recommend.RecommendActivity;
import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.business.settings.SettingsActivity;
import com.lordara.video.search.business.splash.SplashActivity;
import com.lordara.video.search.business.splash.SplashIntentActivity;
import com.lordara.video.search.business.subclass.child.SubclassChildActivity;
import com.lordara.video.search.business.subclass.normal.SubclassActivity;
import com.lordara.video.search.business.subject.SubjectActivity;
import com.lordara.video.search.business.task.TaskActivity;
import com.lordara.video.search.business.user.UpdatePhoneNumberActivity;
import com.lordara.video.search.business.user.UserCenterActivity;
import com.lordara.video.search.business.vip.buy.DirectionActivity;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.business.vip.buy.RenewManagerActivity;
import com.lordara.video.search.business.vip.coupon.CouponCenterActivity;
import com.lordara.video.search.business.vip.coupon.MyCouponActivity;
import com.lordara.video.search.business.vip.detail.AccountActivity;
import com.lordara.video.search.business.vip.goldvip.GoldVipActivity;
import com.lordara.video.search.business.vip.record.VipRecordActivity;
import com.lordara.video.search.business.vip.singleprogram.BuyProgramActivity;
import com.lordara.video.search.business.vip.vipright.VipRightActivity;
import com.lordara.video.search.player.ui.CommInstallActivity;
import com.lordara.video.search.tv.LinkinTVPlayerActivity;

import java.util.HashMap;
import java.util.Map;

final class PageReportNames {
    /**
     * The keys are concrete activity classes. Every value in the block is non-empty, so a page
     * counts as a reporter page exactly when its class is a key here.
     */
    private static final Map<Class, String> pageNames = new HashMap<>();

    static {
        // Order does not affect lookups. A duplicate class anywhere in this list causes the second
        // registration to throw.
        registerPageName(SplashActivity.class, "开机广告");
        registerPageName(SplashIntentActivity.class, "通用跳转中转页");
        registerPageName(HotActivity.class, "热播榜");
        registerPageName(ActorRankActivity.class, "明星排行榜");
        registerPageName(ActorActivity.class, "明星详情页");
        registerPageName(FilterActivity.class, "筛选页");
        registerPageName(MyCouponActivity.class, "我的优惠券");
        registerPageName(ChildStarActivity.class, "动画明星页");
        registerPageName(QuickActivity.class, "通用搜索结果页");
        registerPageName(BuyProgramActivity.class, "单片购买页");
        registerPageName(PayActivity.class, "开通会员页");
        registerPageName(UserCenterActivity.class, "个人中心");
        registerPageName(SubjectActivity.class, "专题页");
        registerPageName(HistoryActivity.class, "历史和收藏页");
        registerPageName(HistoryChildActivity.class, "少儿历史和收藏页");
        registerPageName(SubclassActivity.class, "频道页");
        registerPageName(SubclassChildActivity.class, "少儿频道页");
        registerPageName(SearchActivity.class, "搜索页");
        registerPageName(MainActivity.class, "首页");
        registerPageName(DetailActivity.class, "视频详情页");
        registerPageName(FSPlayerActivity.class, "视频播放页");
        registerPageName(LinkinTVPlayerActivity.class, "轮播页");
        registerPageName(CatchActivity.class, "追剧页");
        registerPageName(VipRightActivity.class, "会员权益页");
        registerPageName(ContactActivity.class, "联系我们");
        registerPageName(BlooperListActivity.class, "周边花絮");
        registerPageName(ActorListActivity.class, "相关明星");
        registerPageName(HighlightListActivity.class, "本期看点");
        registerPageName(CommInstallActivity.class, "应用下载安装页");
        registerPageName(VipRecordActivity.class, "新购买记录页");
        registerPageName(AccountActivity.class, "旧购买记录页");
        registerPageName(LayoutPrevActivity.class, "预发布列表页");
        registerPageName(CouponCenterActivity.class, "优惠券中心");
        registerPageName(RenewManagerActivity.class, "自动续费管理");
        registerPageName(DirectionActivity.class, "自动续费说明");
        registerPageName(TaskActivity.class, "哇币任务页");
        registerPageName(GoldVipActivity.class, "送爱奇艺会员页");
        registerPageName(CashWithdrawalActivity.class, "提现活动页");
        registerPageName(CashWithdrawalCheckActivity.class, "提现活动校验页");
        registerPageName(SettingsActivity.class, "常用功能设置页");
        // These two classes share the same report name, which is allowed because only the keys
        // must be unique.
        registerPageName(RecommendActivity.class, "预览播放页");
        registerPageName(GuideRecommendActivity.class, "预览播放页");
        registerPageName(LotteryPrizeActivity.class, "我的奖品页");
        registerPageName(UpdatePhoneNumberActivity.class, "更换手机号");
    }

    /**
     * Only the class key is checked for uniqueness, and names are stored as given. Rejecting a
     * repeated class keeps one activity from silently taking a second name.
     */
    private static void registerPageName(Class clazz, String name) {
        if (pageNames.containsKey(clazz)) {
            // The message includes the class and the name that was rejected, for example
            // "…SearchActivity -> <new name>".
            throw new IllegalArgumentException("重复定义页面:" + clazz.getName() + " -> " + name);
        }
        pageNames.put(clazz, name);
    }

    /**
     * Returns null for any class that was never registered, including subclasses of registered
     * classes. BaseActivity treats null as a page that does not report.
     */
    static String getPageName(Class clazz) {
        return pageNames.get(clazz);
    }
}
