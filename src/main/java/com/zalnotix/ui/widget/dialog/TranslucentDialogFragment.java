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
        // The view is kept in a field, not in arguments. onCreateView returns this same instance;
        // without one, as in a fragment the system recreates, the fragment closes itself in onCreate.
        fragment.mRoot = root;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A View can't be saved in the state, so an empty dialog would be shown in its place.
        if (mRoot == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot;
    }
}
