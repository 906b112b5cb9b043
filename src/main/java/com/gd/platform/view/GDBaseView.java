/*
 * Base for SDK views that are not activities. The constructor builds the view and then calls the
 * hooks in a fixed order: onCreateView, ViewUtilV2.initView, onCreate, bindListener, init. Because
 * these run inside the superclass constructor, subclass fields assigned after super(...) are still
 * unset while the hooks execute.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ViewUtilV2;

public abstract class GDBaseView implements View.OnClickListener {

    protected Activity activity;
    private View view;

    //初始化view
    public GDBaseView(Activity context) {
        activity = context;
        //init view
        initView();
        //onCreate
        onCreate();
        //bindListener
        bindListener();
        //init
        init();
    }

    public void setOnClick(View... v) {
        if (v != null) {
            for (View view : v) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        view = onCreateView();
        // onCreateView must return a non-null view. It is handed to ViewUtilV2 with a ViewFinder
        // before the subclass's onCreate runs.
        ViewUtilV2.initView(this, new ViewFinder(view, activity));
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 子类onCreateView
     */
    public abstract View onCreateView();

    /**
     * 父类onCreate
     */
    public abstract void onCreate();

    //绑定监听
    public abstract void bindListener();

    /**
     * Optional hook, empty by default, called last from the constructor.
     */
    public void init() {
    }

    public View getView() {
        return view;
    }
}
