/*
 * A pager over views built in advance. Each page object is the view itself: instantiateItem
 * attaches it and destroyItem detaches it, with optional titles matched by position.
 */
package com.gd.platform.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made of ready views, each with its tab title.
 */
public class GDViewPagerAdaper extends PagerAdapter {

    private final List<View> views;
    private final List<String> titles;

    public GDViewPagerAdaper(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view with a parent cannot be added again, so the pager relies on destroyItem removing
        // it before it is reused.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give untitled pages. Otherwise titles needs at least as many entries as
        // views.
        return titles == null ? null : titles.get(position);
    }
}
