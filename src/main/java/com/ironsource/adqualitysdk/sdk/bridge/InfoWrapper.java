package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

// Hands a player's info event to its handler on the SDK's worker; the event goes on to the player's listener.
final class InfoWrapper implements MediaInfoListener.InfoHandler {
    private final MediaInfoListener.InfoHandler handler;

    InfoWrapper(MediaInfoListener.InfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleInfo(MediaInfoListener delegate, MediaPlayer player, int what, int extra) {
        ThreadUtils.postToWorker(() -> handler.handleInfo(delegate, player, what, extra));
        return false;
    }
}
