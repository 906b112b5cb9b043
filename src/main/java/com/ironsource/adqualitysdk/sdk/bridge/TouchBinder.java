/*
 * Each bind method reads the listener already set on a view or a media player by reflection and
 * wraps it, together with the SDK's handler, in a wrapper object. It then installs that wrapper in
 * the listener's place. When a read fails it yields null, and the wrapper is then built with no
 * earlier listener.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;
import android.view.View;
import java.lang.reflect.Field;

// Puts the SDK's listeners in front of the ones a view or a media player has. Android keeps a view's listeners
// in the fields of its ListenerInfo, and a player's in its own fields, and has no getters for them.
final class TouchBinder {
    static void bindClick(View view, ClickListenerWrapper.ClickHandler handler) {
        // Binding the same view twice nests wrappers, because getClick then returns the first
        // ClickListenerWrapper as the earlier listener.
        view.setOnClickListener(new ClickListenerWrapper(getClick(view), handler));
    }

    static void bindTouch(View view, TouchListenerWrapper.TouchHandler handler) {
        view.setOnTouchListener(new TouchListenerWrapper(getTouch(view), handler));
    }

    static void bindPrepared(MediaPlayer player, MediaPreparedListener.PreparedHandler handler) {
        // MediaPlayer.class is passed rather than player.getClass(), so a subclass of the player
        // still finds the field on the platform class.
        player.setOnPreparedListener(new MediaPreparedListener(
                (MediaPlayer.OnPreparedListener) read(MediaPlayer.class, player, "mOnPreparedListener"), handler));
    }

    static void bindInfo(MediaPlayer player, MediaInfoListener.InfoHandler handler) {
        player.setOnInfoListener(new MediaInfoListener(
                (MediaPlayer.OnInfoListener) read(MediaPlayer.class, player, "mOnInfoListener"), handler));
    }

    static void bindCompletion(MediaPlayer player, MediaCompletionListener.CompletionHandler handler) {
        player.setOnCompletionListener(new MediaCompletionListener(
                (MediaPlayer.OnCompletionListener) read(MediaPlayer.class, player, "mOnCompletionListener"), handler));
    }

    static void bindSeek(MediaPlayer player, SeekCompleteListener.SeekCompleteHandler handler) {
        player.setOnSeekCompleteListener(new SeekCompleteListener(
                (MediaPlayer.OnSeekCompleteListener) read(MediaPlayer.class, player, "mOnSeekCompleteListener"), handler));
    }

    static View.OnClickListener getClick(Object view) {
        return (View.OnClickListener) listener(view, "mOnClickListener");
    }

    static View.OnTouchListener getTouch(Object view) {
        return (View.OnTouchListener) listener(view, "mOnTouchListener");
    }

    private static Object listener(Object view, String name) {
        // A ListenerInfo that is null or unreadable gives null here instead of an exception.
        Object info = read(View.class, view, "mListenerInfo");
        // The field is looked up on the runtime class of the ListenerInfo object.
        return info == null ? null : read(info.getClass(), info, name);
    }

    private static Object read(Class<?> type, Object target, String name) {
        try {
            // getDeclaredField searches only the given class and not its superclasses, so a field
            // declared higher up is not found and the method returns null.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
