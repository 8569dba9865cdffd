/*
 * Downloads a URL to a local file, reports progress as a throttled percentage, and honours a
 * cancel flag that another thread may set. downloadApk picks an HTTP proxy when the active network
 * is mobile, recreates the target file, opens a connection with 30-second timeouts and copies the
 * body in 1 KB chunks. A progress report is sent only when the percentage has changed and more
 * than PROGRESS_TIME_FRESH ms have passed. The last percentage and report time stay on the
 * instance across downloads.
 */
package com.valsaro.player.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络链接相关操作
 *
 */
public class NetworkHelper {
    /**
     * 下载过程中 更新进程的时间间隔 单位：ms。
     */
    public static final int PROGRESS_TIME_FRESH = 2000;

    private static final int CONNET_TIME_OUT = 30 * 1000;
    private static final int READ_TIME_OUT = 30 * 1000;

    private Proxy mProxy = null;
    private Context mContext;
    /**
     * Volatile, so a cancel from another thread is seen by the copy loop. downloadApk never resets
     * it, so after a cancel the next download stops after its first chunk unless setCancel(false)
     * is called first.
     */
    private volatile boolean mCancel = false;

    /**
     * These start values let the first report through: -1 matches no real percentage, and time 0
     * is more than 2000 ms ago.
     */
    private int mLastProcess = -1;
    private long mLastUpdateTime = 0L;

    private IDownloadListenter mDownloadListener;

    /**
     * 下载过程中的监听
     *
     */
    interface IDownloadListenter {
        /**
         * 更新进度
         *
         * @param process for percentage
         */
        void onProgressUpdate(int process);
    }

    public NetworkHelper(Context context) {
        mContext = context;
        setDefaultHostnameVerifier();
    }

    /**
     * 设置是否取消下载
     *
     * @param value
     */
    public void setCancel(boolean value) {
        mCancel = value;
    }

    /**
     * 判断是否被取消了
     *
     * @return
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * 设置下载进度监听器
     *
     * @param listener
     */
    public void setDownloadListener(IDownloadListenter listener) {
        mDownloadListener = listener;
    }

    /**
     * 代理相关
     */
    private void detectProxy() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        // 手机网络
        if (ni != null && ni.isAvailable()
                && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only a non-null host creates a proxy; otherwise mProxy keeps whatever value it
            // already had.
            String proxyHost = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();

            if (proxyHost != null) {
                InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
                mProxy = new Proxy(Proxy.Type.HTTP, sa);
            }
        }
    }

    private void setDefaultHostnameVerifier() {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Forwards to the verifier that was the default when this helper was built. The setter is
        // static, so each new NetworkHelper wraps the previous wrapper.
        HostnameVerifier verifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return defaultVerifier.verify(hostname, session);
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    /**
     * 下载
     *
     * @param context
     * @param url
     * @param path
     * @return true 为下载成功
     */
    public boolean downloadApk(final Context context, final String url,
                               final String path) {
        detectProxy();

        boolean isSuccess = false;
        File apkFile = null;
        HttpURLConnection url_Con = null;
        InputStream is = null;
        FileOutputStream stream = null;

        try {
            apkFile = createFile(path);
            url_Con = createConnection(url);
            url_Con.connect();

            // createFile has just recreated the file empty, so the total equals the reported
            // content length. An unknown length (-1) makes the total non-positive, and the loop
            // then skips progress.
            long totalFileLength = url_Con.getContentLength()
                    + apkFile.length();
            is = url_Con.getInputStream();

            stream = new FileOutputStream(apkFile);
            byte[] temp = new byte[1024];
            int len;
            while ((len = is.read(temp)) > 0) {
                stream.write(temp, 0, len);
                if (mCancel) {
                    break;
                }

                if (mDownloadListener == null || totalFileLength <= 0) {
                    continue;
                }
                // With a 2,000,000-byte body, after 500,000 bytes are written the ratio is 0.25,
                // which gives process 25.
                float fileLenth = apkFile.length();

                // 根据下载的进度来更新
                int process = (int) ((fileLenth / totalFileLength) * 100);
                if (mLastProcess == process) {
                    continue;
                }

                // If the time gate refuses, mLastProcess is not updated, so the same percentage
                // can still be reported on a later chunk.
                if (updateProgress()) {
                    mDownloadListener.onProgressUpdate(process);
                    mLastProcess = process;
                }
            }
            // 读完才算成功，取消时 len 仍大于 0
            isSuccess = len <= 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * 创建文件
     *
     * @param path
     * @return
     * @throws IOException
     */
    private File createFile(String path) throws IOException {
        // An existing file is deleted and recreated, so every download starts from zero bytes.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();

        return file;
    }

    /**
     * 网络连接设置
     *
     * @param targetURl
     * @return
     * @throws IOException
     */
    private HttpURLConnection createConnection(String targetURl)
            throws IOException {

        URL url = new URL(targetURl);

        HttpURLConnection con = null;
        if (mProxy != null) {
            con = (HttpURLConnection) url.openConnection(mProxy);
        } else {
            con = (HttpURLConnection) url.openConnection();
        }

        con.setConnectTimeout(CONNET_TIME_OUT);
        con.setReadTimeout(READ_TIME_OUT);

        con.setDoInput(true);

        return con;
    }

    /**
     * 更新下载过程 需要隔固定时间 PROGRESS_TIME_FRESH
     *
     * @return
     */
    private boolean updateProgress() {
        long time = System.currentTimeMillis();
        // The interval is strictly greater than 2000 ms: a call exactly 2000 ms after the last
        // report returns false and keeps the old time.
        boolean isUpdate = (time - mLastUpdateTime) > PROGRESS_TIME_FRESH;
        if (isUpdate) {
            mLastUpdateTime = time;
        }

        return isUpdate;
    }
}
