package com.gd.gdcore.annotation;

import android.content.Context;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

/**
 * The root view whose children ViewUtilV2 injects, and the context that resolves their id names.
 */
public class ViewFinder {

    private final View root;
    private final Context context;

    public ViewFinder(View root, Context context) {
        this.root = root;
        this.context = context;
    }

    /** The view whose id has this name, or null. */
    public View find(String idName) {
        return ResLoader.findView(context, root, idName);
    }
}
