/*
 * A title, message and two-button dialog whose texts the caller sets. Both buttons route to one
 * listener, and the listener must close the dialog, because the base dialog ignores the back key.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * An optional title, a message and two buttons. The buttons only call the listener; the listener
 * closes the dialog.
 */
public class GDDialogWith2Btn extends GDBaseDialog {

    private TextView gd_dialog_title;
    private TextView gd_dialog_msg;
    private Button gd_dialog_yes;
    private Button gd_dialog_no;
    private GDBtnClickListener listener;

    public GDDialogWith2Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_dialog_with2_btn"), null);
    }

    @Override
    public void onCreate() {
        // These are attached in onCreate, which the base constructor calls before the subclass
        // body, so the subclass can set texts and the listener afterwards.
        gd_dialog_yes.setOnClickListener(v -> {
            if (listener != null) {
                listener.onYesClick();
            }
        });
        gd_dialog_no.setOnClickListener(v -> {
            // With no listener set, neither button closes the dialog.
            if (listener != null) {
                listener.onNoClick();
            }
        });
    }

    /**
     * A null or empty title hides the title line.
     */
    public void setTitle(String title) {
        // The text is set even when hidden, so a null title also clears any previous text.
        gd_dialog_title.setText(title);
        gd_dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMsg(String msg) {
        gd_dialog_msg.setText(msg);
    }

    public void setYBtn(String text) {
        gd_dialog_yes.setText(text);
    }

    public void setNBtn(String text) {
        gd_dialog_no.setText(text);
    }

    /**
     * One listener serves both buttons, and a later call replaces the whole pair.
     */
    public void setBtnClickListener(GDBtnClickListener listener) {
        this.listener = listener;
    }

    public interface GDBtnClickListener {
        void onYesClick();

        void onNoClick();
    }
}
