package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

// Hands a player's finished seek to its handler on the SDK's worker.
final class SeekWrapper implements SeekCompleteListener.SeekCompleteHandler {
    private final SeekCompleteListener.SeekCompleteHandler handler;

    SeekWrapper(SeekCompleteListener.SeekCompleteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleSeekComplete(SeekCompleteListener delegate, MediaPlayer player) {
        ThreadUtils.postToWorker(() -> handler.handleSeekComplete(delegate, player));
    }
}
