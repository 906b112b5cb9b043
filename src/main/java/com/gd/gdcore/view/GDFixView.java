/*
 * A process-wide singleton holds one GDViewConfig. init measures the display, writes the screen
 * size and pad flag into the given config and makes that config current. GDFixHelper reads the
 * scale back through getViewConfig.
 */
package com.gd.gdcore.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Holds the view configuration of the current screen, set by each GD activity as it starts. */
public class GDFixView {

    private static final GDFixView INSTANCE = new GDFixView();

    private GDViewConfig viewConfig = new GDViewConfig();

    public static GDFixView getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GDViewConfig config) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only large and xlarge layouts count as a pad, so a normal screen (2) is below LARGE (3).
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        config.setScreen(dm.widthPixels, dm.heightPixels, size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        viewConfig = config;
    }

    public GDViewConfig getViewConfig(Context context) {
        // The context is unused here. Before any init, this returns the default config, whose
        // scale is 1.
        return viewConfig;
    }
}
