package com.gd.platform.plugin;

import android.app.Activity;

import com.gd.sdk.util.GDController;

/**
 * The base of every GD screen. The screen is its own activity here (no host proxies it), so
 * getActivity() is the screen itself.
 */
public class GDPluginActivity extends Activity {

    public Activity getActivity() {
        return this;
    }

    /** Hands a result (a GDController code and its JSON) back to the game. */
    public void handlerCallback(int code, String json) {
        GDController.getInstance().handlerResult(code, json);
    }

    /** Whether the back key closes the screen; screens that handle back themselves return false. */
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isBackPressed()) {
            super.onBackPressed();
        }
    }
}
