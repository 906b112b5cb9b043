/*
 * Adds a spinner and an error panel to the layout's own children after inflation and switches
 * visibility so that one group shows at a time: the inflated content, the error panel or the
 * spinner. The retry button forwards its tap to the registered listener.
 */
package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * Holds a screen's content and shows, in its place, either a spinner or an error message with a
 * retry button: showView(0) content, 1 error, 2 loading.
 */
public class GDLoadingLayout extends RelativeLayout {

    private final ProgressBar loadingView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private OnLoadingLayoutListener listener;

    public GDLoadingLayout(Context context, AttributeSet attrs) {
        // Both extra views are built here but added only in onFinishInflate, which Android calls
        // only for a layout inflated from XML.
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setText(ResLoader.getString(context, "gd_network_fail"));
        Button retry = new Button(context);
        retry.setText(ResLoader.getString(context, "gd_retry"));
        // A tap while no listener is set does nothing.
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetryClick();
            }
        });
        errorView.addView(errorText);
        errorView.addView(retry);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // Added after the inflated children, so both extra views sit above them, centred in the
        // layout.
        addView(loadingView, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(errorView, lp);
        // Starts with the content visible and both extra views hidden.
        showView(0);
    }

    public void showView(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child other than the two extra views counts as content. showView(1) shows only
            // the error panel, and a value such as 3 matches no case and hides every child.
            boolean shown = child == loadingView ? state == 2 : child == errorView ? state == 1 : state == 0;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void setErrorMsg(String msg) {
        errorText.setText(msg);
    }

    public void setOnLoadingLayoutListener(OnLoadingLayoutListener listener) {
        this.listener = listener;
    }

    public interface OnLoadingLayoutListener {
        void onRetryClick();
    }
}
