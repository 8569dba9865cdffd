/*
 * Shows a dialog with the current coin balance and a paged list of coin records, loading the pages
 * one at a time. show resets the paging state and the adapter, then loadNextPage sends a request
 * for the next page. onHttpSuccess appends the returned items and advances the page count.
 * onItemSelected asks for another page when the selection comes near the end of a full page, until
 * a 204 error marks the list as finished. Key presses move the selection by two positions and
 * update the scroll arrows.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.WaCoinReq;
import com.lordara.video.search.data.WaCoinResp;
import com.lordara.video.search.repository.UserSession;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.util.List;
import java.util.Locale;

public class WaBiDetailDialog extends AbstractWaBiDialog implements AdapterView.OnItemSelectedListener {

    /**
     * Replaced on every show, so records from an earlier opening do not stay in the list.
     */
    private WaBiDetailItemAdapter adapter;
    private TextView tipView;
    /**
     * Number of pages loaded so far; requests ask for page + 1, and only a successful response
     * advances it.
     */
    private int page = 0;
    /**
     * Set by a 204 response and checked before loading more; show clears it.
     */
    private boolean noMoreData = false;

    public WaBiDetailDialog(Context context) {
        super(context, true);
        tipView = findViewById(R.id.dialog_wa_bi_task_tip);
        adapter = new WaBiDetailItemAdapter(this.context);
        // The list is kept from taking focus; onKeyPressed sets the selection itself.
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(this);
    }

    @Override
    public void show() {
        super.show();
        updateBalance();
        page = 0;
        noMoreData = false;
        tipView.setVisibility(View.GONE);
        // A fresh adapter means a reopened dialog starts empty and loads page 1 again.
        adapter = new WaBiDetailItemAdapter(this.context);
        listView.setAdapter(adapter);
        loadNextPage();
    }

    private void updateBalance() {
        VipInfoResp vi = UserSession.getVipInfo();
        float cash = null == vi ? 0.0f : vi.getBalance();
        // The balance is scaled by 100 and rounded to a whole number, e.g. 1.234 gives 123.4,
        // shown as "123"; the fixed locale keeps the number format the same on every device.
        String fullStr = "当前哇币\t"+ String.format(Locale.CHINA,"%.0f", cash * 100);
        // The spans start after the label, so only the number gets the larger size and the yellow
        // color.
        int begin = "当前哇币\t".length();
        int end = fullStr.length();
        SpannableStringBuilder str = VSpannableUtils.setSizeSpan(fullStr, begin, end, LayoutRadio.rTextSizeOf(48));
        str = VSpannableUtils.setColorSpan(str, begin, end, Color.parseColor("#FFFECD38"));
        balanceView.setText(str);
    }

    @Override
    protected void onKeyPressed(int keyCode) {
        int position = listView.getSelectedItemPosition();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Moving up goes back two positions, and two more if the result still lies among
                // the last four; e.g. with 10 items, 9 becomes 7, and since 7 ≥ 6 it becomes 5.
                position -= 2;
                if (position >= adapter.getCount() - 4) {
                    position -= 2;
                }
                listView.setSelection(position);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                position += 2;
                listView.setSelection(position);
                break;

            default:
                break;
        }

        // Arrows change only when there are more than four items; with 10 items, position 5 shows
        // both arrows and position 6 hides the down arrow.
        int count = adapter.getCount();
        if (count > 4) {
            setUpArrowVisible(position >= 2);
            setDownArrowVisible(position < count - 4);
        }
    }

    private void loadNextPage() {
        showLoading();
        requestId = new WaCoinReq(page + 1).execute(this, WaCoinResp.class);
    }

    @Override
    public void onHttpSuccess(String tag, Object response) {
        hideLoading();
        WaCoinResp res = (WaCoinResp) response;
        // Advanced even for an empty list, so a later request would ask for the page after it.
        page++;
        List<WaCoinResp.Item> data = res.getList();
        // A null or empty list adds nothing and shows the tip instead.
        if (null != data && data.size() != 0) {
            adapter.addItems(data);
            setDownArrowVisible(adapter.getCount() > 4);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpError(String tag, int responseCode, HttpError error) {
        // Every error hides the loading view, but only 204 stops further loads; after any other
        // error, reaching the trigger position again retries the same page.
        hideLoading();
        // 204: no more pages to load
        if (responseCode == 204) {
            noMoreData = true;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This assumes 20 records per page: e.g. with page 1 and 20 items, selecting position 16
        // loads page 2, while a first page of 15 items never matches the count and loads nothing
        // more.
        int currentPage = page * 20;
        if (position + 4 == currentPage &&
                adapter.getCount() == currentPage &&
                !noMoreData) {
            loadNextPage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
