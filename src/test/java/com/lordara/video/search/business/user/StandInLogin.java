/*
 * Test helper that runs the QR login over HTTP against the host named by the video.api.host system
 * property. signIn asks for a QR code and opens its URL as the phone confirming. It then reads the
 * status for the key in that URL and writes tokens, timestamps and phone into SharedPrefs and
 * UserSession. Finally it binds the box with LoginInfoReq and loads VIP info, waiting on each
 * step. get adds the current access token as a Bearer header on each call, so calls made after
 * signIn carry the signed-in user's token.
 */
package com.lordara.video.search.business.user;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordara.base.TestEnv;
import com.lordara.video.search.data.LoginInfoReq;
import com.lordara.video.search.data.LoginInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Test set-up: a user signed in as the QR login leaves it (tokens stored, box bound, VIP info held). */
public final class StandInLogin {
    private StandInLogin() {
    }

    /** Opens a URL as the phone (or the app, with its token) would; returns the answer's text. */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + UserSession.getAccessToken());
        // HttpURLConnection's getInputStream throws for status 400 and above, so those bodies are
        // read from the error stream and returned as text instead of raising.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body has no token and gives an empty string.
            return s.hasNext() ? s.next() : "";
        }
    }

    public static void signIn() throws Exception {
        String base = "http://" + System.getProperty("video.api.host");
        // The data object's qrcode field is the URL a phone would open; it is both confirmed and
        // mined for the key below.
        String url = data(get(base + "/api/wxmp/qrcode")).get("qrcode").getAsString();
        get(url);                                                     // the phone confirms
        // indexOf finds qrcode= and 7 is its length, so the key is everything after it; for
        // example, ...?qrcode=abc gives abc.
        JsonObject st = data(get(base + "/api/wxmp/qrcode-status?qrcodeKey=" + url.substring(url.indexOf("qrcode=") + 7)));
        SharedPrefs p = SharedPrefs.getInstance();
        p.putString("accesstoken", st.get("access_token").getAsString());
        p.putString("refreshtoken", st.get("refresh_token").getAsString());
        p.putLong("refreshtokentimestamp", System.currentTimeMillis());
        p.putLong("refreshtokentimestamp15", System.currentTimeMillis());
        UserSession.saveLoginPhoneWhole(st.get("mobile").getAsString());
        // A one-element array lets the anonymous observer set the flag the wait below polls.
        boolean[] bound = {false};
        new LoginInfoReq(st.get("access_token").getAsString(), "wx", RuntimeEnvironment.getApplication())
                .execute(new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String tag, Object o) {
                        bound[0] = true;
                    }
                }, LoginInfoResp.class);
        TestEnv.await("box bound to the account", () -> bound[0]);
        // Runs only once binding is done; the wait then needs a non-empty phone in the VIP info,
        // not just a non-null object.
        new VipInfoRequester().requestVipInfo(null);
        TestEnv.await("VIP info of the user", () -> UserSession.getVipInfo() != null && !UserSession.getVipInfo().getPhone().isEmpty());
    }

    /**
     * Parses a response body and returns its data wrapper, from which both calls above read their
     * fields.
     */
    private static JsonObject data(String json) {
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
    }
}
