/*
 * Shows a QR code image loaded from a URL that newInstance places in the arguments; the load goes
 * through the request manager from PlaceholderUtils into the dialog's ImageView.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class LotteryAddressQrCodeDialog extends BaseTranslucentDialogFragment {
    public static LotteryAddressQrCodeDialog newInstance(String qrCodeUrl) {
        LotteryAddressQrCodeDialog dialog = new LotteryAddressQrCodeDialog();
        Bundle args = new Bundle();
        args.putString("url", qrCodeUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_address_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // With no arguments no image load is started and the view keeps its layout default.
        if (args == null) {
            return;
        }

        String qrCodeUrl = args.getString("url");
        ImageView qrCodeIv = view.findViewById(R.id.dialog_address_qr_code);
        // The request manager is taken from the view's context, so the load belongs to the context
        // hosting this dialog.
        PlaceholderUtils.getRequestManager(view.getContext())
                .load(qrCodeUrl)
                .into(qrCodeIv);
    }
}
