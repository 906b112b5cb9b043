/*
 * A RelativeLayout subclass whose two constructors cover creation in code and XML inflation. It
 * adds no behaviour of its own.
 */
package com.gd.gdcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The RelativeLayout GD layouts are built from. */
public class GDFixRelativeLayout extends RelativeLayout {

    public GDFixRelativeLayout(Context context) {
        super(context);
    }

    public GDFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
