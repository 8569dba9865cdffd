/*
 * Builds the payment prompt text, with the price bolded, resized and coloured.
 */
package com.lordara.video.search.business.vip;

import android.graphics.Color;

import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class VipPayTips {

    public static HighlightSpannableString buildPayTip(String price, int baseTextSize, boolean isAutoRenew) {
        StringBuilder builder = new StringBuilder("微信");
        // Alipay is offered only for non-renewing purchases by a user with VIP info.
        if (!isAutoRenew && UserSession.hasVipInfo()) {
            builder.append("/支付宝");
        }
        String tip = String.format(builder
                        .append(price.length() >= 6 ? "扫码支付%s元" : "扫码支付 %s 元")
                        .toString(),
                price);

        // The scaled size is cast to int, so any fraction is truncated.
        int adjustedTextSize = (int) (baseTextSize * LayoutRadio.getRadioAverage());
        return new HighlightSpannableString(tip).setHighlight(price)
                .applyBold(true).applySize(adjustedTextSize)
                .applyColor(Color.parseColor("#F55623"));
    }

}
