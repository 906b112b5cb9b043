package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListenerBinder extends BaseFunction {
    private static long key2 = 0L;
    private static int key1 = -1420473262;
    private static char keyChar = '\0';
    private static boolean boolFake2 = true;
    private static boolean boolFake1 = true;
    private static int key3 = 63;
    private static char[] keyc = {};

    public final Callback createCallbackBinding(Context2 context, List<Object> args, final Scope scope) {
        ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
        List<Object> eventTypes = new ArrayList<Object>();
        if (args.size() > 1) {
            eventTypes.addAll(getArg(args, 1, List.class));
        }
        if (entry != null) {
            return new CallbackBinding(eventTypes, entry, scope, context);
        } else {
            return null;
        }
    }

    public static Object addHandler(List<Object> args) {
        Callback callback = getArg(args, 0, Callback.class);
        CallbackRegistry.getInstance().add(callback);
        return null;
    }

    public static Object removeHandler(List<Object> args) {
        Callback callback = getArg(args, 0, Callback.class);
        CallbackRegistry.getInstance().remove(callback);
        return null;
    }

    public final Object createClickListener(final Context2 context, List<Object> args, final Scope scope) {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new ClickListenerWrapper.ClickHandler() {
                @Override
                public final void handleClick(ClickListenerWrapper wrapper, View view) {
                    entry.dispatch(scope, context, buildArgs(extra, this, wrapper, view));
                }
            };
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) TextUtils.indexOf("", "", 0), "\u0000\u0000\u0000\u0000", "", "",
                    android.os.Process.getGidForName("") + 1).intern(), e);
            return null;
        }
    }

    public final Object bindClickListener(List<Object> args) {
        View view = getArg(args, 0, View.class);
        ClickListenerWrapper.ClickHandler handler = getArg(args, 1, ClickListenerWrapper.ClickHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindClick(view, handler);
        } else {
            TouchBinder.bindClick(view, new ClickWrapper(handler));
        }

        return null;
    }

    public static View.OnClickListener getClickListener(List<Object> args) {
        return TouchBinder.getClick(getArg(args, 0, View.class));
    }

    public final Object createTouchListener(final Context2 context, List<Object> args, final Scope scope) {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new TouchListenerWrapper.TouchHandler() {
                @Override
                public final boolean handleTouch(TouchListenerWrapper wrapper, View view, MotionEvent event) {
                    return entry.dispatch(scope, context, buildArgs(extra, this, wrapper, view, event)).asBoolean();
                }
            };
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) (-1 - TextUtils.indexOf("", '0', 0, 0)), "\u0000\u0000\u0000\u0000", "",
                    "", ViewConfiguration.getScrollBarFadeDuration() >> 16).intern(), e);
            return null;
        }
    }

    public final Object bindTouchListener(List<Object> args) {
        View view = getArg(args, 0, View.class);
        TouchListenerWrapper.TouchHandler handler = getArg(args, 1, TouchListenerWrapper.TouchHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindTouch(view, handler);
            return null;
        }

        TouchBinder.bindTouch(view, new TouchWrapper(handler));
        return null;
    }

    public static View.OnTouchListener getTouchListener(List<Object> args) {
        return TouchBinder.getTouch(getArg(args, 0, View.class));
    }

    public final Object createMediaListener(final Context2 context, List<Object> args, final Scope scope) {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new MediaPreparedListener.PreparedHandler() {
                @Override
                public final void handlePrepared(MediaPreparedListener wrapper, MediaPlayer player) {
                    entry.dispatch(scope, context, buildArgs(extra, this, wrapper, player));
                }
            };
        } catch (Exception e) {
            String tag = context.getLogTag();
            char seed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 32294);
            float complexToFloat = TypedValue.complexToFloat(0);
            DebugLog.logError(tag, decode(seed, "\u0000\u0000\u0000\u0000", "", "",
                    complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1).intern(), e);
            return null;
        }
    }

    public final Object bindPlayerListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        MediaPreparedListener.PreparedHandler c = getArg(args, 1, MediaPreparedListener.PreparedHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindPrepared(player, c);
        } else {
            TouchBinder.bindPrepared(player, new PreparedWrapper(c));
        }

        return null;
    }

    public final Object createMediaInfoListener(final Context2 context, List<Object> args, final Scope scope) {

        try {

            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new MediaInfoListener.InfoHandler() {
                @Override
                public final boolean handleInfo(MediaInfoListener wrapper, MediaPlayer player, int type, int code) {
                    return entry.dispatch(scope, context, buildArgs(extra, this, wrapper, player, type, code)).asBoolean();
                }
            };
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 55793),
                    "\u0000\u0000\u0000\u0000", "", "",
                    android.os.Process.myTid() >> 22).intern(), e);
            return null;
        }
    }

    public final Object bindMediaInfoListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        MediaInfoListener.InfoHandler handler = getArg(args, 1, MediaInfoListener.InfoHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindInfo(player, handler);
        } else {
            TouchBinder.bindInfo(player, new InfoWrapper(handler));
        }

        return null;
    }

    public final Object createMediaCompletionListener(final Context2 context, List<Object> args, final Scope scope) {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new MediaCompletionListener.CompletionHandler() {
                @Override
                public final void handleCompletion(MediaCompletionListener wrapper, MediaPlayer player) {
                    entry.dispatch(scope, context, buildArgs(extra, this, wrapper, player));
                }
            };
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) View.resolveSizeAndState(0, 0, 0), "\u0000\u0000\u0000\u0000", "", "",
                    ViewConfiguration.getTapTimeout() >> 16).intern(), e);
            return null;
        }
    }

    public final Object bindMediaCompletionListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        MediaCompletionListener.CompletionHandler completionHandler = getArg(args, 1, MediaCompletionListener.CompletionHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindCompletion(player, completionHandler);
        } else {
            TouchBinder.bindCompletion(player, new CompletionWrapper(completionHandler));
        }

        return null;
    }

    public final Object createMediaSeekListener(final Context2 context, List<Object> args, final Scope scope) throws UnsupportedEncodingException {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);

            return new SeekCompleteListener.SeekCompleteHandler() {
                @Override
                public final void handleSeekComplete(SeekCompleteListener wrapper, MediaPlayer player) {
                    entry.dispatch(scope, context, buildArgs(extra, this, wrapper, player));
                }
            };
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decodeIndexed(null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, null,
                    "").intern(), e);
            return null;
        }
    }

    public final Object bindMediaSeekListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        SeekCompleteListener.SeekCompleteHandler seekHandler = getArg(args, 1, SeekCompleteListener.SeekCompleteHandler.class);
        if (isArgTrue(args, 2)) {
            TouchBinder.bindSeek(player, seekHandler);
        } else {
            TouchBinder.bindSeek(player, new SeekWrapper(seekHandler));
        }

        return null;
    }

    public final Object createLayoutListener(final Context2 context, List<Object> args, final Scope scope) {

        try {
            final ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 1);
            final boolean postToMain = isArgTrue(args, 2);

            return new BinderLayoutChangeListener(this, extra, postToMain, entry, scope, context);
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) View.MeasureSpec.getSize(0), "\u0000\u0000\u0000\u0000", "", "",
                    (android.os.Process.myPid() >> 22) - 822981568).intern(), e);
            return null;
        }
    }

    public final Object createAttachListener(final Context2 context, List<Object> args, final Scope scope) throws UnsupportedEncodingException {

        try {
            final ConfigEntry attachEntry = getArg(args, 0, ConfigEntry.class);
            final ConfigEntry detachEntry = getArg(args, 1, ConfigEntry.class);
            final List<Object> extra = getListArg(args, 2);
            final boolean postToMain = isArgTrue(args, 3);

            return new AttachStateListener(this, attachEntry, detachEntry,
                    extra, postToMain, scope, context);
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decodeIndexed(null, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127, null,
                    "").intern(), e);
            return null;
        }
    }

    public static Object readValue(List<Object> args) {
        ValueHolder var = getArg(args, 0, ValueHolder.class);
        if (var == null) {
            return null;
        }
        return var.get();
    }

    public final Object createDelayedTask(Context2 context, List<Object> args, Scope scope) {
        try {
            ConfigEntry entry = getArg(args, 0, ConfigEntry.class);
            List<Object> argsList = getListArg(args, 1);
            final boolean postToMain = isArgTrue(args, 2);
            return new DelayedTask(this, postToMain, entry, scope, context, argsList);
        } catch (Exception e) {
            DebugLog.logError(context.getLogTag(), decode((char) (14739 - View.combineMeasuredStates(0, 0)), "\u0000\u0000\u0000\u0000", "", "",
                    TextUtils.indexOf("", '0', 0, 0) + 1).intern(), e);
            return null;
        }
    }

    public final Object createReflectiveProxy(Context2 context, List<Object> args) {
        Class intf = getArg(args, 0, Class.class);
        Object object = getArg(args, 1, Object.class);

        boolean glGetString = false;
        if (args.size() > 2) {
            glGetString = getArg(args, 2, Boolean.class).booleanValue();
        }
        String title = args.size() > 3 ? getArg(args, 3, String.class) : intf.getSimpleName();
        return ProxyFactory.createProxy(intf,
                object,
                new ReflectiveProxy(this, title, glGetString, context));
    }

    public static boolean isProxy(List<Object> args) {
        return ProxyFactory.isProxyObject(getArg(args, 0, Object.class));
    }

    public static WebViewBridge getWebViewBridge(List<Object> args) {
        WebView view = getArg(args, 0, WebView.class);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        String name = decode((char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), "\u0000\u0000\u0000\u0000",
                "", "", Color.blue(0) - 992337793);
        return WebViewBridge.create(view, name.intern());
    }

    public static Object startBridge(List<Object> args) {
        getArg(args, 0, WebViewBridge.class).start();
        return null;
    }

    public static Object stopBridge(List<Object> args) {
        getArg(args, 0, WebViewBridge.class).stop();
        return null;
    }

    public static WebViewClient getWebViewClient(List<Object> args) {
        return WebViewClientAccessor.getWebViewClient(getArg(args, 0, WebView.class));
    }

    public static WebChromeClient getWebChromeClient(List<Object> args) {
        return WebViewClientAccessor.getWebChromeClient(getArg(args, 0, WebView.class));
    }

    static List<Object> buildArgs(List<Object> args, Object... more) {
        List<Object> res = new ArrayList<Object>(Arrays.asList(more));
        if (args != null) {
            res.addAll(args);
        }

        return res;
    }

    private static boolean isArgTrue(List<Object> args, int index) {
        if (args.size() > index) {
            if (getArg(args, index, Boolean.class).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    // Decodes an obfuscated string constant with a rolling two-key mix.
    private static String decode(char seed, String str, String str2, String str3, int i) {
        char[] input = str3 != null ? str3.toCharArray() : null;
        char[] firstKey = str2 != null ? str2.toCharArray() : null;
        char[] secondKey = str != null ? str.toCharArray() : null;
        synchronized (ConfigLoader.flagLock) {
            char[] clone = firstKey.clone();
            char[] clone2 = secondKey.clone();
            clone[0] = (char) (seed ^ clone[0]);
            clone2[2] += (char) i;
            int length = input.length;
            char[] out = new char[length];
            ConfigLoader.indexFlag = 0;
            while (ConfigLoader.indexFlag < length) {
                int p = (ConfigLoader.indexFlag + 2) % 4;
                int p2 = (ConfigLoader.indexFlag + 3) % 4;
                ConfigLoader.headFlag = (char) ((clone[ConfigLoader.indexFlag % 4] * 32718 + clone2[p]) % 65535);
                clone2[p2] = (char) ((clone[p2] * 32718 + clone2[p]) / 65535);
                clone[p2] = ConfigLoader.headFlag;
                int position = ConfigLoader.indexFlag;
                char c = input[ConfigLoader.indexFlag];
                out[position] = (char) (int) (clone[p2] ^ c ^ key2 ^ key1 ^ keyChar);
                ConfigLoader.indexFlag++;
            }
            return new String(out);
        }
    }

    // Decodes an obfuscated string constant by reverse lookup in the character table.
    private static String decodeIndexed(String str, int offset, int[] codes, String str2) throws UnsupportedEncodingException {
        byte[] bytes = str2 != null ? str2.getBytes("") : null;
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (TableCipherState.lock) {
            char[] table = keyc;
            int shift = key3;
            if (boolFake1) {
                char[] out = new char[TableCipherState.length = bytes.length];
                TableCipherState.index = 0;
                while (TableCipherState.index < TableCipherState.length) {
                    out[TableCipherState.index] = (char) (table[bytes[TableCipherState.length - 1 - TableCipherState.index] + offset] - shift);
                    TableCipherState.index++;
                }
                return new String(out);
            }
            if (boolFake2) {
                char[] out = new char[TableCipherState.length = chars.length];
                TableCipherState.index = 0;
                while (TableCipherState.index < TableCipherState.length) {
                    out[TableCipherState.index] = (char) (table[chars[TableCipherState.length - 1 - TableCipherState.index] - offset] - shift);
                    TableCipherState.index++;
                }
                return new String(out);
            }
            char[] out = new char[TableCipherState.length = codes.length];
            TableCipherState.index = 0;
            while (TableCipherState.index < TableCipherState.length) {
                out[TableCipherState.index] = (char) (table[codes[TableCipherState.length - 1 - TableCipherState.index] - offset] - shift);
                TableCipherState.index++;
            }
            return new String(out);
        }
    }
}
