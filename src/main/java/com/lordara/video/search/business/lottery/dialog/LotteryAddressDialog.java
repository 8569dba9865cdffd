/*
 * Shows the shipping details of a won prize. newInstance packs five strings into the arguments,
 * and onViewCreated reads them back into three text views. A missing courier name or tracking
 * number is replaced by a fixed waiting text, and the phone number is spaced by FormatUtils before
 * display.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.FormatUtils;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public class LotteryAddressDialog extends BaseTranslucentDialogFragment {
    public static LotteryAddressDialog newInstance(String consignee, String phoneNumber, String address, String expressName, String expressNumber) {
        LotteryAddressDialog dialog = new LotteryAddressDialog();

        Bundle args = new Bundle();
        // These keys must match the reads in onViewCreated; note "phone" and "expressNo" differ
        // from the parameter names.
        args.putString("consignee", consignee);
        args.putString("phone", phoneNumber);
        args.putString("address", address);
        args.putString("expressName", expressName);
        args.putString("expressNo", expressNumber);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_prize_address, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the three views keep their layout defaults.
        if (args == null) {
            return;
        }

        String consignee = args.getString("consignee");
        String phoneNumber = args.getString("phone");
        String address = args.getString("address");
        String expressName = args.getString("expressName");
        String expressNumber = args.getString("expressNo");

        TextView personInfo = view.findViewById(R.id.dialog_lottery_prize_address_name);
        TextView personAddress = view.findViewById(R.id.dialog_lottery_prize_address_address);
        TextView personLogistics = view.findViewById(R.id.dialog_lottery_prize_address_logistics);

        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder text.
        if (TextUtils.isEmpty(expressName)) {
            expressName = "等待客服上传";
        }
        if (TextUtils.isEmpty(expressNumber)) {
            expressNumber = "等待客服上传";
        }

        // String concatenation turns a null consignee into the text "null".
        personInfo.setText("收货人：" + consignee + "\n手机号码：" + FormatUtils.insertSpaces(phoneNumber));
        personAddress.setText(address);
        personLogistics.setText("快递公司：" + expressName + "\n物流单号：" + expressNumber);
    }
}
