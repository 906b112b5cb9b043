/*
 * Drives a looping twelve-frame loading animation in a given ImageView. The constructor builds the
 * frames and attaches them, show() asks the view's UI queue to start them, and cancel() stops
 * them; the shared showing flag lets a cancel that comes before the queued start win.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;

public class GDLoginLoading {
    /**
     * Supplied by the caller; the animation is set as its image and every start request is posted
     * through it.
     */
    private ImageView gd_loading_view;
    private AnimationDrawable animationDrawable;
    /**
     * Volatile so a cancel() on one thread is seen by the runnable that show() posts to the view's
     * thread.
     */
    private volatile boolean showing;

    public GDLoginLoading(Context context, ImageView gd_loading_view) {
        this.gd_loading_view = gd_loading_view;

        animationDrawable = new AnimationDrawable();
        // Loads resources gd_login_loading1 through gd_login_loading12 at 100 ms each, so one
        // cycle lasts 1.2 s.
        for (int i = 1; i < 13; i++) {
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gd_login_loading" + i), 100);
        }

        // Loops until cancel() instead of stopping after the twelfth frame.
        animationDrawable.setOneShot(false);
        gd_loading_view.setImageDrawable(animationDrawable);
        gd_loading_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * 显示loading
     */
    public void show() {
        if (animationDrawable != null) {
            showing = true;
            gd_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checks showing because cancel() may run between post and execution; the
                    // isRunning check keeps a second show() from restarting a running cycle.
                    if (showing && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            });

        }
    }

    /**
     * 隐藏loading
     */
    public void cancel() {
        // Cleared before stopping so a start already queued by show() finds it false and does
        // nothing.
        showing = false;
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }


}
