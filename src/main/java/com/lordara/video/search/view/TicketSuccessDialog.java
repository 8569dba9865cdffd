/*
 * Shows a cancelable dialog in the FullScreenDialog style, built from the
 * dialog_get_ticket_success layout, whose image closes the dialog when tapped. The message view is
 * looked up once in the constructor, so setMessage can be called at any time after construction.
 */
package com.lordara.video.search.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.video.search.R;

public class TicketSuccessDialog extends Dialog {

    private TextView messageText;

    public TicketSuccessDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        setCancelable(true);

        // Inflating with a null parent means the layout's root layout_ attributes are not applied;
        // setContentView supplies the parent later.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_get_ticket_success, null);
        messageText = (TextView) contentView.findViewById(R.id.dialog_txt);
        View img = contentView.findViewById(R.id.dialog_img);
        // Tapping the image is the in-dialog way to close it; setCancelable(true) also lets the
        // back key cancel it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
