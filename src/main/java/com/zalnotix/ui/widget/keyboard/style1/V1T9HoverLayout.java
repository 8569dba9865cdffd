/*
 * Shows a floating five-key picker for one keyboard key that carries several values: a round
 * center button, plus four keys built as a 2x2 grid in a container turned -45 degrees so they sit
 * as a diamond around it. show validates the key and passes its values to setKeyProperty, which
 * gives value 0 to the center and values 1 to 4 to left, top, right and bottom. Keys without a
 * value are hidden and made unfocusable. Labels for the outer keys are upright TextViews whose
 * margins onMeasure computes, onDraw paints a shadow turned the same way behind the container, and
 * focusSearch keeps focus among the five keys.
 */
package com.zalnotix.ui.widget.keyboard.style1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.R;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.KeyboardLayout;

/**
 * [T9HoverLayout 九宫格键盘布局(浮动)]<br/>
 * <p>
 */
public class V1T9HoverLayout extends KeyboardLayout implements View.OnFocusChangeListener {
    //item 大圆半径
    private static final int BIG_RADIUS = LayoutRadio.rWidthOf(20);
    //item 小圆半径
    private static final int SMALL_RADIUS = LayoutRadio.rWidthOf(4);

    /**
     * Each outer cell is ITEM_SIZE square with ITEM_GAP between neighbours, so the grid and its
     * container are 150 * 2 + 3 = 303 on a side.
     */
    private static final int ITEM_SIZE = 150;
    private static final int ITEM_GAP = 3;
    private static final int CENTER_ITEM_BG_SIZE = 164;
    /**
     * CENTER_ITEM_SIZE sizes the center button and CENTER_ITEM_BG_RES_SIZE the view behind it;
     * CENTER_ITEM_BG_SIZE is read only by onMeasure when placing the labels.
     */
    private static final int CENTER_ITEM_SIZE = 135;
    private static final int CENTER_ITEM_BG_RES_SIZE = 199;

    private static final int ITEM_BG_COLOR = Color.parseColor("#444553");
    private static final int ITEM_BG_COLOR_FOCUSED = V1KeyboardRes.ITEM_BG_COLOR_FOCUSED;

    private static final int ITEM_TEXT_SIZE = 48;
    private static final int ITEM_TEXT_H_MARGIN = 10; // L/R 文字的水平margin
    private static final int ITEM_TEXT_V_MARGIN = 30; // U/D 文字的垂直margin

    /**
     * Despite its name, this scale is applied to all five keys when their focus changes.
     */
    private static final float CENTER_SCALE_VALUE = 1.03F;

    private Button mCenterBtn;
    private TextView mLeftTxt;
    private TextView mTopTxt;
    private TextView mRightTxt;
    private TextView mBottomTxt;
    private View mLeftBtn;
    private View mTopBtn;
    private View mRightBtn;
    private View mBottomBtn;

    private ViewGroup mContainer;

    /**
     * Filled from the shadow drawable's padding; drawHoverShadow widens the container's bounds by
     * it so the shadow reaches past the keys.
     */
    private final Rect mHoverShadowPaddingRect = new Rect();

    private Drawable mShadowDrawable;

    public V1T9HoverLayout(Context context) {
        this(context, null);
    }

    public V1T9HoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1T9HoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The padding is read once here and kept, so every onDraw reuses the same rect without
        // asking the drawable again.
        mShadowDrawable = getResources().getDrawable(R.drawable.uisdk_kb_v1_shadow_default_t9_hover);
        mShadowDrawable.getPadding(mHoverShadowPaddingRect);
        addItems();
        addTxtItems();
        // Lets children draw outside their own bounds, which the rotated container and the focus
        // scale animation may need.
        setClipChildren(false);
    }

    private void addItems() {
        // mian container
        mContainer = new TvAbsoluteLayout(getContext());
        mContainer.setClipChildren(false);

        // left
        mLeftBtn = new View(getContext());
        mLeftBtn.setId(R.id.v_keyboard_t9_hover_left);
        // Each outer key points its own outward direction back to itself and its inward direction
        // to the center. From left, for example, Left stays put, Right goes to center, and Up and
        // Down reach top and bottom.
        mLeftBtn.setNextFocusLeftId(R.id.v_keyboard_t9_hover_left);
        mLeftBtn.setNextFocusUpId(R.id.v_keyboard_t9_hover_top);
        mLeftBtn.setNextFocusRightId(R.id.v_keyboard_t9_hover_center);
        mLeftBtn.setNextFocusDownId(R.id.v_keyboard_t9_hover_bottom);
        mLeftBtn.setFocusable(true);
        mLeftBtn.setBackgroundDrawable(getStateList(getLeftShape()));
        mLeftBtn.setOnFocusChangeListener(this);
        // The last two arguments place the cell in the grid: left at 0,0, top at 153,0, right at
        // 153,153 and bottom at 0,153, where 153 is ITEM_SIZE + ITEM_GAP.
        TvAbsoluteLayout.LayoutParams lLp = new TvAbsoluteLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE, 0, 0);
        mContainer.addView(mLeftBtn, lLp);

        // top
        mTopBtn = new View(getContext());
        mTopBtn.setId(R.id.v_keyboard_t9_hover_top);
        mTopBtn.setNextFocusLeftId(R.id.v_keyboard_t9_hover_left);
        mTopBtn.setNextFocusUpId(R.id.v_keyboard_t9_hover_top);
        mTopBtn.setNextFocusRightId(R.id.v_keyboard_t9_hover_right);
        mTopBtn.setNextFocusDownId(R.id.v_keyboard_t9_hover_center);
        mTopBtn.setFocusable(true);
        mTopBtn.setBackgroundDrawable(getStateList(getTopShape()));
        mTopBtn.setOnFocusChangeListener(this);
        TvAbsoluteLayout.LayoutParams tLp = new TvAbsoluteLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE, ITEM_SIZE + ITEM_GAP, 0);
        mContainer.addView(mTopBtn, tLp);

        // right
        mRightBtn = new View(getContext());
        mRightBtn.setId(R.id.v_keyboard_t9_hover_right);
        mRightBtn.setNextFocusLeftId(R.id.v_keyboard_t9_hover_center);
        mRightBtn.setNextFocusUpId(R.id.v_keyboard_t9_hover_top);
        mRightBtn.setNextFocusRightId(R.id.v_keyboard_t9_hover_right);
        mRightBtn.setNextFocusDownId(R.id.v_keyboard_t9_hover_bottom);
        mRightBtn.setFocusable(true);
        mRightBtn.setBackgroundDrawable(getStateList(getRightShape()));
        mRightBtn.setOnFocusChangeListener(this);
        TvAbsoluteLayout.LayoutParams rLp = new TvAbsoluteLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE, ITEM_SIZE + ITEM_GAP, ITEM_SIZE + ITEM_GAP);
        mContainer.addView(mRightBtn, rLp);

        // bottom
        mBottomBtn = new View(getContext());
        mBottomBtn.setId(R.id.v_keyboard_t9_hover_bottom);
        mBottomBtn.setNextFocusLeftId(R.id.v_keyboard_t9_hover_left);
        mBottomBtn.setNextFocusUpId(R.id.v_keyboard_t9_hover_center);
        mBottomBtn.setNextFocusRightId(R.id.v_keyboard_t9_hover_right);
        mBottomBtn.setNextFocusDownId(R.id.v_keyboard_t9_hover_bottom);
        mBottomBtn.setFocusable(true);
        mBottomBtn.setBackgroundDrawable(getStateList(getBottomShape()));
        mBottomBtn.setOnFocusChangeListener(this);
        TvAbsoluteLayout.LayoutParams bLp = new TvAbsoluteLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE, 0, ITEM_SIZE + ITEM_GAP);
        mContainer.addView(mBottomBtn, bLp);

        // Android rotation is clockwise, so -45 turns the grid counterclockwise about its center.
        // The top-left cell swings to the left point, top-right to the top, bottom-right to the
        // right and bottom-left to the bottom, which matches the cell names.
        mContainer.setRotation(-45);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(ITEM_SIZE * 2 + ITEM_GAP,
                ITEM_SIZE * 2 + ITEM_GAP);

        addView(mContainer, containerLp);

        getResources().getDrawable(R.drawable.uisdk_kb_v1_shadow_default_t9_hover).getPadding(mHoverShadowPaddingRect);

        // center bg
        View centerBgView = new View(getContext());
        centerBgView.setBackgroundResource(R.drawable.uisdk_kb_v1_bg_default_t9_hover_center);
        TvAbsoluteLayout.LayoutParams cbLp = new TvAbsoluteLayout.LayoutParams(CENTER_ITEM_BG_RES_SIZE, CENTER_ITEM_BG_RES_SIZE, 0, 6);
        cbLp.gravity = Gravity.CENTER;
        addView(centerBgView, cbLp);

        // center
        mCenterBtn = new Button(getContext());
        mCenterBtn.setId(R.id.v_keyboard_t9_hover_center);
        mCenterBtn.setNextFocusLeftId(R.id.v_keyboard_t9_hover_left);
        mCenterBtn.setNextFocusUpId(R.id.v_keyboard_t9_hover_top);
        mCenterBtn.setNextFocusRightId(R.id.v_keyboard_t9_hover_right);
        mCenterBtn.setNextFocusDownId(R.id.v_keyboard_t9_hover_bottom);
        mCenterBtn.setBackgroundDrawable(getStateList(getCenterShape()));
        mCenterBtn.setOnFocusChangeListener(this);
        setTextStyle(mCenterBtn);
        FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(CENTER_ITEM_SIZE, CENTER_ITEM_SIZE);
        mLp.gravity = Gravity.CENTER;
        // Added after the container and the backing view, so in FrameLayout drawing order the
        // center button lies on top of both.
        addView(mCenterBtn, mLp);
    }

    private void addTxtItems() {
        mLeftTxt = new TextView(getContext());
        setTextStyle(mLeftTxt);
        FrameLayout.LayoutParams ltLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The labels belong to this layout rather than the rotated container, so their text stays
        // upright; gravity pins each one to its edge, and the margins set in onMeasure pull it in
        // toward its key.
        ltLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(mLeftTxt, ltLp);

        mTopTxt = new TextView(getContext());
        setTextStyle(mTopTxt);
        FrameLayout.LayoutParams ttLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ttLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(mTopTxt, ttLp);

        mRightTxt = new TextView(getContext());
        setTextStyle(mRightTxt);
        FrameLayout.LayoutParams rtLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rtLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(mRightTxt, rtLp);

        mBottomTxt = new TextView(getContext());
        setTextStyle(mBottomTxt);
        FrameLayout.LayoutParams btLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(mBottomTxt, btLp);
    }

    /**
     * Both fills share the one Shape instance and differ only in paint color; the focused entry
     * goes first so the empty, match-all set does not shadow it.
     */
    private StateListDrawable getStateList(Shape shape) {
        ShapeDrawable normalBg = new ShapeDrawable(shape);
        normalBg.getPaint().setColor(ITEM_BG_COLOR);
        normalBg.getPaint().setStyle(Paint.Style.FILL);
        ShapeDrawable focusedBg = new ShapeDrawable(shape);
        focusedBg.getPaint().setColor(ITEM_BG_COLOR_FOCUSED);
        focusedBg.getPaint().setStyle(Paint.Style.FILL);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedBg);
        stateListDrawable.addState(new int[]{},
                normalBg);
        return stateListDrawable;
    }

    private Shape getLeftShape() {
        // The big radius sits on the corner that ends up outermost after the -45 rotation:
        // top-left here, top-right for top, bottom-right for right and bottom-left for bottom. The
        // other three corners use the small radius.
        float[] arr = new float[]{BIG_RADIUS, BIG_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS};
        return new RoundRectShape(arr, null, null);
    }

    private Shape getTopShape() {
        float[] arr = new float[]{SMALL_RADIUS, SMALL_RADIUS,
                BIG_RADIUS, BIG_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS};
        return new RoundRectShape(arr, null, null);
    }

    private Shape getRightShape() {
        float[] arr = new float[]{SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                BIG_RADIUS, BIG_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS};
        return new RoundRectShape(arr, null, null);
    }

    private Shape getBottomShape() {
        float[] arr = new float[]{SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                SMALL_RADIUS, SMALL_RADIUS,
                BIG_RADIUS, BIG_RADIUS};
        return new RoundRectShape(arr, null, null);
    }

    private Shape getCenterShape() {
        return new OvalShape();
    }

    private void setTextStyle(TextView textView) {
        // The size is given in raw pixels, so no density scaling is applied to the 48.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The margins are set after measuring, so they take effect in the layout pass that
        // follows. The container is centered by a left and top margin; with a width of 600 and a
        // container of 303, left = (600 - 303) / 2 = 148.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // main container
        int left = (getMeasuredWidth() - mContainer.getMeasuredWidth()) / 2;
        int top = (getMeasuredHeight() - mContainer.getMeasuredHeight()) / 2;
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        containerLp.setMargins(left, top, 0, 0);
        // other item's text
        int verticalTextMargin = (getMeasuredHeight() - LayoutRadio.rHeightOf(CENTER_ITEM_BG_SIZE)) / 2 - LayoutRadio.rHeightOf(78);
        int horizontalTextMargin = (getMeasuredWidth() - LayoutRadio.rWidthOf(CENTER_ITEM_BG_SIZE)) / 2 - LayoutRadio.rWidthOf(58);

        // Each label is inset by half the space left around the scaled center background, minus a
        // fixed scaled offset. For a height of 600 with scaled sizes of 164 and 78, the vertical
        // margin is (600 - 164) / 2 - 78 = 140.
        FrameLayout.LayoutParams tltLp = (FrameLayout.LayoutParams) mLeftTxt.getLayoutParams();
        tltLp.setMargins(horizontalTextMargin, 0, 0, 0);

        FrameLayout.LayoutParams tttLp = (FrameLayout.LayoutParams) mTopTxt.getLayoutParams();
        tttLp.setMargins(0, verticalTextMargin, 0, 0);

        FrameLayout.LayoutParams trtLp = (FrameLayout.LayoutParams) mRightTxt.getLayoutParams();
        trtLp.setMargins(0, 0, horizontalTextMargin, 0);

        FrameLayout.LayoutParams tbtLp = (FrameLayout.LayoutParams) mBottomTxt.getLayoutParams();
        tbtLp.setMargins(0, 0, 0, verticalTextMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are dispatched, so the shadow lands beneath the keys.
        drawHoverShadow(canvas);
    }

    private void drawHoverShadow(Canvas canvas) {
        canvas.save();
        // 不管你的CanvasRotate怎么设置，反正都需要复位
        canvas.rotate(-45, canvas.getWidth() >> 1, canvas.getHeight() >> 1);
        // The rotation uses the canvas center as its pivot, the same -45 as the container, whose
        // center onMeasure puts at this layout's center. The container's unrotated bounds, widened
        // by the drawable padding, therefore line up with the turned keys.
        mShadowDrawable.setBounds(
                mContainer.getLeft() - mHoverShadowPaddingRect.left,
                mContainer.getTop() - mHoverShadowPaddingRect.top,
                mContainer.getRight() + mHoverShadowPaddingRect.right,
                mContainer.getBottom() + mHoverShadowPaddingRect.bottom);
        mShadowDrawable.draw(canvas);
        canvas.restore();
    }

    public void show(Drawable bg, KeyboardKey key) {
        if (bg != null) {
            setBackgroundDrawable(bg);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // This check runs after the background has already been changed, so a rejected key still
        // leaves the new background in place.
        if (!key.hasValue() || key.isSingleKey()) {
            throw new IllegalArgumentException("key must contain several values");
        }
        // Values are applied before focus is requested because setKeyProperty decides
        // focusability. If the key has no center value, mCenterBtn is not focusable and focus
        // falls back to this layout.
        setKeyProperty(key);
        setVisibility(VISIBLE);
        if (mCenterBtn.isFocusable()) {
            mCenterBtn.requestFocus();
        } else {
            requestFocus();
        }
    }

    /**
     * 初始化键值和文字
     *
     * @param key 键值代理
     */
    private void setKeyProperty(KeyboardKey key) {
        // A missing index yields null, which hides that key. For example, four values fill center,
        // left, top and right, and leave bottom hidden and unfocusable.
        String[] values = key.getFullValue();
        setItemKeyProperty(mCenterBtn, mCenterBtn, getValueFromArr(0, values));
        setItemKeyProperty(mLeftBtn, mLeftTxt, getValueFromArr(1, values));
        setItemKeyProperty(mTopBtn, mTopTxt, getValueFromArr(2, values));
        setItemKeyProperty(mRightBtn, mRightTxt, getValueFromArr(3, values));
        setItemKeyProperty(mBottomBtn, mBottomTxt, getValueFromArr(4, values));
    }

    /**
     * 根据数组的下标取对应的值,注意下标有效性
     *
     * @param position 数组下标
     * @param values   数组
     * @return String
     */
    private String getValueFromArr(int position, String[] values) {
        if (position < 0 || position >= values.length) { // 注意位置有效性
            return null;
        }
        return values[position];
    }

    /**
     * 设置各个item的键值和文字
     *
     * @param btn  按键View，用于点击事件分配通个键值
     * @param txt  键值txt文本
     * @param text 键值文本
     */
    private void setItemKeyProperty(View btn, TextView txt, String text) {
        // For the center, btn and txt are the same Button, so a null value hides the center button
        // itself. Otherwise the key's standard form is stored under TAG_ID_KEY and this layout
        // handles its clicks.
        if (text != null) {
            txt.setVisibility(VISIBLE);
            txt.setText(text);
            btn.setFocusable(true);
            btn.setTag(TAG_ID_KEY, KeyFactory.getStandardKeyOf(text));
            btn.setOnClickListener(this);
        } else {
            btn.setTag(TAG_ID_KEY, null);
            btn.setOnClickListener(null);
            btn.setFocusable(false);
            txt.setText(null);
            txt.setVisibility(GONE);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View focusSearch = super.focusSearch(focused, direction);
        // Any candidate outside the five picker keys is refused and the current view keeps focus;
        // a null result passes through unchanged.
        if (focusSearch != null && focusSearch.getId() != R.id.v_keyboard_t9_hover_left
                && focusSearch.getId() != R.id.v_keyboard_t9_hover_top
                && focusSearch.getId() != R.id.v_keyboard_t9_hover_right
                && focusSearch.getId() != R.id.v_keyboard_t9_hover_bottom
                && focusSearch.getId() != R.id.v_keyboard_t9_hover_center) {
            return focused;
        }
        return focusSearch;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not passed on, so the same animation call runs when a key gains focus and
        // when it loses it.
        VAnimFactory.createFocusedScaleAnim(v, CENTER_SCALE_VALUE).start();
    }

    @Override
    protected KeyBoardType getKeyBoardType() {
        return KeyBoardType.T9_HOVER;
    }
}
