package com.gd.gdcore.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.core.GDBaseActionV2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills screens by naming rule. An activity's layout is the snake_case of its simple class name
 * (GdLoginActivity: gd_login_activity, GdWPActivity: gd_w_p_activity); each View field takes the
 * view whose id has the field's name; each GDBaseActionV2 field of an activity gets a new action,
 * registered with the activity's setAction. Fields the code has already set are left alone.
 */
public final class ViewUtilV2 {

    private ViewUtilV2() {
    }

    public static void initAll(Activity activity) {
        int layout = ResLoader.getLayout(activity, layoutName(activity.getClass()));
        // Screens without a layout of their own (headless activities) keep the empty window.
        if (layout != 0) {
            activity.setContentView(layout);
        }
        initView(activity, new ViewFinder(activity.getWindow().getDecorView(), activity));
        try {
            for (Field field : fields(activity.getClass())) {
                if (GDBaseActionV2.class.isAssignableFrom(field.getType()) && field.get(activity) == null) {
                    Object action = field.getType().getConstructor(Context.class).newInstance(activity);
                    field.set(activity, action);
                    activity.getClass().getMethod("setAction", GDBaseActionV2.class).invoke(activity, action);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the actions of " + activity.getClass().getName(), e);
        }
    }

    /** Injects the View fields of a view, holder or dialog from the finder's root. */
    public static void initView(Object target, ViewFinder finder) {
        try {
            for (Field field : fields(target.getClass())) {
                if (View.class.isAssignableFrom(field.getType()) && field.get(target) == null) {
                    View view = finder.find(field.getName());
                    if (view != null) {
                        field.set(target, view);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String layoutName(Class<?> cls) {
        return cls.getSimpleName().replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase(Locale.ROOT);
    }

    /** The non-static, non-final fields of the class and its superclasses outside the framework. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
