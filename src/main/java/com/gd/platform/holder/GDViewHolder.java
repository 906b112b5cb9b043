package com.gd.platform.holder;

import android.content.Context;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ViewUtilV2;

/**
 * List row holder: the subclass's view fields are filled from the row by their id names.
 */
public class GDViewHolder {

    public GDViewHolder(View view, Context context) {
        ViewUtilV2.initView(this, new ViewFinder(view, context));
    }
}
