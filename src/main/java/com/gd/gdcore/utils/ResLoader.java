/*
 * Every lookup goes through getId, which asks the context's Resources for a name and type in the
 * context's own package. The typed helpers then fetch the resource only for a nonzero id. The
 * sized drawable overload adds GDFixHelper scaling, and findView joins a lookup to a root view for
 * ViewFinder.
 */
package com.gd.gdcore.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gd.gdcore.view.GDFixHelper;

import java.io.InputStream;

/**
 * Finds the app's resources by name (getIdentifier in the context's package), so the SDK needs no
 * R class. A missing resource gives 0, "", an empty array or null.
 */
public final class ResLoader {

    private ResLoader() {
    }

    public static int getId(Context context, String type, String name) {
        // getIdentifier returns 0 when nothing matches, and every helper below tests for that 0
        // instead of catching Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String idName) {
        return getId(context, "id", idName);
    }

    public static int getLayout(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static int getXmlIdByName(Context context, String name) {
        return getId(context, "xml", name);
    }

    public static String getString(Context context, String name) {
        int id = getId(context, "string", name);
        // Testing for id 0 avoids the Resources.NotFoundException that getString(0) would throw.
        return id == 0 ? "" : context.getString(id);
    }

    public static String[] getStringArray(Context context, String name) {
        int id = getId(context, "array", name);
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, "color", name);
        // As an ARGB value, 0 is fully transparent, so a missing colour draws nothing.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    public static Drawable getDrawable(Context context, String name) {
        return getDrawable(context, getDrawableId(context, name));
    }

    /** The drawable with its bounds set to the given design size, for setCompoundDrawables. */
    public static Drawable getDrawable(Context context, String name, int designWidth, int designHeight) {
        Drawable drawable = getDrawable(context, name);
        if (drawable != null) {
            // designWidth is an int, so the float-returning GDFixHelper overload is used and its
            // result is truncated here. For example, design 30 at scale 0.55 gives 16.5, which
            // becomes bounds 0,0,16,16.
            drawable.setBounds(0, 0, (int) GDFixHelper.getFixWidth(context, designWidth),
                    (int) GDFixHelper.getFixHeight(context, designHeight));
        }
        return drawable;
    }

    public static View findView(Context context, View root, String idName) {
        int id = getId(context, idName);
        // The search covers the root's whole subtree, so any view under the decor view can match.
        return id == 0 ? null : root.findViewById(id);
    }

    public static InputStream getRawResource(Context context, String name) {
        int id = getId(context, "raw", name);
        // The caller owns the returned stream and must close it.
        return id == 0 ? null : context.getResources().openRawResource(id);
    }
}
