/*
 * Builds and shows a non-cancelable Android alert dialog through a chain of setters that each
 * return the same GDTip. Every setter writes into one shared AlertDialog.Builder. show() later
 * turns the builder's current state into a dialog on the main thread, so configuration calls go
 * before show(). Methods without the Str suffix pass their text through ResLoader.getString with
 * the context, while the Str variants hand the text to the builder unchanged. Button click
 * handlers read the stored listener field at click time, so within each setter family the listener
 * passed last is the one called.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

public class GDTip {
    /**
     * Bound to the main looper, so the dialog is created and shown on the UI thread even when
     * show() is called from a background thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    /**
     * Created once in init and shared by every setter. AlertDialog.Builder keeps one positive, one
     * negative and one neutral button, so a later button setter replaces the label and handler an
     * earlier one set for the same slot.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Assigned only inside the runnable posted by show(), so it stays null until that runnable has
     * run.
     */
    private AlertDialog mAlertDialog;
    private SingleListener singleListener;
    private DoubleListener doubleListener;
    private ThreeListener threeListener;

    public GDTip(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mBuilder = new AlertDialog.Builder(context);
        // With cancelable false, the back key and touches outside the dialog do not close it; it
        // goes away through a button.
        mBuilder.setCancelable(false);
    }

    public GDTip setTitle(String title) {
        mBuilder.setTitle(ResLoader.getString(context, title));
        return this;
    }

    public GDTip setIcon(int resid) {
        mBuilder.setIcon(ResLoader.getDrawable(context, resid));
        return this;
    }

    public GDTip setMessage(String message) {
        // Unlike setMessageStr, the argument is passed to ResLoader.getString together with the
        // context, and the returned string is shown as the message.
        mBuilder.setMessage(ResLoader.getString(context, message));
        return this;
    }

    public GDTip setMessageStr(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * Shows nothing when the context is not an Activity or when that Activity is finishing. The
     * check happens at call time, not when the posted runnable later runs.
     */
    public void show() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The builder is read here, inside the runnable, so any setter that runs
                        // before the main thread reaches this post still affects the dialog that
                        // is created.
                        mAlertDialog = mBuilder.create();
                        mAlertDialog.show();
                        // Applied after show(). The flags hide the status and navigation bars, and
                        // the immersive sticky flag lets them reappear briefly on a swipe before
                        // they hide again.
                        mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });

            }
        }
    }

    /**
     * 单按钮
     *
     * @param btnNegativeText
     * @param l
     */
    public GDTip setOnSingleListener(String btnNegativeText, SingleListener l) {
        // Stored in a field rather than captured, so the click handler calls whichever
        // SingleListener was set last. With a null listener, the button only closes the dialog.
        singleListener = l;
        // The label passed as btnNegativeText is resolved through ResLoader and set on the
        // builder's positive button, so a click calls onPositive.
        mBuilder.setPositiveButton(ResLoader.getString(context, btnNegativeText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (singleListener != null) {
                    singleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * 单按钮
     *
     * @param btnNegativeText
     * @param l
     */
    public GDTip setOnSingleListenerStr(String btnNegativeText, SingleListener l) {
        singleListener = l;
        // Same as setOnSingleListener, but the label text goes to the positive button as given,
        // without a ResLoader lookup.
        mBuilder.setPositiveButton(btnNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (singleListener != null) {
                    singleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * 双按钮
     *
     * @param btnNegativeText
     * @param btnPositiveText
     * @param l
     */
    public GDTip setOnDoubleListener(String btnNegativeText, String btnPositiveText, DoubleListener l) {
        doubleListener = l;
        // Both labels are resolved through ResLoader. The negative button calls onNegative and the
        // positive button calls onPositive on the stored doubleListener.
        mBuilder.setNegativeButton(ResLoader.getString(context, btnNegativeText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (doubleListener != null) {
                    doubleListener.onNegative();
                }
            }
        }).setPositiveButton(ResLoader.getString(context, btnPositiveText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (doubleListener != null) {
                    doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * 双按钮
     *
     * @param btnNegativeText
     * @param btnPositiveText
     * @param l
     */
    public GDTip setOnDoubleListenerStr(String btnNegativeText, String btnPositiveText, DoubleListener l) {
        doubleListener = l;
        mBuilder.setNegativeButton(btnNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (doubleListener != null) {
                    doubleListener.onNegative();
                }
            }
        }).setPositiveButton(btnPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (doubleListener != null) {
                    doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * 三按钮
     *
     * @param btnPositiveText
     * @param btnNegativeText
     * @param btnNeutralText
     * @param l
     */
    public GDTip setOnThreeListener(String btnPositiveText, String btnNegativeText, String btnNeutralText, ThreeListener l) {
        // Arguments arrive in positive, negative, neutral order, and each resolved label is bound
        // to the matching button and callback.
        threeListener = l;
        mBuilder.setPositiveButton(ResLoader.getString(context, btnPositiveText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onPositive();
                }
            }
        }).setNegativeButton(ResLoader.getString(context, btnNegativeText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onNegative();
                }
            }
        }).setNeutralButton(ResLoader.getString(context, btnNeutralText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onNeutral();
                }
            }
        });
        return this;
    }

    /**
     * 三按钮
     *
     * @param btnNegativeText
     * @param btnNeutralText
     * @param btnPositiveText
     * @param l
     */
    public GDTip setOnThreeListenerStr(String btnNegativeText, String btnNeutralText, String btnPositiveText, ThreeListener l) {
        // Parameters here come in negative, neutral, positive order, unlike setOnThreeListener,
        // and the labels are used exactly as given.
        threeListener = l;
        mBuilder.setNegativeButton(btnNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onNegative();
                }
            }
        }).setNeutralButton(btnNeutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onNeutral();
                }
            }
        }).setPositiveButton(btnPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (threeListener != null) {
                    threeListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Callback for the single-button form; onPositive runs from the dialog's click handler, on the
     * UI thread.
     */
    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onNegative();

        void onPositive();
    }

    public interface ThreeListener {
        void onPositive();

        void onNegative();

        void onNeutral();
    }
}
