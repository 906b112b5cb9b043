package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewGroup;

// Lays the overlay over the whole view group, and keeps the layout listener on the group.
final class AddOverlayTask extends ExecutableTask {
    private final ViewGroup group;
    private final OverlayView overlay;
    private final View.OnLayoutChangeListener listener;

    AddOverlayTask(ViewGroup group, OverlayView overlay, View.OnLayoutChangeListener listener) {
        this.group = group;
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public void execute() {
        group.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        group.removeOnLayoutChangeListener(listener);
        group.addOnLayoutChangeListener(listener);
    }
}
