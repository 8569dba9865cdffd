/*
 * A dialog for one item in the history, collected or subjects section, offering to delete that
 * item or clear the whole section. newInstance packs the title, item id, section position and
 * child flag into the fragment arguments, and onCreate reads them back. The child flag also picks
 * which layout is inflated. Either button posts a DeleteEvent on the default EventBus and closes
 * the dialog, leaving the actual deletion to whoever receives the event. Pressing back slides the
 * content off screen while the dialog closes.
 */
package com.lordara.video.search.business.history;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lordara.video.search.R;
import com.lordara.video.search.data.event.DeleteEvent;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class ManageFragment extends BaseTranslucentDialogFragment {

    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_ITEM_ID = "ITEM_ID";
    private static final String KEY_POSITION = "POSITION";
    private static final String KEY_IS_CHILD = "IS_CHILD";

    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.dialog_manager_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.dialog_manager_clear_btn)
    Button mClearBtn;
    @BindView(R.id.dialog_manager_delete_btn)
    Button mDeleteBtn;

    private String title;
    private long itemId;
    /**
     * The -1 default only holds before onCreate. After that the value comes from the arguments, or
     * 0 if the key is missing.
     */
    private int position = -1;
    private boolean isChild;

    /**
     * id is the item's id and pos is the caller's section index. Storing them as arguments keeps
     * them available if the fragment is recreated.
     */
    public static ManageFragment newInstance(String title, long id, int pos, boolean isChild) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putLong(KEY_ITEM_ID, id);
        bundle.putInt(KEY_POSITION, pos);
        bundle.putBoolean(KEY_IS_CHILD, isChild);

        ManageFragment instance = new ManageFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString(KEY_TITLE);
        itemId = bundle.getLong(KEY_ITEM_ID);
        position = bundle.getInt(KEY_POSITION);
        isChild = bundle.getBoolean(KEY_IS_CHILD, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(isChild ? R.layout.dialog_manage_history_child
                : R.layout.dialog_manage_history, container);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The title is set after binding, because mTitleTxt is only assigned in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTxt.setText(title);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Returning false leaves back-key handling to the dialog, so it still closes. The
            // animation and the transparent background only change how the content looks while it
            // goes.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Slide the content down out of the screen before the dialog closes
                        Animation animation = new TranslateAnimation(0, 0, 0,
                                LayoutRadio.rHeightOf(1080));
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        mRoot.startAnimation(animation);
                        mRoot.setBackgroundColor(0);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Delete sends the section position and the item id. Clear sends the position and the child
     * flag. Both close the dialog right after posting.
     */
    @OnClick(value = {R.id.dialog_manager_delete_btn, R.id.dialog_manager_clear_btn})
    public void onManagerClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_manager_delete_btn:
                Log.i("ManageFragment", "删除一个");
                EventBus.getDefault().post(DeleteEvent.deleteOne(position, itemId));
                dismiss();
                break;
            case R.id.dialog_manager_clear_btn:
                EventBus.getDefault().post(DeleteEvent.deleteAll(position, isChild));
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This runs on both focus gain and loss and starts a 1.1x scale animation on the button each
     * time.
     */
    @OnFocusChange(value = {R.id.dialog_manager_delete_btn, R.id.dialog_manager_clear_btn})
    public void onFocusChange(View v, boolean hasFocus) {
        VAnimFactory.createFocusedScaleAnim(v, 1.1f).start();
    }
}
