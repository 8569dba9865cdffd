/*
 * Lists reward records in a vertical RecyclerView and lets the D-pad up and down keys jump through
 * the list instead of moving item by item. The records field is filled by setRecords, and
 * onViewCreated reads it to decide whether the list is shown. The adapter reads the same field on
 * each bind. The dialog registers itself as its own key listener, and onResume gives the list
 * focus.
 */
package com.lordara.video.search.business.cashwithdrawal.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.lordara.video.search.business.cashwithdrawal.CashWithdrawalConfig;
import com.lordara.video.search.business.cashwithdrawal.view.DialogHistoryItemView;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.util.List;

/**
 * <pre>
 *
 *      desc   : 奖励明细弹框
 *
 * </pre>
 */

public class CashWithdrawalHistoryDialog extends BaseTranslucentDialogFragment implements DialogInterface.OnKeyListener{

    /**
     * Shared by the adapter and the key handler, and it may stay null: getItemCount reports 0 and
     * onKey scrolls to 0 in that case.
     */
    private List<CashWithdrawalConfig> records;
    private RecyclerView recyclerView;
    /**
     * Kept in a field so that onKey can query the first and last visible positions.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cash_withdrawal_history, container, false);
        recyclerView = view.findViewById(R.id.dialog_history_recycler_view);
        layoutManager = new LinearLayoutManager(view.getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Routes key presses on the dialog window to onKey below.
        getDialog().setOnKeyListener(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new HistoryAdapter());

        // Adds rHeightOf(5) above and below every row, so neighbouring rows are separated by twice
        // that; there is no horizontal inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = LayoutRadio.rWidthOf(0);
                outRect.top = LayoutRadio.rHeightOf(5);
                outRect.right = LayoutRadio.rWidthOf(0);
                outRect.bottom = LayoutRadio.rHeightOf(5);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // An empty or missing list hides the RecyclerView entirely rather than showing an empty
        // area.
        if (records == null || records.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void setRecords(List<CashWithdrawalConfig> records) {
        this.records = records;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key press is handled; the matching release returns false, so each keystroke
        // scrolls once.
        if(event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // Other keys, including back, return false so that the dialog's default handling still
        // runs.
        if(KeyEvent.KEYCODE_DPAD_UP != keyCode && KeyEvent.KEYCODE_DPAD_DOWN != keyCode) {
            return false;
        }

        // page through the list 12 items at a time
        int position = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                position = layoutManager.findFirstVisibleItemPosition() - 12;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                position = layoutManager.findLastVisibleItemPosition()+ 12;
                break;

            default:
                break;
        }

        // The result is clamped to the list. With 30 records and items 0 to 9 visible, down gives
        // 9+12=21; with items 20 to 29 visible it gives 41, which becomes 29. Up from first
        // visible 5 gives -7, and any result that is not above zero becomes 0.
        if (position > 0 && records != null) {
            if (position >= records.size()) {
                position = records.size() - 1;
            }
        } else {
            position = 0;
        }

        recyclerView.scrollToPosition(position);
        // Returning true consumes the key, so focus does not also move inside the list.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.requestFocus();
    }

    /**
     * Reads the dialog's records field directly rather than holding its own copy.
     */
    private class HistoryAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            if (records == null) {
                return 0;
            }
            // Type 1 marks enabled records and type 0 the rest. onCreateViewHolder ignores the
            // type, but separate types keep RecyclerView from reusing a view between enabled and
            // disabled rows.
            return records.get(position).isEnabled() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TvViewHolder(new DialogHistoryItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DialogHistoryItemView itemView = (DialogHistoryItemView) holder.itemView;
            CashWithdrawalConfig config = records.get(position);
            itemView.bind(config.isEnabled(), config.getTitle(), config.getContent());
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }
    }
}
