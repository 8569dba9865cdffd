/*
 * Base for two-button message dialogs: it inflates its own layout, fills title, message and
 * confirm text from abstract getters, and wires a cancel button and a confirm button. Only the
 * confirm button runs the optional callback; both dismiss. The getters are read in onViewCreated,
 * so subclasses must have their values ready by then.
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

public abstract class BaseMessageDialogCancel extends BaseTranslucentDialogFragment {

    private ButtonClickListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_message_cancel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView info = view.findViewById(R.id.dialog_lottery_message_info);
        info.setText(getMessage());

        TextView title = view.findViewById(R.id.dialog_lottery_title);
        title.setText(getTitle());

        // The cancel button never calls the callback, and its text is not set here, so it keeps
        // whatever the layout gives it.
        Button button_cancel = view.findViewById(R.id.dialog_lottery_message_button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button button = view.findViewById(R.id.dialog_lottery_message_button);
        button.setText(getButtonText());
        // Confirm runs the callback if one is set, then dismisses in either case.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Distinct from BaseMessageDialog.ButtonClickListener even though the shape is the same.
     */
    public interface ButtonClickListener {
        void onClick();
    }
}
