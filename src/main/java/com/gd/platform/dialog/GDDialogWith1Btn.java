/*
 * A one-button dialog: it inflates its layout, gets its view fields filled by the base class, and
 * lets the caller set the message, the button text and a listener.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * A message with one button. The button only calls the listener; the listener closes the dialog.
 */
public class GDDialogWith1Btn extends GDBaseDialog {

    private TextView gd_dialog_msg;
    private Button gd_dialog_btn;
    private GDBtnClickListener listener;

    public GDDialogWith1Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_dialog_with1_btn"), null);
    }

    @Override
    public void onCreate() {
        // The base constructor calls onCreate, so this listener is attached before any subclass
        // constructor body runs.
        gd_dialog_btn.setOnClickListener(v -> {
            // Without a listener the tap does nothing. The dialog stays up, since it cannot be
            // cancelled.
            if (listener != null) {
                listener.onYesClick();
            }
        });
    }

    public void setMsg(String msg) {
        gd_dialog_msg.setText(msg);
    }

    public void setBtnText(String text) {
        gd_dialog_btn.setText(text);
    }

    /**
     * A later call replaces the listener. The click handler reads the field at tap time.
     */
    public void setBtnClickListener(GDBtnClickListener listener) {
        this.listener = listener;
    }

    public interface GDBtnClickListener {
        void onYesClick();
    }
}
