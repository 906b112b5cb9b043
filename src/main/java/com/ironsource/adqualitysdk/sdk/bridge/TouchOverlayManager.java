/*
 * Watches view attachment through LayoutObserver and, per attached ViewGroup, either covers an
 * Activity's content with a transparent overlay or hooks a touch handler into every view of the
 * tree, depending on how ActivityChecker classifies the Activity. enable() registers the callback
 * and disable() unregisters it and removes every overlay still tracked. Each hooked tree also gets
 * a layout listener that repeats the same attach step whenever it lays out again. Touches caught
 * by the handlers are copied and handed to a background task. Touch details are kept in a
 * synchronized field that starts with -1 values.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class TouchOverlayManager {

    // Branch counters driving the guarded paths below.
    static int NetworkQuality = 0;
    static int NetworkType = 1;
    /**
     * Lazily created singleton; creation and the null check both happen under the class lock in
     * getInstance().
     */
    private static TouchOverlayManager instance;
    private static long cipherKey = -1991614651872506965L;

    /**
     * Non-null exactly while enabled; enable() and disable() use it as the on/off flag and as the
     * handle to unregister from LayoutObserver.
     */
    private ViewLifecycleCallback visitor;
    /**
     * Used as a set of overlays added so far (values are placeholders); weak keys keep the map
     * from holding an overlay that nothing else references, and disable() detaches each one still
     * present.
     */
    private Map<RelativeLayout, Object> overlayViews = new WeakHashMap<>();
    /**
     * Holds the -1 placeholder values from the constructor until setTouchInfo replaces it.
     */
    private DeviceDetails touchInfo;

    private TouchOverlayManager() {
        touchInfo = new DeviceDetails(-1, -1, -1L, -1L);
    }

    public static synchronized TouchOverlayManager getInstance() {
        int step = NetworkType + 23;
        NetworkQuality = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (instance == null) {
            instance = new TouchOverlayManager();
            int next = NetworkQuality + 25;
            NetworkType = next % 128;
        }
        return instance;
    }

    /**
     * Calling it again while already enabled returns early, so the callback is never registered
     * twice.
     */
    public final synchronized void enable() {
        int step = NetworkType + 3;
        NetworkQuality = step % 128;
        if (step % 2 != 0) {
            int trap = 58 / 0;
        }
        if (this.visitor != null) {
            int next = NetworkQuality + 111;
            NetworkType = next % 128;
            return;
        }
        this.visitor = new ViewLifecycleCallback() {
            @Override
            public final void onViewAttached(View view) {
                // When the manager has been switched off, the first attach event unhooks
                // everything instead of doing work.
                if (!AdQualityManager.getInstance().isDisabled()) {
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        if (viewGroup.getContext() instanceof Activity) {
                            // Narrows the attached group to a view nearer the Activity's content
                            // view; see findCommonAncestor for which view is picked.
                            viewGroup = findCommonAncestor(viewGroup, (ViewGroup) ((Activity) viewGroup.getContext()).findViewById(android.R.id.content));
                        }
                        // The listener is built for this same group so that later layout passes
                        // redo this attach step for it.
                        attachOverlay(viewGroup, createLayoutListener(viewGroup));
                    }
                } else {
                    disable();
                }
            }

            @Override
            public final void onViewDetached(View view) {
            }
        };
        // Registration happens after the callback is stored, so disable() can always find and
        // remove it.
        LayoutObserver.getInstance().addCallback(this.visitor);
        int next = NetworkQuality + 111;
        NetworkType = next % 128;
    }

    public final synchronized void disable() {
        if (this.visitor != null) {
            int step = NetworkQuality + 73;
            NetworkType = step % 128;
            Iterator<RelativeLayout> iterator = this.overlayViews.keySet().iterator();
            while (iterator.hasNext()) {
                int next = NetworkQuality + 87;
                NetworkType = next % 128;
                ViewGroup viewGroup = iterator.next();
                // Only overlays that are still inside a parent are removed; detached ones are
                // simply dropped by clear() below.
                ViewParent parent = viewGroup.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(viewGroup);
                }
            }
            this.overlayViews.clear();
            // Removing the callback stops new attach events, but layout listeners already added to
            // views stay in place and check isDisabled() themselves.
            LayoutObserver.getInstance().removeCallback(this.visitor);
            this.visitor = null;
        }
    }

    public final synchronized DeviceDetails getTouchInfo() {
        int step = NetworkQuality + 67;
        NetworkType = step % 128;
        DeviceDetails deviceDetails = this.touchInfo;
        int next = NetworkType + 41;
        NetworkQuality = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return deviceDetails;
    }

    final synchronized void setTouchInfo(DeviceDetails deviceDetails) {
        int step = NetworkQuality + 23;
        NetworkType = step % 128;
        this.touchInfo = deviceDetails;
        int next = NetworkQuality + 49;
        NetworkType = next % 128;
        if (next % 2 == 0) {
            int trap = 45 / 0;
        }
    }

    /**
     * Walks up from the second group (the content view) toward the first. If the content view's
     * parent is the first group, it returns the content view; otherwise it returns the view two
     * levels below the first group on that path. Example: decor, A, B, content returns B; decor,
     * A, content returns content. If the first group is never reached, it returns the topmost
     * ViewGroup of the chain.
     */
    private static ViewGroup findCommonAncestor(ViewGroup viewGroup, ViewGroup viewGroup2) {
        int step = NetworkType + 109;
        NetworkQuality = step % 128;
        if (step % 2 != 0) {
            int trap = 4 / 0;
        }
        // With no content view to compare against, the attached group itself is used.
        if (viewGroup2 == null) {
            return viewGroup;
        }
        ViewGroup previous = viewGroup2;
        while (viewGroup2 != null) {
            int next = NetworkType + 11;
            NetworkQuality = next % 128;
            ViewParent parent = viewGroup2.getParent();
            if (parent != viewGroup) {
                if (parent instanceof ViewGroup) {
                    previous = viewGroup2;
                    viewGroup2 = (ViewGroup) parent;
                    continue;
                }
                break;
            }
            // The walk reached the given view group.
            int found = NetworkType + 63;
            NetworkQuality = found % 128;
            if (found % 2 != 0) {
                throw null;
            }
            // previous equals the current view only on the first step, when the content view is a
            // direct child of the given group.
            if (previous == viewGroup2) {
                int same = NetworkQuality + 29;
                NetworkType = same % 128;
                if (same % 2 != 0) {
                    return viewGroup2;
                }
                throw null;
            }
            return previous;
        }
        return viewGroup2;
    }

    /**
     * The listener holds the manager and the group, so each layout change re-runs attachOverlay on
     * that exact group with itself as the listener.
     */
    private View.OnLayoutChangeListener createLayoutListener(final ViewGroup viewGroup) {
        final TouchOverlayManager touchOverlayManager = this;
        View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
            private static int layoutCounter = 0;
            private static int layoutState = 1;
            private static long layoutKey = 4055067002018937706L;

            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int step = layoutCounter + 3;
                layoutState = step % 128;
                boolean disabled = AdQualityManager.getInstance().isDisabled();
                if (step % 2 == 0) {
                    int trap = 62 / 0;
                }
                // Stops silently once the manager is disabled, without removing itself from the
                // view.
                if (disabled) {
                    return;
                }
                try {
                    // Failures here are reported rather than thrown, so a bad attach does not
                    // break the layout pass.
                    touchOverlayManager.attachOverlay(viewGroup, this);
                } catch (Throwable th) {
                    ErrorReporter.report(decodeMessage("", TextUtils.lastIndexOf("", '0', 0, 0) + 30894).intern(),
                            decodeMessage("", 18539 - View.getDefaultSize(0, 0)).intern(), th, false);
                    return;
                }
                int next = layoutState + 119;
                layoutCounter = next % 128;
            }

            // Decodes an obfuscated string.
            private static String decodeMessage(String encoded, int multiplier) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String result;
                // XorCipher's fields are shared statics, so the lock keeps concurrent calls from
                // overwriting each other's index and multiplier; each char is XORed with its index
                // times the multiplier and with layoutKey.
                synchronized (XorCipher.lock) {
                    XorCipher.multiplier = multiplier;
                    char[] decoded = new char[chars.length];
                    XorCipher.index = 0;
                    while (XorCipher.index < chars.length) {
                        decoded[XorCipher.index] = (char) (int) (chars[XorCipher.index] ^ XorCipher.index * XorCipher.multiplier ^ layoutKey);
                        XorCipher.index++;
                    }
                    result = new String(decoded);
                }
                return result;
            }
        };
        int next = NetworkType + 109;
        NetworkQuality = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return onLayoutChangeListener;
    }

    /**
     * Groups made up only of TextViews are skipped; an empty group is not skipped, because
     * hasNoTextChildren returns false for it.
     */
    private void attachOverlay(ViewGroup viewGroup, View.OnLayoutChangeListener onLayoutChangeListener) {
        if (viewGroup == null) {
            return;
        }
        int step = NetworkType + 89;
        NetworkQuality = step % 128;
        if (hasNoTextChildren(viewGroup)) {
            return;
        }
        Activity activity = ViewUtils.getActivity(viewGroup);
        // Blocked Activities get a covering overlay; allowed ones get touch hooks on each view; an
        // Activity that is neither is left untouched.
        if (ActivityChecker.getInstance().isBlocked(activity)) {
            // The overlay carries this id, so finding it in the tree means an overlay is already
            // present and a second one is not added.
            if (viewGroup.findViewById(160766228) == null) {
                addOverlayView(viewGroup, onLayoutChangeListener);
            }
        } else if (ActivityChecker.getInstance().isAllowed(activity)) {
            attachListenersToTree(viewGroup, onLayoutChangeListener);
            int next = NetworkType + 85;
            NetworkQuality = next % 128;
        }
    }

    /**
     * The overlay is transparent and recorded before it is attached; the actual insertion into the
     * group happens later on the main thread via AddOverlayTask.
     */
    private void addOverlayView(ViewGroup viewGroup, View.OnLayoutChangeListener onLayoutChangeListener) {
        OverlayView relativeLayout = new OverlayView(this, viewGroup.getContext());
        relativeLayout.setAlpha(0.0f);
        synchronized (this) {
            // Guarded by the manager's lock because disable() iterates this map under the same
            // lock.
            this.overlayViews.put(relativeLayout, new Object());
        }
        relativeLayout.setId(160766228);
        new Handler(Looper.getMainLooper()).post(new AddOverlayTask(viewGroup, relativeLayout, onLayoutChangeListener));
    }

    /**
     * Each level posts its own main-thread task, so a deep tree is hooked over several
     * message-loop turns rather than in one pass.
     */
    private void attachListenersToTree(final ViewGroup viewGroup, final View.OnLayoutChangeListener onLayoutChangeListener) {
        final TouchListenerWrapper.TouchHandler touchHandler = new TouchListenerWrapper.TouchHandler() {
            @Override
            public final boolean handleTouch(TouchListenerWrapper touchListenerWrapper, View view, MotionEvent motionEvent) {
                // Returning true reports every touch as handled by this handler.
                dispatchTouch(motionEvent);
                return true;
            }
        };
        new Handler(Looper.getMainLooper()).post(new ExecutableTask() {
            @Override
            public final void execute() {
                attachTouchCallback(viewGroup, touchHandler);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        attachListenersToTree((ViewGroup) childAt, onLayoutChangeListener);
                    } else {
                        attachTouchCallback(childAt, touchHandler);
                    }
                }
                // Removing before adding keeps repeated layout passes from stacking copies of the
                // same listener on the group.
                viewGroup.removeOnLayoutChangeListener(onLayoutChangeListener);
                viewGroup.addOnLayoutChangeListener(onLayoutChangeListener);
            }
        });
        int next = NetworkType + 39;
        NetworkQuality = next % 128;
    }

    private static void attachTouchCallback(View view, TouchListenerWrapper.TouchHandler touchHandler) {
        int step = NetworkQuality + 103;
        NetworkType = step % 128;
        TouchBinder.bindTouch(view, touchHandler);
        if (step % 2 == 0) {
            throw null;
        }
        int next = NetworkType + 33;
        NetworkQuality = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    private void dispatchTouch(MotionEvent motionEvent) {
        try {
            // The framework may recycle the delivered event after dispatch, so a copy is taken
            // before handing it to another thread.
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            // The copy is processed off the main thread by DispatchTouchTask, which receives the
            // manager and the copied event.
            ThreadUtils.runInBackground(new DispatchTouchTask(this, obtain));
        } catch (Throwable th) {
            ErrorReporter.report(decode("", 1 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern(),
                    decode("", 1 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), th, false);
            return;
        }
        int next = NetworkType + 123;
        NetworkQuality = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns true only when the group has at least one child and every child is a TextView; an
     * empty group or any other child type gives false.
     */
    private static boolean hasNoTextChildren(ViewGroup viewGroup) {
        int step = NetworkQuality + 103;
        NetworkType = step % 128;
        boolean onlyText = true;
        try {
            if (step % 2 == 0) {
                viewGroup.getChildCount();
                throw null;
            }
            if (viewGroup.getChildCount() == 0) {
                return false;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                int next = NetworkQuality + 37;
                NetworkType = next % 128;
                if (!(viewGroup.getChildAt(i) instanceof TextView)) {
                    onlyText = false;
                    break;
                }
            }
        } catch (Throwable th) {
            Logger.error(decode("", 1 - View.combineMeasuredStates(0, 0)).intern(),
                    decode("", View.MeasureSpec.makeMeasureSpec(0, 0) + 1).intern(), th);
            // On any error the group is treated as having non-text children, so the caller goes on
            // to attach.
            return false;
        }
        if (onlyText) {
            return true;
        }
        // A child that is not a TextView was found.
        int check = NetworkQuality + 15;
        NetworkType = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return false;
    }

    // Decodes an obfuscated string.
    private static String decode(String encoded, int seed) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        // KeyedCipher's fields are shared statics, so the lock serializes callers; the first four
        // chars of the prepared buffer act as a key, each later char is XORed with key[position %
        // 4] and with its offset times cipherKey, and the key chars are left out of the result.
        synchronized (KeyedCipher.lock) {
            char[] buffer = KeyedCipher.prepare(cipherKey, chars, seed);
            KeyedCipher.position = 4;
            while (KeyedCipher.position < buffer.length) {
                KeyedCipher.offset = KeyedCipher.position - 4;
                buffer[KeyedCipher.position] = (char) (int) (buffer[KeyedCipher.position] ^ buffer[KeyedCipher.position % 4] ^ KeyedCipher.offset * cipherKey);
                KeyedCipher.position++;
            }
            result = new String(buffer, 4, buffer.length - 4);
        }
        return result;
    }
}
