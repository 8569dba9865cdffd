/*
 * Wraps another OkHttp RequestBody so that its bytes pass through a counting sink, which reports
 * upload progress as a whole percent to an observer on the UI thread. Content type and length come
 * from the wrapped body. writeTo wraps the sink OkHttp passes in, lets the wrapped body write into
 * that wrapper, then flushes and closes it.
 */
package com.zalnotix.base.http.request.base.bean;

import com.lordara.base.utils.ThreadUtils;
import com.zalnotix.base.http.inter.IHttpUploadFileObserver;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {

    /**
     * May be null; progress is then still counted, but no callback is posted.
     */
    private IHttpUploadFileObserver mObserver;

    private RequestBody mRequestBody;

    private BufferedSink bufferedSink;

    /**
     * 构造方法
     *
     * @param observer observer
     * @param requestBody requestBody
     */
    public UploadFileRequestBody(IHttpUploadFileObserver observer, RequestBody requestBody) {
        this.mObserver = observer;
        this.mRequestBody = requestBody;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built anew on each call, around the sink given to that call.
        bufferedSink = Okio.buffer(getSink(sink, mObserver));
        mRequestBody.writeTo(bufferedSink);
        bufferedSink.flush();
        // ForwardingSink passes close on to its delegate, so this also closes the sink OkHttp
        // handed to writeTo.
        bufferedSink.close();
    }

    /**
     * 使用ForwardingSink重写write方法，统计上传进度
     *
     * @param sink sink
     * @param observer observer
     * @return Sink
     */
    private Sink getSink(Sink sink, final IHttpUploadFileObserver observer) {
        return new ForwardingSink(sink) {
            // Each writeTo call gets a new anonymous sink from getSink, so these counters start
            // from zero for every write of the body.
            private long total;    //总共需要上传的大小
            private long current;  //当前上传的总大小
            private int last = 0; //上一次回调的进度

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched lazily on the first write, using the wrapped body's length
                // through contentLength.
                if (0 == total) {
                    total = contentLength();
                }
                current += byteCount;
                // The percent is derived from bytes written so far. Example: current 51200 of
                // total 102400 gives 5120000 / 102400 = 50.
                final int now = (int) ((long)(current * 100) / total);

                // A callback fires only when the percent rises. Since last starts at 0, there are
                // at most 100 callbacks per write, one for each step from 1 to 100, however many
                // chunks arrive.
                if (last < now) {
                    if (observer != null) {
                        // now is final and captured by the runnable, so the UI thread sees the
                        // percent from this write even if later writes happen before it runs.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                observer.onProgress(now);
                            }
                        });
                    }
                    last = now;
                }
            }
        };
    }
}
