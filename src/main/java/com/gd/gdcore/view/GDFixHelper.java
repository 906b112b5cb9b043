package com.gd.gdcore.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns design pixels (GDViewConfig) into real pixels. The int overloads give a float for paint
 * and text sizes; the float overloads give whole pixels.
 */
public class GDFixHelper {

    public enum ViewType {
        /** Sizes on the full design screen. */
        SCREEN,
        /** Sizes inside the inner window, which is laid out in the same design pixels. */
        WINDOWS
    }

    private final View view;
    private float width = -1;
    private float height = -1;

    private GDFixHelper(View view) {
        this.view = view;
    }

    private static float scale(Context context) {
        return GDFixView.getInstance().getViewConfig(context).getScale();
    }

    public static float getFixWidth(Context context, int designPx) {
        return designPx * scale(context);
    }

    public static float getFixHeight(Context context, int designPx) {
        return designPx * scale(context);
    }

    public static int getFixWidth(Context context, float designPx) {
        return Math.round(designPx * scale(context));
    }

    public static int getFixHeight(Context context, float designPx) {
        return Math.round(designPx * scale(context));
    }

    public static GDFixHelper on(View view) {
        return new GDFixHelper(view);
    }

    public GDFixHelper setWidth(float designWidth) {
        width = designWidth;
        return this;
    }

    public GDFixHelper setHeight(float designHeight) {
        height = designHeight;
        return this;
    }

    /** Sets the view's layout size to the design sizes given. */
    public void builder(ViewType type) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width >= 0) {
            lp.width = getFixWidth(view.getContext(), width);
        }
        if (height >= 0) {
            lp.height = getFixHeight(view.getContext(), height);
        }
        view.setLayoutParams(lp);
    }
}
