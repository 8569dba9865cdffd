package com.lordara.base.daemon_service.api.single.pixel.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lordara.base.app.BaseActivity;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.DaemonServiceUtils;

public class SinglePixelActivity extends BaseActivity {

    private static final String TAG = "SinglePixelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate--->启动1像素保活");
        //设定一像素的activity
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        SinglePixeAtyManager.getInstance(this).setSingleActivity(this);

        //启动服务
        DaemonServiceUtils.startDaemonService(this);
    }


    @Override
    protected void onDestroy() {
        L.d(TAG, "onDestroy--->1像素保活被终止");
        DaemonServiceUtils.startDaemonService(getApplicationContext());
        super.onDestroy();
    }

    /**
     * 获取页面名称
     */
    @Override
    protected String getActivityName() {
        return "1像素页面";
    }

    /**
     * 是否上报页面统计
     */
    @Override
    protected boolean isReporterPage() {
        return false;
    }
}
