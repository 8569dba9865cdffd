/*
 * A public builder that gathers dialog options and produces one of four dialogs: blurred or
 * translucent, as a Dialog or as a DialogFragment. View options are forwarded to a
 * DialogViewBuilder. Each build method inflates a new view from it, wraps the view, applies the
 * cancel settings, and then attaches click handling to the buttons of that same build. A builder
 * may be reused, since each build makes fresh views, but the listeners and settings are shared by
 * every dialog it produces.
 */
package com.zalnotix.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zalnotix.ui.widget.button.VButton;

import java.util.List;

/**
 * 对话框构造器
 */

public class VDialogBuilder {
    private DialogViewBuilder mDialogViewBuilder;
    /**
     * Starts as true, so dialogs can be cancelled unless cancelable(false) is called.
     */
    private boolean mCancelable;
    private DialogInterface.OnCancelListener mCancelListener;
    /**
     * Only the translucent builds apply it; the blur builds leave the root view's background as
     * the layout gives it.
     */
    private Drawable mBgDrawable;

    public VDialogBuilder() {
        mDialogViewBuilder = new DialogViewBuilder();
        mCancelable = true;
    }

    /**
     * [可选] 对话框背景
     */
    public VDialogBuilder backgroud(Drawable bg) {
        mBgDrawable = bg;
        return this;
    }

    /**
     * [可选] 对话框标题
     */
    public VDialogBuilder title(CharSequence title) {
        mDialogViewBuilder.title(title);
        return this;
    }

    /**
     * [可选] 对话框子标题
     */
    public VDialogBuilder subTitle(CharSequence subTitle) {
        mDialogViewBuilder.subTitle(subTitle);
        return this;
    }

    /**
     * [可选] 居中的文本
     */
    public VDialogBuilder content(CharSequence content) {
        mDialogViewBuilder.content(content);
        return this;
    }

    /**
     * [可选] 是否使用背景色铺满布局，默认使用无背景布局
     */
    public VDialogBuilder withBgPanel() {
        mDialogViewBuilder.withBgPanel();
        return this;
    }

    /**
     * [可选] 按钮样式
     */
    public VDialogBuilder buttonStyle(int buttonStyle) {
        mDialogViewBuilder.buttonStyle(buttonStyle);
        return this;
    }

    /**
     * 添加按钮
     */
    public VDialogBuilder addButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        mDialogViewBuilder.addButton(text, onClickListener);
        return this;
    }

    /**
     * [可选] 添加按钮
     */
    public VDialogBuilder addButton(CharSequence text, DialogInterface.OnClickListener onClickListener, boolean focused) {
        mDialogViewBuilder.addButton(text, onClickListener, focused);
        return this;
    }

    /**
     * [可选] 设置是否允许对话框取消。
     */
    public VDialogBuilder cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * [可选] 设置对话框取消监听。
     */
    public VDialogBuilder cancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mCancelListener = onCancelListener;
        return this;
    }

    /**
     * 根据Activity构建模糊背景对话框。
     *
     * @param activity 用于构建对话框的Activity
     * @return Dialog
     */
    public Dialog buildBlurDialog(Activity activity) {
        // An Activity is needed here because the dialog captures this activity's screen for its
        // background.
        View root = mDialogViewBuilder.build(activity);
        BlurDialog dialog = new BlurDialog(activity);
        dialog.addContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mCancelListener);
        // This must follow build, since it reads the buttons of the most recent build.
        addClickListenerToButtons(dialog);
        return dialog;
    }

    /**
     * 根据Context构建模糊背景DialogFragment。
     *
     * @param context 用于构建DialogFragment的Context
     * @return DialogFragment
     */
    public DialogFragment buildBlurDialogFragment(Context context) {
        BlurDialogFragment dialog = BlurDialogFragment.newInstance(mDialogViewBuilder.build(context));
        dialog.setCancelable(mCancelable);
        // The fragment stores this listener and calls it from its own onCancel.
        dialog.setOnCancelListener(mCancelListener);
        // The fragment itself is the DialogInterface that button listeners receive, so calling
        // dismiss on it closes the fragment.
        addClickListenerToButtons(dialog);
        return dialog;
    }

    /**
     * 根据Context构建半透明背景对话框。
     *
     * @param context 用于构建对话框的Context
     * @return Dialog
     */
    public Dialog buildDialog(Context context) {
        View root = mDialogViewBuilder.build(context);
        if (mBgDrawable != null) {
            root.setBackgroundDrawable(mBgDrawable);
        }
        TranslucentDialog dialog = new TranslucentDialog(context);
        dialog.addContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mCancelListener);
        addClickListenerToButtons(dialog);
        return dialog;
    }

    /**
     * 根据Context构建半透明背景DialogFragment。
     *
     * @param context 用于构建DialogFragment的Context
     * @return DialogFragment
     */
    public DialogFragment buildDialogFragment(Context context) {
        View root = mDialogViewBuilder.build(context);
        if (mBgDrawable != null) {
            root.setBackgroundDrawable(mBgDrawable);
        }
        TranslucentDialogFragment dialog = TranslucentDialogFragment.newInstance(root);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mCancelListener);
        addClickListenerToButtons(dialog);
        return dialog;
    }

    /**
     * Installs one shared click handler on every button that has a listener; a button without a
     * listener gets no handler.
     */
    private void addClickListenerToButtons(final DialogInterface dialogInterface) {
        List<VButton> buttons = mDialogViewBuilder.getButtonViews();
        if (buttons != null && !buttons.isEmpty()) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogViewBuilder.BtnConfig config = (DialogViewBuilder.BtnConfig) v.getTag();
                    // The listener is only called here; dismissing the dialog is left to it. For
                    // example, with buttons added as OK and then Cancel, pressing Cancel calls its
                    // listener with which equal to 1.
                    config.listener.onClick(dialogInterface, config.which);
                }
            };
            for (VButton button : buttons) {
                DialogViewBuilder.BtnConfig config = (DialogViewBuilder.BtnConfig) button.getTag();
                if (config.listener != null)
                    button.setOnClickListener(onClickListener);
            }
        }
    }
}
