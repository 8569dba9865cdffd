/*
 * Opens DetailActivity for a program and type against the local server and checks what it renders
 * by collecting texts from the view tree. open, texts and signIn are also used by
 * DetailCashCardTest. signIn writes tokens to SharedPrefs as a login would; the favourite test
 * then checks both the local DAO row and the server's query answer. Another test checks that a VIP
 * episode for a user without VIP ends at the member toast.
 */
package com.lordara.video.search.business.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.view.EpisodeItemView;
import com.lordara.video.search.business.detail.view.EpisodeSectionView;
import com.lordara.video.search.data.FavoriteReq;
import com.lordara.video.search.data.FavoriteResp;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.database.bean.FavoriteBean;
import com.lordara.video.search.utils.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The detail page against the API stand-in: its sections, the favourite button, and a VIP episode for a user without VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class DetailActivityTest {
    /**
     * Stored by signIn as the login phone, and the user key that stored() looks up.
     */
    private static final String USER = "13800000000";

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    /**
     * Returns once the title has text, the first sign the detail answer was applied; callers then
     * wait for their own sections.
     */
    static DetailActivity open(long programId, int typeId) throws Exception {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.createIntent(
                RuntimeEnvironment.getApplication(), programId, typeId, null, "test")).setup().get();
        TestEnv.await("detail shown", () -> ((TextView) activity.findViewById(R.id.detail_title_txt)).getText().length() > 0);
        return activity;
    }

    /**
     * Collects TextView texts depth first into out and descends only into VISIBLE groups, so
     * hidden sections drop out, though a hidden TextView is still added.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void showsInfoEpisodesAndSections() throws Exception {
        DetailActivity activity = open(1002, 2);
        View page = activity.findViewById(R.id.detail_section_container);
        // containsAll ignores order and extra texts, so the wait ends only when every listed text
        // has appeared at least once.
        TestEnv.await("info, episodes, actors, highlights, bloopers, related", () -> texts(page, new ArrayList<>()).containsAll(
                Arrays.asList("笑傲江湖", "演员: 李明,陈静", "6集全", "6", "相关明星", "李明", "本期看点", "笑傲江湖 精彩看点",
                        "周边花絮", "笑傲江湖 花絮", "相关推荐", "相关影片", "星际旅程")));
    }

    static void signIn() {
        SharedPrefs prefs = SharedPrefs.getInstance();   // signed in, as the login screens store it
        prefs.putString("accesstoken", "a");
        prefs.putString("refreshtoken", "r");
        prefs.putLong("refreshtokentimestamp15", System.currentTimeMillis());
        prefs.putString("loginphonewhole", USER);
    }

    @Test
    public void favouriteIsStoredSyncedAndRemoved() throws Exception {
        signIn();
        DetailActivity activity = open(1002, 2);
        TextView button = activity.findViewById(R.id.detail_fav_btn);

        button.performClick();
        TestEnv.await("favourite stored", () -> stored() != null && "已收藏".contentEquals(button.getText()));
        // Each poll runs the query on its own executor thread and waits with get(); the list must
        // hold exactly one entry, for program 1002.
        TestEnv.await("favourite synced", () -> Executors.newSingleThreadExecutor().submit(() -> {
            FavoriteResp resp = (FavoriteResp) new FavoriteReq("query", new ArrayList<>()).executeSyn(FavoriteResp.class).getResult();
            return resp.getList().size() == 1 && resp.getList().get(0).getProgramId() == 1002;
        }).get());

        ShadowLooper.idleMainLooper();   // the click listener takes clicks again once the looper ran
        button.performClick();
        TestEnv.await("favourite removed", () -> stored() == null && "收藏".contentEquals(button.getText()));
        ShadowLooper.idleMainLooper();
    }

    private static FavoriteBean stored() throws Exception {
        // The DAO is read on another thread and get() blocks for the row, or null when none
        // matches USER and 1002.
        return Executors.newSingleThreadExecutor().submit(() -> WaDatabase.getInstance().favoriteDao().findByKey(USER, 1002L)).get();
    }

    @Test
    public void vipEpisodeWithoutVipStopsAtTheMemberPrompt() throws Exception {
        DetailActivity activity = open(1003, 2);
        // episode() returns null while the list is empty, so the wait for episode 3's text comes
        // first.
        TestEnv.await("episodes shown", () -> texts(activity.findViewById(R.id.detail_section_container), new ArrayList<>()).contains("3"));
        episode(activity.findViewById(R.id.detail_section_container), "3").performClick();
        TestEnv.await("member prompt", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("成为会员"));
        assertFalse("nothing played", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("播放认证")));
    }

    @Test
    public void episodeSectionShowsAgainAfterAnEmptyList() throws Exception {
        // Built without an activity, so only setEpisodeData's own visibility handling is tested:
        // an empty list, then one episode, must end VISIBLE.
        EpisodeSectionView section = new EpisodeSectionView(RuntimeEnvironment.getApplication());
        section.setEpisodeData(Collections.emptyList());
        section.setEpisodeData(Collections.singletonList(new VideoDetailResp.EpisodeBean(1002, 100201)));
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    /**
     * Returns the first EpisodeItemView, depth first, whose texts include number, or null; a view
     * that is not a group ends its branch at once.
     */
    private static View episode(View view, String number) {
        if (view instanceof EpisodeItemView && texts(view, new ArrayList<>()).contains(number)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = episode(((ViewGroup) view).getChildAt(i), number);
            if (found != null) return found;
        }
        return null;
    }
}
