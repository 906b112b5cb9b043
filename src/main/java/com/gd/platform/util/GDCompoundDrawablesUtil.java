package com.gd.platform.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class GDCompoundDrawablesUtil {

    /** Sets the drawable left of the text (its bounds already set), keeping the other three. */
    public static void setCompoundDrawablesLeft(TextView view, Drawable left) {
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
