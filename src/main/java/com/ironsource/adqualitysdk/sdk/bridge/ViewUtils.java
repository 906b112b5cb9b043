/*
 * Finds views of a given class in an Activity's or a view's hierarchy, and answers related
 * questions about a single view: its root, its Activity and whether it is on screen. The searches
 * funnel into collectViewsRecursive, which walks children depth first and appends matches to a
 * list the caller supplies. Each child is tested by matchesFilter on class, excluded ids, excluded
 * class names and a class-name prefix. A findFirst flag stops the walk at the first match, which
 * the findFirstView variants return, or null if nothing matched. The collect variants leave every
 * match in the list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {

    /**
     * This scratch rectangle is shared by every isShownOnScreen call instead of being allocated
     * each time, and each call overwrites it.
     */
    private static Rect sVisibleRect = new Rect();

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The search starts at rootId unless it is -1, then moves to the window's top view. When
     * namespace is non-null, only class names beginning with it match. Nested matches are not
     * searched, and no ids are excluded.
     */
    public static <E extends View> E findFirstView(Activity activity,
                                                   Class<E> viewClass,
                                                   int rootId,
                                                   List<String> excludeElements,
                                                   String namespace) {
        List<E> results = new ArrayList<>();
        collectViewsInActivity(activity, viewClass, rootId, namespace, true,
                false, null, excludeElements, results);
        if (results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }

    public static <E extends View> void collectViews(Activity activity,
                                                     Class<E> viewClass,
                                                     boolean collectNestedViews,
                                                     List<Integer> excludeViews,
                                                     List<String> excludeElements,
                                                     List<E> results) {
        // A rootId of -1 skips the id lookup, so the search starts from the topmost ViewGroup
        // above the content view.
        collectViewsInActivity(activity, viewClass, -1, null, false,
                collectNestedViews, excludeViews, excludeElements, results);
    }

    public static <E extends View> void collectViewsInActivity(Activity activity,
                                                               Class<E> viewClass, int rootId,
                                                               String namespace, boolean findFirst,
                                                               boolean collectNestedViews,
                                                               List<Integer> excludeViews,
                                                               List<String> excludeElements,
                                                               List<E> results) {
        // A rootId of -1 means there is no starting id. The view found by rootId is tested only by
        // class, not by the exclusion lists or namespace as its descendants are. If the id is not
        // found, the null view fails isInstance and collectViewsRecursive ignores it.
        if (rootId != -1) {
            View activityRootView = activity.findViewById(rootId);
            if (viewClass.isInstance(activityRootView)) {
                results.add(viewClass.cast(activityRootView));
                if (findFirst) {
                    return;
                }
            }
            collectViewsRecursive(activityRootView, viewClass, namespace, findFirst,
                    collectNestedViews, excludeViews, excludeElements, results);
            // With findFirst, a hit under rootId ends the search. Otherwise the whole window tree
            // is walked next.
            if (results.size() > 0 && findFirst) return;
        }
        // Without a content view, nothing further is added.
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            collectViewsFromRoot(view, viewClass, namespace, findFirst,
                    collectNestedViews, excludeViews, excludeElements, results);
        }
    }

    private static <E extends View> void collectViewsFromRoot(View view, Class<E> viewClass,
                                                              String namespace,
                                                              boolean findFirst,
                                                              boolean collectNestedViews,
                                                              List<Integer> excludeViews,
                                                              List<String> excludeElements,
                                                              List<E> results) {
        // Climbs while the parent is a ViewGroup to reach the topmost one, which for an Activity
        // is normally the window's decor view, so views outside the content area are searched too.
        // The starting view itself is never tested, only its descendants.
        View parent = view;
        while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
            parent = (View) parent.getParent();
        }
        collectViewsRecursive(parent, viewClass, namespace, findFirst,
                collectNestedViews, excludeViews, excludeElements, results);
    }

    /**
     * Only views below rootView are searched, so rootView itself is never a result. Because
     * findFirst is true, the walk stops at the first match before collectNestedViews is consulted.
     */
    public static <E extends View> E findFirstView(View rootView,
                                                   Class<E> viewClass,
                                                   boolean collectNestedViews) {
        List<E> results = new ArrayList<>();
        collectViewsIn(rootView, viewClass, true, collectNestedViews,
                null, null, results);
        if (!results.isEmpty()) {
            return results.get(0);
        } else {
            return null;
        }
    }

    public static <E extends View> void collectViewsIn(View rootView,
                                                       Class<E> viewClass,
                                                       boolean findFirst,
                                                       boolean collectNestedViews,
                                                       List<Integer> excludeViews,
                                                       List<String> excludeElements,
                                                       List<E> results) {
        collectViewsRecursive(rootView, viewClass, null, findFirst, collectNestedViews,
                excludeViews, excludeElements, results);
    }

    /**
     * Walks children depth first, each node before its children, in child index order. A matching
     * child is added and is searched further only when collectNestedViews is set; a non-matching
     * child is always searched. For example, a group holding Button A and a layout containing
     * Button B, searched for Button, gives [A, B], and with findFirst it gives [A]. A non-matching
     * branch returns once results holds anything, so a list that was already non-empty on entry
     * also stops the walk.
     */
    public static <E extends View> void collectViewsRecursive(View view,
                                                              Class<E> viewClass, String namespace,
                                                              boolean findFirst,
                                                              boolean collectNestedViews,
                                                              List<Integer> excludeViews,
                                                              List<String> excludeElements,
                                                              List<E> results) {
        // Leaves have no children to walk. A null view fails the instanceof test and ends here as
        // well.
        if (!(view instanceof ViewGroup)) {
            // Nothing to do here
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (matchesFilter(child, viewClass, namespace, excludeViews, excludeElements)) {
                results.add(viewClass.cast(child));
                if (findFirst) {
                    return;
                }
                if (collectNestedViews) {
                    collectViewsRecursive(child, viewClass, namespace, findFirst,
                            collectNestedViews, excludeViews, excludeElements, results);
                }
            } else {
                collectViewsRecursive(child, viewClass, namespace, findFirst, collectNestedViews,
                        excludeViews, excludeElements, results);
                if (results != null && results.size() > 0 && findFirst) return;
            }
        }
    }

    public static <E extends View> boolean matchesFilter(View view, Class<E> viewClass,
                                                         String namespace,
                                                         List<Integer> excludeViews,
                                                         List<String> excludeElements) {
        // All four tests must pass. Ids are compared through boxed equality. excludeElements needs
        // the exact runtime class name, so a subclass is not excluded by its parent's name.
        // namespace is a plain prefix, so android.webkit matches android.webkit.WebView.
        return viewClass.isInstance(view)
                && (isNullOrEmpty(excludeViews) || !excludeViews.contains(view.getId()))
                && (!isExcluded(excludeElements, view))
                && (namespace == null || view.getClass().getName().startsWith(namespace));
    }

    private static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private static boolean isExcluded(List<String> excludeElements, View child) {
        return excludeElements != null && excludeElements.contains(child.getClass().getName());
    }

    /**
     * Returns the highest ancestor that is a View, or the view itself when it has no View parent.
     * A parent that is not a View, such as the window's root, ends the climb.
     */
    public static View getRootView(View view) {
        View rootView = view;
        View parentNode = view;
        while (parentNode.getParent() instanceof View) {
            parentNode = (View) parentNode.getParent();
            rootView = parentNode;
        }
        return rootView;
    }

    /**
     * Climbs to the view with id android.R.id.content, or to the top, then unwraps ContextWrapper
     * layers (for example a ContextThemeWrapper around an Activity) until an Activity appears. If
     * the chain ends without one, the fallback looks for a content view inside this view's own
     * subtree. It accepts that view's context only when the context is directly an Activity.
     */
    public static Activity getActivity(View view) {
        if (view == null) return null;
        View rootView = view;
        while ((rootView.getId() != android.R.id.content)
                && (rootView.getParent()) instanceof View) {
            rootView = (View) rootView.getParent();
        }
        Context context = rootView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (view != null) {
            rootView = view.findViewById(android.R.id.content);
            if (rootView != null && rootView.getContext() instanceof Activity) {
                return (Activity) rootView.getContext();
            }
        }
        return null;
    }

    /**
     * getGlobalVisibleRect returns true only when some part of the view lies inside its window's
     * visible area after clipping by its ancestors.
     */
    public static boolean isShownOnScreen(View view) {
        view.getHitRect(sVisibleRect);
        return view.getGlobalVisibleRect(sVisibleRect);
    }
}
