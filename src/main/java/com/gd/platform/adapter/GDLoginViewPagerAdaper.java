package com.gd.platform.adapter;

import android.view.View;

import java.util.List;

/**
 * The login screens' pages of channel buttons, which have no titles.
 */
public class GDLoginViewPagerAdaper extends GDViewPagerAdaper {

    public GDLoginViewPagerAdaper(List<View> views) {
        super(views, null);
    }
}
