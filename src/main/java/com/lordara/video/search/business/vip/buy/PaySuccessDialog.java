/*
 * A dialog fragment that shows a payment success message passed in through its arguments. It also
 * shows an optional background image and the VIP expiry date read from the user session. A
 * scanning animation on a QR code view runs while the fragment is resumed and stops on pause.
 * Create it through newInstance so the tip argument exists, because onViewCreated reads the
 * arguments without a null check.
 */
package com.lordara.video.search.business.vip.buy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PaySuccessDialog extends BaseTranslucentDialogFragment implements View.OnKeyListener {

    /**
     * Static, so it is shared by every instance; the background image is loaded only when it is
     * non-empty.
     */
    private static String imageUrl;
    private ScanningQRCodeView qrcodeView;
    /**
     * Formats the expiry as a four-digit year, two-digit month and two-digit day joined by
     * hyphens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    /**
     * @param tip 支付成功的提示语
     */
    public static PaySuccessDialog newInstance(String tip) {
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        PaySuccessDialog dialog = new PaySuccessDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vip_card_pay_success, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrcodeView = view.findViewById(R.id.vip_card_pay_success_qrcode_scanning);

        TextView tipText = view.findViewById(R.id.vip_card_pay_success_tip);
        TextView timeText = view.findViewById(R.id.vip_card_pay_success_time);
        ImageView bgImage = view.findViewById(R.id.pay_success_bg_img);
        if (!TextUtils.isEmpty(imageUrl)) {
            PlaceholderUtils.getRequestManager(getContext()).load(imageUrl).into(bgImage);
        }

        Bundle args = getArguments();
        // Requires arguments set by newInstance; a fragment built without them has null arguments,
        // and this line fails.
        tipText.setText(args.getString("tip"));
        VipInfoResp vip = UserSession.getVipInfo();
        // Without VIP info, the time text keeps whatever the layout set.
        if (vip != null) {
            timeText.setText(String.format("VIP有效期至%s", dateFormat.format(vip.getVipExpire())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // qrcodeView is assigned in onViewCreated, which runs before onResume, so it is set here.
        qrcodeView.startScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        qrcodeView.stopScanning();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
