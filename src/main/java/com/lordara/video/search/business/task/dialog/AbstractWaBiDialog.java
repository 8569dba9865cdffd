/*
 * Base for the 哇币 dialogs, which share one layout in two modes chosen by the constructor flag.
 * Detail mode shows the balance and list and hides the image scroller. Rules mode shows the
 * scrollable image, and its up and down arrows appear only when content remains in that direction.
 * show turns on the loading view and reports an exposure, and dismiss removes the stored request
 * and hides loading. Held D-pad keys highlight the matching arrow, through both the dialog's key
 * callbacks and the scroller's key listener.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.business.task.view.WaBiScrollView;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

/**
 * 哇币弹窗基类：规则、明细
 */
abstract class AbstractWaBiDialog extends TranslucentDialog implements View.OnKeyListener, IHttpObserver {
    /**
     * These fields are package-private, so classes in this package can fill the list, balance and
     * image directly.
     */
    Context context;
    ListView listView;//哇币明细页
    TextView balanceView;//哇币余额显示
    ImageView imageView;//哇币规则页

    private View loadingView;
    private ImageView upArrowView;
    private ImageView downArrowView;

    private boolean showDetail;
    /**
     * Read by dismiss, which passes it to removeRequestById; nothing in this class assigns it.
     */
    String requestId;

    AbstractWaBiDialog(Context context, boolean showDetail) {
        super(context);
        this.context = context;
        this.showDetail = showDetail;
        setContentView(R.layout.dialog_wa_bi_task);
        loadingView = findViewById(R.id.dialog_wa_bi_task_loading);
        TextView titleView = (TextView) findViewById(R.id.dialog_wa_bi_task_title);

        balanceView = (TextView) findViewById(R.id.dialog_wa_bi_task_balance);
        listView = (ListView) findViewById(R.id.dialog_wa_bi_task_list);

        imageView = (ImageView) findViewById(R.id.dialog_wa_bi_task_image);
        WaBiScrollView scrollView = (WaBiScrollView) findViewById(R.id.dialog_wa_bi_task_image_root);

        upArrowView = (ImageView) findViewById(R.id.dialog_wa_bi_task_up);
        downArrowView = (ImageView) findViewById(R.id.dialog_wa_bi_task_down);
        // Detail mode hides the image and its scroller; rules mode hides the balance and list and
        // wires the scroller for key and edge events.
        if (showDetail) {
            titleView.setText("哇币明细");
            imageView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            titleView.setText("哇币规则");
            balanceView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            scrollView.setOnKeyListener(this);
            scrollView.setOnScrollChangedListener(new WaBiScrollView.ScrollStateListener() {
                @Override
                public void onEdgeStateChanged(boolean isOnTopEdge, boolean isOnBottomEdge) {
                    // Each arrow is hidden at its own edge; for example, at the top edge the up
                    // arrow hides while the down arrow stays visible.
                    setUpArrowVisible(!isOnTopEdge);
                    setDownArrowVisible(!isOnBottomEdge);
                }
            });
        }

        // Both arrows start hidden in either mode; only the rules-mode edge callback can reveal
        // them later.
        setDownArrowVisible(false);
        setUpArrowVisible(false);
    }

    @Override
    public void show() {
        super.show();
        showLoading();
        DplusEvents.reportTaskDialogExposure(showDetail ? "哇币明细" : "哇币规则");

    }

    @Override
    public void dismiss() {
        super.dismiss();
        RequestManager.getInstance().removeRequestById(requestId);
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hook run before the arrow highlight; its body is empty, and being non-private it can be
        // overridden in the package.
        onKeyPressed(keyCode);
        setArrowSelected(keyCode, true);
        return super.onKeyDown(keyCode, event);
    }

    void onKeyPressed(int keyCode) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        setArrowSelected(keyCode, false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false so the key is not consumed and the scroll view still scrolls.
        boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
        setArrowSelected(keyCode, isDown);
        return false;
    }

    /**
     * Selected state mirrors whether the D-pad key is held down; other keys leave both arrows
     * unchanged.
     */
    private void setArrowSelected(int keyCode, boolean isDown) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                upArrowView.setSelected(isDown);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                downArrowView.setSelected(isDown);
                break;
            default:
                break;
        }
    }

    void setUpArrowVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the arrow's space, so showing or hiding it does not
        // shift the layout.
        upArrowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setDownArrowVisible(boolean visible) {
        downArrowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
