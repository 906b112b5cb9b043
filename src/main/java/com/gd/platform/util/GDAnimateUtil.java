/*
 * Starts a looping sideways animation on two views, mirrored so that each view moves away from the
 * other.
 */
package com.gd.platform.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class GDAnimateUtil {

    /** Makes the two scroll arrows nudge outwards, over and over, to show there is more. */
    public static void arrowAnimate(ImageView left, ImageView right) {
        left.startAnimation(nudge(-0.3f));
        right.startAnimation(nudge(0.3f));
    }

    /**
     * The distance is a fraction of the view's own width, so 0.3 moves a 100-pixel arrow 30 pixels
     * out, then back again, with each leg taking 600 ms.
     */
    private static Animation nudge(float toXSelf) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, toXSelf, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
