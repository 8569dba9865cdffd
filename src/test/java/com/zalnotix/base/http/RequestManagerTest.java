package com.zalnotix.base.http;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.host.VerifyTestHostReq;
import com.lordara.video.search.data.AuthCodeReq;
import com.lordara.video.search.data.AuthCodeResp;
import com.lordara.video.search.data.BlackWhiteReq;
import com.lordara.video.search.data.BlackWhiteResp;
import com.lordara.video.search.data.GuideInfoReq;
import com.lordara.video.search.data.GuideInfoResp;
import com.lordara.video.search.data.PhoneLoginReq;
import com.lordara.video.search.data.UploadTagReq;
import com.lordara.video.search.data.bean.GuideTagPostBean;
import com.lordara.video.search.data.comm.SdkResp;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.base.interceptor.RedirectInterceptor;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RequestManagerTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /** What reached the observer. */
    static class Obs implements IHttpObserver<Object> {
        /**
         * The fields are volatile because callbacks run on another thread than the one polling
         * done. Each callback writes done last, so a reader who sees done also sees bean or error.
         */
        volatile Object bean; volatile HttpError error; volatile boolean done;
        public void onHttpSuccess(String id, Object o) { bean = o; done = true; }
        public void onHttpError(String id, int t, HttpError e) { error = e; done = true; }
    }

    /**
     * Starts an async request and blocks until one callback has fired. Only the field for the
     * callback that ran is set; the other stays null.
     */
    static Obs call(BaseRequest req, Class<?> type) throws Exception {
        Obs o = new Obs();
        RequestManager.getInstance().doRequest(o, req, type);
        TestEnv.await("no answer", () -> o.done);
        return o;
    }

    @Test public void getAndPostReachTheStandIn() throws Exception {
        // ciphered GET: parameters and answer through the app's cipher
        BlackWhiteResp bw = (BlackWhiteResp) call(new BlackWhiteReq(), BlackWhiteResp.class).bean;
        assertNotNull(bw.whiteList);
        // plain GET, then POST of a form with the code the stand-in sent
        assertEquals("0000", ((AuthCodeResp) call(new AuthCodeReq("13800000000"), AuthCodeResp.class).bean).code);
        String code = server.api().smsCodes.get("13800000000");
        assertEquals("4002", ((SdkResp) call(new PhoneLoginReq("13800000000", "x", "tv"), SdkResp.class).bean).getCode());
        assertEquals("0000", ((SdkResp) call(new PhoneLoginReq("13800000000", code, "tv"), SdkResp.class).bean).getCode());
    }

    @Test public void getWithCallerContentTypeStaysGet() throws Exception {
        BaseRequest req = new BlackWhiteReq();
        // A JSON Content-Type on a GET must not turn it into a request with a body; the answer
        // still has to parse into a white list.
        req.addHeader("Content-Type", "application/json");
        assertNotNull(((BlackWhiteResp) call(req, BlackWhiteResp.class).bean).whiteList);
    }

    @Test public void keyListRequestsGetAndPost() throws Exception {
        // v3 requests: the key list is fetched first, answers come ciphered with it
        assertEquals(1, ((GuideInfoResp) call(new GuideInfoReq(), GuideInfoResp.class).bean).getIsOpen());
        // Gson fills the tag bean straight from JSON, so the test doesn't depend on the bean's
        // setters.
        GuideTagPostBean tag = new Gson().fromJson("{\"typeId\":1,\"tagId\":2,\"tagName\":\"x\"}", GuideTagPostBean.class);
        assertNull(call(new UploadTagReq(Collections.singletonList(tag)), Object.class).error);
        assertEquals(0, ((GuideInfoResp) call(new GuideInfoReq(), GuideInfoResp.class).bean).getIsOpen());
    }

    @Test public void errorsReachOnHttpError() throws Exception {
        assertEquals(403, call(new VerifyTestHostReq(), Object.class).error.getCode());
        // a plain answer where a ciphered one is expected
        BaseRequest plain = new GetRequest() {
            // An empty second domain name with this fixed API path sends an anonymous GetRequest
            // whose decoding fails, so only error is set.
            protected String getSecondDomainName() { return ""; }
            public String getApi() { return "v2/base/info"; }
        };
        Obs bad = call(plain, Object.class);
        assertNull(bad.bean);
        assertNotNull(bad.error);
        // a server that never answers
        String host = System.getProperty("video.api.host");
        // On loopback with backlog 5, the connection is accepted by the system but nothing reads
        // it. The request therefore ends by its 500 ms timeout, not by a refused connection.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("video.api.host", "127.0.0.1:" + silent.getLocalPort());
            BaseRequest slow = new VerifyTestHostReq().setTimeout(500);
            assertEquals(HttpStatusCode.SC_SOCKET_TIMEOUT, call(slow, Object.class).error.getCode());
        } finally {
            // Runs even when the assertion fails. System.setProperty throws NullPointerException
            // for a null value, so the property must be set before this test.
            System.setProperty("video.api.host", host);
        }
    }

    @Test public void syncKeyListRequestEndsWhenTheKeyListFailsAtOnce() throws Exception {
        // a key list with no domain fails on the calling thread, before the request waits for it
        BaseRequest req = new GuideInfoReq().setV3KeyApiRequestBuilder(new V3KeyApiRequestBuilder().setApi("v3/none"));
        // The synchronous call runs in a FutureTask on its own daemon thread, so a hang fails the
        // test after 30 seconds and can't keep the JVM alive.
        FutureTask<SimpleHttpResponse> task = new FutureTask<>(() -> req.executeSyn(GuideInfoResp.class));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
        // The response must come back with status 600 within 30 seconds; otherwise get throws
        // TimeoutException.
        assertEquals(600, task.get(30, TimeUnit.SECONDS).getStatusCode());
    }

    @Test public void postRedirectedToAnErrorIsRetriedAsGet() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 takes a free port, and backlog 0 uses the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Each request is logged as method and path. /from answers 302 to /to, anything else
        // answers 404, and -1 means no body.
        s.createContext("/", x -> {
            seen.add(x.getRequestMethod() + " " + x.getRequestURI().getPath());
            boolean from = x.getRequestURI().getPath().equals("/from");
            if (from) x.getResponseHeaders().set("Location", "/to");
            x.sendResponseHeaders(from ? 302 : 404, -1);
            x.close();
        });
        s.start();
        try {
            Request post = new Request.Builder().url("http://127.0.0.1:" + s.getAddress().getPort() + "/from")
                    .post(RequestBody.create(null, "x")).build();
            new OkHttpClient.Builder().addInterceptor(new RedirectInterceptor()).build().newCall(post).execute().close();
            // OkHttp follows the 302 by turning the POST into GET /to. The 404 there makes
            // RedirectInterceptor send the original URL again as GET, which redirects to /to once
            // more. Exactly four hits are expected, so no further retry may happen.
            assertEquals(Arrays.asList("POST /from", "GET /to", "GET /from", "GET /to"), seen);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            s.stop(0);
        }
    }
}
