package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

// Hands a player's prepared event to its handler on the SDK's worker.
final class PreparedWrapper implements MediaPreparedListener.PreparedHandler {
    private final MediaPreparedListener.PreparedHandler handler;

    PreparedWrapper(MediaPreparedListener.PreparedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handlePrepared(MediaPreparedListener delegate, MediaPlayer player) {
        ThreadUtils.postToWorker(() -> handler.handlePrepared(delegate, player));
    }
}
