/*
 * Shows one VIP purchase price card: a formatted current price, a struck-through original price, a
 * name, a tip with its numbers in red, and an optional tag. The constructor inflates the card
 * layout and caches its child views, and setPriceInfo and setTagText then fill them. Focus changes
 * are copied onto the selected state of the tag, content, arrow and tip, so their selectors can
 * restyle. toggleAutoRule and collapseAutoRule switch the content area between a short and a tall
 * height scaled from screen width, and the auto-renew rule block is visible only in the tall
 * state.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Vip单品购买价格卡片
 */

public class PriceCardView extends TvRelativeLayout {

    /**
     * Kept so getScreenWidth can reach the window service.
     */
    private Context context;
    private TextView priceText;
    private TextView oldPriceText;
    private TextView nameText;
    private TextView tipText;
    private TextView tagText;
    private TvRelativeLayout cardContent;
    private ImageView arrowView;
    /**
     * Its visibility is the only state that toggleAutoRule, collapseAutoRule and isAutoRuleVisible
     * read to decide whether the card is expanded.
     */
    private TvRelativeLayout autoRuleLayout;

    public PriceCardView(Context context) {
        this(context, null);
    }

    public PriceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root attaches the cview_card children directly, so the
     * findViewById calls right after can find them. Being focusable in touch mode as well lets the
     * card hold focus and reach onFocusChanged after touch input.
     */
    public PriceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cview_card, this);

        cardContent = (TvRelativeLayout) findViewById(R.id.cview_card_content);
        priceText = (TextView) findViewById(R.id.cview_card_price_txt);
        oldPriceText = (TextView) findViewById(R.id.cview_card_old_price_txt);
        tagText = (TextView) findViewById(R.id.cview_card_tag);
        tipText = (TextView) findViewById(R.id.cview_card_tip);
        nameText = (TextView) findViewById(R.id.cview_card_name);
        autoRuleLayout = (TvRelativeLayout) findViewById(R.id.card_autorule);
        arrowView = (ImageView) findViewById(R.id.cview_card_arrow);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The tip is made visible on focus only when it has non-blank text. Losing focus clears
        // the selected states but leaves the tip's visibility as it was.
        if (gainFocus) {
            tagText.setSelected(true);
            cardContent.setSelected(true);
            arrowView.setSelected(true);
            tipText.setSelected(true);
            if(!StringUtils.isBlank(tipText.getText().toString())){
                tipText.setVisibility(VISIBLE);
            }

        } else {
            tagText.setSelected(false);
            cardContent.setSelected(false );
            arrowView.setSelected(false);
            tipText.setSelected(false);
        }
    }

    public boolean isAutoRuleVisible() {
        return autoRuleLayout.getVisibility() == VISIBLE;
    }

    public void toggleAutoRule() {
        if (autoRuleLayout.getVisibility() != VISIBLE) {
            // Heights are given for a 1920-pixel-wide screen and scaled to the real width. On a
            // 1280-pixel screen, 1280 / 1920 * 400 = 266.67, which truncates to 266 px expanded,
            // and 160 gives 106 px collapsed. The background is swapped to match each height.
            int height = (int) ((float) getScreenWidth() / 1920.0f * 400.0f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContent.getLayoutParams();
            params.height = height;
            cardContent.setLayoutParams(params);
            autoRuleLayout.setVisibility(VISIBLE);

            cardContent.setBackgroundResource(R.drawable.combo_bigbg);
        } else {
            int height = (int) ((float) getScreenWidth() / 1920.0f * 160.0f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContent.getLayoutParams();
            params.height = height;
            cardContent.setLayoutParams(params);
            autoRuleLayout.setVisibility(GONE);

            cardContent.setBackgroundResource(R.drawable.bg_cardview);
        }
    }

    public void collapseAutoRule() {
        // Acts only when expanded, so calling it on a collapsed card does nothing.
        if(autoRuleLayout.getVisibility() == VISIBLE){
            int height = (int) ((float) getScreenWidth() / 1920.0f * 160.0f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardContent.getLayoutParams();
            params.height = height;
            cardContent.setLayoutParams(params);
            autoRuleLayout.setVisibility(GONE);
            cardContent.setBackgroundResource(R.drawable.bg_cardview);
        }
    }

    private int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes system decoration areas, so this is the full physical display
        // width.
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * A price that is not a number falls back to formatPrice(0), which shows "0". An old price
     * that is not a number also uses formatPrice(0), so it shows plain "0" without the 原价…元 text
     * or the strikethrough.
     */
    public void setPriceInfo(String newPrice, String oldPrice, String name, String tip) {
        try {
            priceText.setText(formatPrice(Float.parseFloat(newPrice)));
        } catch (NumberFormatException e) {
            priceText.setText(formatPrice(0));
        }
        try {
            oldPriceText.setText(formatOldPrice(Float.parseFloat(oldPrice)));
        } catch (NumberFormatException e) {
            oldPriceText.setText(formatPrice(0));
        }
        nameText.setText(name);

        SpannableString spannableString = new SpannableString(tip);
        // Matches integers and decimals, so a tip like "save 30, now 5.5" gets "30" and "5.5"
        // colored red.
        String regex = "\\d+(?:\\.\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(tip);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tipText.setText(spannableString);

    }

    /**
     * 依据价格显示规则，格式化价格显示<br/>
     * 如果价格为整数，去掉小数点
     * 如果价格为小数点，依照该规则，2位小数点则显示两位，1位小数则显示1位
     *
     */
    private CharSequence formatPrice(float price) {

        String strPrice;

        // Examples: 12.0 has no fraction and returns "12" with no span. 12.5 gives 12.5 * 10 =
        // 125, which equals its truncation, so "%.1f" gives "12.5". 12.55 gives 125.5 against 125,
        // so "%.2f" gives "12.55". Locale.CHINA keeps '.' as the separator, so indexOf(".") finds
        // where the decimal part starts, and that part gets text size rTextSizeOf(48).
        int intPart = (int) price;
        float fraction = price - intPart;
        if (fraction == 0) {
            strPrice = String.valueOf(intPart);
            return strPrice;
        } else {
            int tenfoldInt = (int) (price * 10);
            if (price * 10 - tenfoldInt != 0) {
                strPrice = String.format(Locale.CHINA, "%.2f", price);
            } else {
                strPrice = String.format(Locale.CHINA, "%.1f", price);
            }
            return VSpannableUtils.setSizeSpan(strPrice, strPrice.indexOf("."),
                strPrice.length(), LayoutRadio.rTextSizeOf(48));
        }
    }

    /**
     * 依据价格显示规则，格式化价格显示<br/>
     * 如果价格为整数，去掉小数点
     * 如果价格为小数点，依照该规则，2位小数点则显示两位，1位小数则显示1位
     *
     */
    private CharSequence formatOldPrice(float price) {

        String strPrice;
        // Uses the same decimal rule as formatPrice, then wraps the result as 原价…元 and strikes
        // through the whole text, so 30 becomes "原价30元".
        int intPart = (int) price;
        float fraction = price - intPart;
        if (fraction != 0) {
            int tenfoldInt = (int) (price * 10);
            if (price * 10 - tenfoldInt != 0) {
                strPrice = String.format(Locale.CHINA, "%.2f", price);
            } else {
                strPrice = String.format(Locale.CHINA, "%.1f", price);
            }
        } else {
            strPrice = String.valueOf(intPart);
        }

        String text = String.format(Locale.CHINA, "原价%s元", strPrice);
        return VSpannableUtils.setStrikethroughSpan(text, 0, text.length());
    }

    public void setTagText(String tag) {
        // A blank tag makes the view INVISIBLE and keeps its space. A non-blank tag makes it
        // visible.
        if (StringUtils.isBlank(tag)) {
            tagText.setVisibility(INVISIBLE);
        } else {
            tagText.setVisibility(VISIBLE);
        }
        tagText.setText(tag);
    }

    /**
     * Returns the card itself as its content view.
     */
    public View getContent() {
        return this;
    }

}
