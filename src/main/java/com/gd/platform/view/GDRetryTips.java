/*
 * Shows a modal retry dialog as soon as it is constructed, with its only button disabled for a
 * 60-second countdown. When the countdown ends, the button is enabled and relabelled; a tap
 * cancels the timer and reports the requestType given to the constructor to the listener.
 */
package com.gd.platform.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.gd.gdcore.utils.ResLoader;

public class GDRetryTips {

    private Context context;
    private int requestType;
    private Dialog dialog;
    /**
     * Read from the dialog after show(), since AlertDialog creates its buttons only once shown.
     */
    private Button  PositiveButton;
    public CountDownTimer mCountDownTimer;

    private onClickListener clickListener;

    public interface onClickListener {
        void onClick(int requestType);
    }

    public GDRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        // Must run before init(), which starts the timer at its end.
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.create();
        // Not cancelable, so back or outside taps cannot close it; only the button can.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(ResLoader.getString(context,"gd_retry_error_msg"));
        // The label "0" shows until the first tick replaces it with the seconds left.
        mAlertDialog.setPositiveButton("0", (dialog, which) -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            if (clickListener != null) {
                clickListener.onClick(requestType);
            }
        });
        dialog = mAlertDialog.create();
        dialog.show();
        PositiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        PositiveButton.setEnabled(false);
        // Ticks each second, so the button reads whole seconds left until onFinish enables it.
        mCountDownTimer.start();
    }


    private void initTimer(){
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                PositiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {

                PositiveButton.setEnabled(true);
                PositiveButton.setText(ResLoader.getString(context,"gd_retry_btn"));


            }
        };
    }

    /**
     * Returns this for chaining; the listener can be set after construction because the button
     * stays disabled for 60 s.
     */
    public GDRetryTips setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

}
