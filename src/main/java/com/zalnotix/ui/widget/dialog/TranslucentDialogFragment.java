package com.zalnotix.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述: 继承自BaseTranslucentDialogFragment的半透明背景DialogFragment，主要用于对话框布局的自定义。
 */

public class TranslucentDialogFragment extends BaseTranslucentDialogFragment {
    private View mRoot;

    public static TranslucentDialogFragment newInstance(View root) {
        TranslucentDialogFragment fragment = new TranslucentDialogFragment();
        // The view is kept in a field, not in arguments. onCreateView returns this same instance,
        // or null if none was given.
        fragment.mRoot = root;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot;
    }
}
