package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The order screen's pager of order lists.
 */
public class GDViewPager extends ViewPager {

    public GDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
