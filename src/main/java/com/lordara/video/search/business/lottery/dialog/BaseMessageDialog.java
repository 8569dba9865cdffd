/*
 * Base for one-button message dialogs: it inflates a shared layout, fills title, message and
 * button text from three abstract getters, and on a tap runs an optional callback and then
 * dismisses. The getters are called from onViewCreated, so a subclass must have its values ready
 * by then.
 */
package com.lordara.video.search.business.lottery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;

public abstract class BaseMessageDialog extends BaseTranslucentDialogFragment {

    /**
     * Optional; when null the button only dismisses the dialog.
     */
    private ButtonClickListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView info = view.findViewById(R.id.dialog_lottery_message_info);
        info.setText(getMessage());

        TextView title = view.findViewById(R.id.dialog_lottery_title);
        title.setText(getTitle());

        Button button = view.findViewById(R.id.dialog_lottery_message_button);
        button.setText(getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first, then the dialog dismisses whether or not a callback was
                // set.
                if (callback != null) {
                    callback.onClick();
                }
                dismiss();
            }
        });
    }

    public void setCallback(ButtonClickListener callback) {
        this.callback = callback;
    }

    protected abstract String getMessage();

    protected abstract String getTitle();

    protected abstract String getButtonText();


    /**
     * A separate type from the listener in BaseMessageDialogCancel, so a listener for one cannot
     * be passed to the other.
     */
    public interface ButtonClickListener {
        void onClick();
    }
}
