/*
 * Inflates the layout for extra login options; none of its lifecycle methods act beyond setting up
 * the view, and click handling is empty.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;

public class GDLoginViewMore extends GDBaseView {

    private ImageView gd_google;
    private View view;

    public GDLoginViewMore(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gd_login_view_more"),null);
        return view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void bindListener() {
        // Passes the gd_google field to the base class's click registration.
        setOnClick(gd_google);
    }

    @Override
    public void onClick(View v) {

    }
}
