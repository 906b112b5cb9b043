/*
 * Wraps a completion handler so that each player completion is passed on to it on the SDK's
 * worker, with the same delegate and player.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

// Hands a player's completion to its handler on the SDK's worker.
final class CompletionWrapper implements MediaCompletionListener.CompletionHandler {
    private final MediaCompletionListener.CompletionHandler handler;

    CompletionWrapper(MediaCompletionListener.CompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleCompletion(MediaCompletionListener delegate, MediaPlayer player) {
        // Returns as soon as the task is queued, before the wrapped handler runs.
        ThreadUtils.postToWorker(() -> handler.handleCompletion(delegate, player));
    }
}
