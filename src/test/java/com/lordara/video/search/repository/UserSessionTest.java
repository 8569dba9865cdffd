/*
 * Checks when UserSession posts login events on the EventBus and how it treats a saved user-info
 * answer that has no data. The test object subscribes to LoginEvent and collects each event, then
 * feeds VIP answers in sequence and counts the events after each one.
 */
package com.lordara.video.search.repository;

import com.google.gson.Gson;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A login event goes out only when the VIP info changes: two answers of one login (the login view's, the pay screen's poll) claim a coupon once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UserSessionTest {
    /**
     * A new list for each test instance, filled only while the instance is registered with the
     * default EventBus.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void postsALoginEventOnlyWhenTheVipInfoChanges() {
        EventBus.getDefault().register(this);
        String answer = "{phone:'13800000000',balance:0.3}";
        // The first answer differs from the state held before it, so it posts one event.
        UserSession.setVipInfo(new Gson().fromJson(answer, VipInfoResp.class));
        // A second answer with equal content is not a change, so the count stays at 1.
        UserSession.setVipInfo(new Gson().fromJson(answer, VipInfoResp.class));
        assertEquals(1, events.size());
        // A balance of 0.5 instead of 0.3 counts as a change, so a second event is posted.
        UserSession.setVipInfo(new Gson().fromJson("{phone:'13800000000',balance:0.5}", VipInfoResp.class));
        assertEquals(2, events.size());
        // Clearing the VIP info to null is also a change, which gives the third event.
        UserSession.setVipInfo(null);
        assertEquals(3, events.size());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void savedUserInfoWithoutDataGivesNoUserInfo() {
        // The answer carries only a code and a message and has no data field.
        UserSession.setUserInfo(new Gson().fromJson("{code:'0000',msg:'ok'}", UserInfoResp.class));
        assertNull(UserSession.getUserInfoData());
    }
}
