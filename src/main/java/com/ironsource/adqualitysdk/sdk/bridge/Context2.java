/*
 * Events reach a node's script through handle. It looks up the ConfigEntry with the event's name
 * in the NodeChain and runs it against the one root scope, and after release every event is
 * dropped. The nested listeners turn activity and lifecycle callbacks into event names and filter
 * activities by class-name prefix. Each of these events is sent twice: at once with realTime true,
 * then from a background task with realTime false. Scripts send their own events out through the
 * session's tracker, and queued work goes to the SDK's worker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

// The run of one script node in an ad session: its functions, its root scope, and the events it is handed.
// (Its pieces ScriptViewResolver, ActivityEvents and LifecycleEvents are nested classes;
// ScriptWebEventHandler and ScriptActivityEventHandler are files of their own. It has no anonymous classes.)
public final class Context2 {
    private final AdSessionManager session;
    private final NodeChain node;
    private final Dispatcher fallback;
    /**
     * The same Scope object is passed to every function that handle and ScriptViewResolver run for
     * this context.
     */
    private final Scope root = new Scope();
    private final CallContext position = new CallContext();
    /**
     * Volatile, so a release on one thread is seen by handle on any other.
     */
    private volatile boolean released;

    public Context2(AdSessionManager session, ComponentFactory factory, AdapterBase adapter, NodeChain node, Dispatcher fallback) {
        this.session = session;
        this.node = node;
        this.fallback = fallback;
    }

    // Runs the node's function for the event, if it has one; the event comes as it happens and again from the
    // background, with realTime, its last argument, telling which.
    static void dispatch(Context2 context, String event, boolean realTime, boolean wait, List<Object> args) {
        // Copies the arguments so the caller's list, which may be fixed-size, is never changed,
        // then appends the flag; for example, [activity] becomes [activity, true].
        List<Object> withFlag = new ArrayList<Object>(args);
        withFlag.add(realTime);
        context.handle(event, withFlag);
    }

    public void handle(String event, List<Object> args) {
        // Once released, no lookup happens, and the event is dropped silently.
        ConfigEntry entry = released ? null : findEntry(event);
        if (entry != null) {
            entry.dispatch(root, this, args);
        }
    }

    // Whether the activity belongs to one of the packages.
    static boolean matches(Activity activity, List<String> packages) {
        // Compares by prefix of the activity's class name, so a prefix "a.b" matches "a.b.C" and
        // "a.b.c.D". An empty list matches nothing.
        String name = activity.getClass().getName();
        for (String prefix : packages) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        released = true;
    }

    public ConfigEntry findEntry(String name) {
        // A null result means the node has no function for that name, and handle then skips the
        // event.
        return node.find(name);
    }

    public NodeChain getFunctions() {
        return node;
    }

    public Dispatcher getFallback() {
        return fallback;
    }

    public NodeChain getEnvironment() {
        // This is the same NodeChain that getFunctions returns.
        return node;
    }

    public NodeConfig getNode() {
        return node.getValue();
    }

    public String getLogTag() {
        // The log tag is the name of the node's config.
        return getNode().getName();
    }

    public CallContext getPosition() {
        return position;
    }

    public Scope getRoot() {
        return root;
    }

    public AdSessionManager getSession() {
        return session;
    }

    public Context getAppContext() {
        return session.getContext();
    }

    public JSONObject getArgs() {
        return getNode().getArgs();
    }

    // A script's event goes to the session's tracker.
    public void dispatch(String event, JSONObject data) {
        // Each call forwards to the session's tracker, with no released check.
        session.getTracker().dispatch(event, data);
    }

    public void postTask(ExecutableTask task) {
        ThreadUtils.postToWorker(task);
    }

    /**
     * Resolves an ad's web views by running a script function with the ad as its only argument and
     * casting the value it returns. The cast is unchecked, so a value of another element type
     * fails only when a caller reads an element.
     */
    static final class ScriptViewResolver implements ContainerResolver {
      // Control-flow counters.
      private static int flowState = 0;
      private static int flowSeed = 1;
      // Key words of the string decoder.
      private static char key0 = '\u98a4';
      private static char key3 = '\u24fa';
      private static char key1 = '\u7b00';
      private static char key2 = '\ufb58';
      private Context2 outer;
      private ConfigEntry entry;
      private String eventName;

      ScriptViewResolver(Context2 context2, ConfigEntry entry, String eventName) {
        outer = context2;
        this.entry = entry;
        this.eventName = eventName;
      }

      @Override
      public final List<WebView> loadViews(Object target) {
        int f2 = 2 % 2;
        int input = flowSeed + 7;
        flowState = input % 128;
        int f1 = input % 2 != 0 ? 1 : 0;
        List<WebView> list;
        try {
          switch (f1) {
            case 1:
              list = (List<WebView>) entry.dispatch(outer.getRoot(), outer, Collections.singletonList(target)).getValue();
              throw null;

            default:
              list = (List<WebView>) entry.dispatch(outer.getRoot(), outer, Collections.singletonList(target)).getValue();
              break;
          }
        } catch (Exception e) {
          // Any exception from the script is logged together with the event name, and null is
          // returned instead of a list, so callers must check for null.
          Logger.log(decodeString("", Color.blue(0) + 16).intern(),
              new StringBuilder().append(decodeString("", -16777188 - Color.rgb(0, 0, 0)).intern()).append(eventName).toString());
          return null;
        }
        int f3 = flowSeed + 81;
        flowState = f3 % 128;
        switch (f3 % 2 != 0 ? 64 : 50) {
          case 50:
            return list;

          default:
            throw null;
        }
      }

      // Decodes a protected string constant (16-round block cipher over char pairs).
      private static String decodeString(String str, int len) {
        // Reads chars in pairs, so the input length must be even. Each pair is run through 16
        // rounds in which each half is reduced by a mix of the other half's shifts, two key chars
        // and a running delta. len then trims the result.
        char[] data = (str != null ? str.toCharArray() : null);
        // TeaState.index is a shared static, so the lock keeps concurrent decodes from overwriting
        // each other's position.
        synchronized (TeaState.lock) {
          char[] result = new char[data.length];
          TeaState.index = 0;
          char[] block = new char[2];
          while (TeaState.index < data.length) {
            block[0] = data[TeaState.index];
            block[1] = data[TeaState.index + 1];
            int delta = 58224;
            for (int round = 0; round < 16; round++) {
              block[1] -= block[0] + delta ^ (block[0] << 4) + key0 ^ (block[0] >>> 5) + key1;
              block[0] -= block[1] + delta ^ (block[1] << 4) + key2 ^ (block[1] >>> 5) + key3;
              // delta is an int and goes negative, 58224, then 17721, then -22782, and so on. The
              // char assignments above keep only the low 16 bits of each result.
              delta -= 40503;
            }
            result[TeaState.index] = block[0];
            result[TeaState.index + 1] = block[1];
            TeaState.index += 2;
          }
          return new String(result, 0, len);
        }
      }
    }

    /**
     * Reports the ready and loaded callbacks of activities whose class names start with one of the
     * given prefixes. Both callbacks end in sendReport.
     */
    static final class ActivityEvents implements ActivityListener {
      // Control-flow counters.
      private static int flowState = 0;
      private static int flowSeed = 1;
      // Source table of the string decoder.
      private static char[] table = {};
      /**
       * Read by RedispatchTask to reach the owning context.
       */
      final Context2 outer;

      private List<String> packages;

      ActivityEvents(Context2 context2, List<String> list) {
        outer = context2;
        packages = list;
      }

      @Override
      public final void onActivityReady(Activity activity) {
        int f = 2 % 2;
        int input = flowState + 103;
        flowSeed = input % 128;
        int f2 = input % 2;

        String s = decodeTableString("", new int[]{}, true).intern();
        sendReport(s, activity, packages);

        int f3 = flowState + 35;
        flowSeed = f3 % 128;
        switch (f3 % 2 == 0 ? 78 : 54) {
          case 78: {
            int i = 6 / 0;
            return;
          }

          default:
            return;
        }
      }

      @Override
      public final void onActivityLoaded(Activity activity) {
        int f = 2 % 2;
        int input = flowState + 41;
        flowSeed = input % 128;
        String s;
        switch (input % 2 == 0 ? 0 : 1) {
          case 1:
            s = decodeTableString("", new int[]{}, false);
            break;
          default:
            s = decodeTableString("", new int[]{}, false);
            break;
        }

        sendReport(s.intern(), activity, packages);
      }

      /**
       * The event name is a decoded prefix followed by the given event. A matching activity is
       * sent at once with realTime true, and a RedispatchTask is then queued to send the same name
       * again with realTime false.
       */
      private void sendReport(String event, Activity activity, List<String> packages) {
        int f = 2 % 2;
        int input = flowState + 117;
        flowSeed = input % 128;
        switch (input % 2 == 0 ? 1 : 0) {
          case 1:
            Context2.matches(activity, packages);
            throw null;

          default: {
            if (Context2.matches(activity, packages)) {
              String s = decodeTableString("", new int[]{}, true).intern();
              String action = new StringBuilder().append(s).append(event).toString();
              // The activity is the only script argument ahead of the flag that Context2.dispatch
              // appends.
              Context2.dispatch(outer, action, true, false, Collections.<Object>singletonList(activity));
              ThreadUtils.runInBackground(new RedispatchTask(this, action, activity));
            }
            int f2 = flowSeed + 103;
            flowState = f2 % 128;
            int f3 = f2 % 2;
            return;
          }
        }
      }

      // Decodes a protected string constant from a slice of the table.
      private static String decodeTableString(String str, int[] controlArray, boolean isLast) {
        // controlArray gives, in this order, the start in the table, the length, a char offset and
        // a rotation. The steps are: copy that slice; when bytes are given, rebuild it from them;
        // rotate it; reverse it when isLast is set; then subtract the offset from every char.
        byte[] data = null;
        try {
          if (str != null) {
            // A checked encoding exception from getBytes is rethrown unchecked through rethrow$.
            data = str.getBytes("");
          }

          synchronized (BitState.lock) {
            int position = controlArray[0];
            int length = controlArray[1];
            int bitOffset = controlArray[2];
            int shift = controlArray[3];

            char[] sourceTable = table;
            char[] newTable = new char[length];
            System.arraycopy(sourceTable, position, newTable, 0, length);

            if (data != null) {
              char[] xorResult = new char[length];
              BitState.index = 0;
              char prev = 0;
              while (BitState.index < length) {
                // Each output char is twice the table char, plus the bit, minus the previous
                // output char; for example, table char 3, bit 1 and previous 2 give 6 + 1 - 2 = 5.
                if (data[BitState.index] == 1) {
                  xorResult[BitState.index] = (char) ((newTable[BitState.index] << 1) + 1 - prev);
                } else {
                  xorResult[BitState.index] = (char) ((newTable[BitState.index] << 1) - prev);
                }
                prev = xorResult[BitState.index];
                BitState.index++;
              }
              newTable = xorResult;
            }

            if (shift > 0) {
              char[] temp = new char[length];
              System.arraycopy(newTable, 0, temp, 0, length);

              // This rotates left by shift: with length 5 and shift 2, "abcde" becomes "cdeab".
              int mid = length - shift;
              System.arraycopy(temp, 0, newTable, mid, shift);
              System.arraycopy(temp, shift, newTable, 0, mid);
            }

            if (isLast) {
              char[] reversed = new char[length];
              BitState.index = 0;
              while (BitState.index < length) {
                reversed[BitState.index] = newTable[length - BitState.index - 1];
                BitState.index++;
              }
              newTable = reversed;
            }

            if (bitOffset > 0) {
              BitState.index = 0;
              while (BitState.index < length) {
                // This reads controlArray[2], the same value as bitOffset.
                newTable[BitState.index] = (char) (newTable[BitState.index] - controlArray[2]);
                BitState.index++;
              }
            }

            return new String(newTable);
          }
        } catch (Throwable io) {
          throw rethrow$(io);
        }
      }

      /**
       * Type erasure lets a checked Throwable escape without being declared. The RuntimeException
       * return type lets callers write "throw rethrow$(...)".
       */
      private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
      }

      // Hands an activity's event to the script again from the background.
      static final class RedispatchTask extends ExecutableTask {
          private final ActivityEvents listener;
          private final String event;
          private final Activity activity;

          RedispatchTask(ActivityEvents listener, String event, Activity activity) {
              this.listener = listener;
              this.event = event;
              this.activity = activity;
          }

          @Override
          public void execute() {
              // This is the background copy of the event, with realTime false; the list holds only
              // the activity.
              Context2.dispatch(listener.outer, event, false, false, Collections.<Object>singletonList(activity));
          }
      }
    }

    /**
     * Maps app and activity lifecycle callbacks to script events. App foreground and background
     * are reported for any activity. The activity callbacks are reported only when the class name
     * matches one of the prefixes. Created and save-state send the activity and its bundle; the
     * others send only the activity.
     */
    static final class LifecycleEvents extends LifecycleListener {
      // Control-flow counters.
      static int flowState = 0;
      static int flowSeed = 1;
      // Keys of the two string decoders.
      private static long cipherKey = 4240266721058687362L;
      private static long xorKey = 1384324612079449931L;
      private Context2 outer;

      private List<String> packages;

      LifecycleEvents(Context2 context2, List<String> list) {
        outer = context2;
        packages = list;
      }

      // Reports the event again with the real-time flag cleared.
      static void sendNonRealTime(LifecycleEvents handler, String eventName, List list) {
        int f2 = 2 % 2;
        int input = flowSeed + 67;
        flowState = input % 128;
        int f1 = input % 2;
        handler.sendEventWithFlag(eventName, false, list);
        int f3 = flowState + 47;
        flowSeed = f3 % 128;
        int f4 = f3 % 2;
      }

      @Override
      public final void onAppForeground(Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 103;
        flowState = input % 128;
        int f1 = input % 2;
        String s = decodeCipherA("", ViewConfiguration.getMinimumFlingVelocity() >> 16).intern();
        // No package check here, so the app-level event is reported whatever activity triggered
        // it.
        sendActivityEvent(s, activity);
        int f3 = flowState + 123;
        flowSeed = f3 % 128;
        switch (f3 % 2 == 0 ? 0 : 1) {
          case 0: {
            int i = 42 / 0;
            return;
          }

          default:
            return;
        }
      }

      @Override
      public final void onAppBackground(Activity activity) {
        int f2 = 2 % 2;
        int input = flowState + 83;
        flowSeed = input % 128;
        int f1 = input % 2;
        String s = decodeCipherA("", ViewConfiguration.getKeyRepeatDelay() >> 16).intern();
        sendActivityEvent(s, activity);
        int f3 = flowSeed + 59;
        flowState = f3 % 128;
        switch (f3 % 2 != 0 ? 84 : 17) {
          case 17:
            return;

          default:
            throw null;
        }
      }

      @Override
      public final void onActivityCreated(Activity activity, Bundle bundle) {
        int f2 = 2 % 2;
        int input = flowState + 103;
        flowSeed = input % 128;
        int f1 = input % 2;

        if (Context2.matches(activity, packages)) {
          int f5 = flowSeed + 121;
          flowState = f5 % 128;
          String s;
          switch (f5 % 2 != 0 ? 90 : 80) {
            case 80:
              s = decodeCipherB("", 28211 - (ViewConfiguration.getEdgeSlop() >> 16));
              break;

            default:
              s = decodeCipherB("", 16823 / (ViewConfiguration.getEdgeSlop() / 37));
              break;
          }

          // On a fresh creation Android passes a null bundle, and the argument list then holds
          // null in its second place.
          sendBundleEvent(s.intern(), activity, bundle);
        }

        int f3 = flowSeed + 23;
        flowState = f3 % 128;
        if (f3 % 2 != 0) {
          int i = 37 / 0;
        }
      }

      @Override
      public final void onActivityStarted(Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 65;
        flowState = input % 128;
        int f1 = input % 2;

        if (Context2.matches(activity, packages)) {
          String s = decodeCipherB("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 27197).intern();
          sendActivityEvent(s, activity);
        }

        int f3 = flowState + 79;
        flowSeed = f3 % 128;
        switch (f3 % 2 == 0 ? 4 : 93) {
          case 93:
            return;

          default:
            throw null;
        }
      }

      @Override
      public final void onActivityResumed(Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 91;
        flowState = input % 128;
        int f1 = input % 2;
        if (Context2.matches(activity, packages)) {
          String s = decodeCipherA("", ViewConfiguration.getLongPressTimeout() >> 16).intern();
          sendActivityEvent(s, activity);
        }

        int f3 = flowState + 65;
        flowSeed = f3 % 128;
        int f4 = f3 % 2;
      }

      @Override
      public final void onActivityPaused(Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 15;
        flowState = input % 128;
        int f1 = input % 2;
        if (Context2.matches(activity, packages)) {
          int f3 = flowState + 77;
          flowSeed = f3 % 128;
          int f4 = f3 % 2;
          long l4 = ExpandableListView.getPackedPositionForGroup(0);
          String s4 = decodeCipherA("", l4 < 0L ? -1 : l4 == 0L ? 0 : 1).intern();
          sendActivityEvent(s4, activity);
          int f5 = flowState + 107;
          flowSeed = f5 % 128;
          int f6 = f5 % 2;
        }

        int f7 = flowSeed + 89;
        flowState = f7 % 128;
        switch (f7 % 2 == 0 ? 0 : 1) {
          case 1:
            throw null;

          default:
            return;
        }
      }

      @Override
      public final void onActivityStopped(Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 7;
        flowState = input % 128;
        if (input % 2 == 0) {
          if (Context2.matches(activity, packages)) {
            String s = decodeCipherB("", 49255 - AndroidCharacter.getMirror('0')).intern();
            sendActivityEvent(s, activity);
          }
          int f3 = flowSeed + 119;
          flowState = f3 % 128;
          switch (f3 % 2 != 0 ? 0 : 1) {
            case 1:
              return;

            default:
              throw null;
          }
        }
        Context2.matches(activity, packages);
        throw null;
      }

      @Override
      public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int f2 = 2 % 2;
        int input = flowSeed + 93;
        flowState = input % 128;
        switch (input % 2 != 0 ? 0 : 1) {
          case 1:
            if (Context2.matches(activity, packages)) {
              String str = decodeCipherA("", View.resolveSizeAndState(0, 0, 0)).intern();
              sendBundleEvent(str, activity, bundle);
              int f3 = flowState + 97;
              flowSeed = f3 % 128;
              int f4 = f3 % 2;
            }
            return;

          default:
            Context2.matches(activity, packages);
            throw null;
        }
      }

      @Override
      public final void onActivityDestroyed(Activity activity) {
        int f2 = 2 % 2;
        int input = flowState + 3;
        flowSeed = input % 128;
        int f1 = input % 2;
        if (Context2.matches(activity, packages)) {
          int f3 = flowSeed + 33;
          flowState = f3 % 128;
          int f6 = f3 % 2;
          long l6 = SystemClock.elapsedRealtime();
          String s6 = decodeCipherA("", 1 - (l6 < 0L ? -1 : l6 == 0L ? 0 : 1)).intern();
          sendActivityEvent(s6, activity);
        }
      }

      /**
       * Sends the activity as the only argument.
       */
      private void sendActivityEvent(String eventName, Activity activity) {
        int f2 = 2 % 2;
        int input = flowSeed + 57;
        flowState = input % 128;
        int f1 = input % 2 != 0 ? 8 : 94;
        sendEvent(eventName, Collections.<Object>singletonList(activity));
        switch (f1) {
          case 94:
            break;

          default: {
            int i = 91 / 0;
            break;
          }
        }
      }

      private void sendBundleEvent(String eventName, Activity activity, Bundle bundle) {
        int f2 = 2 % 2;
        int input = flowSeed + 31;
        flowState = input % 128;
        int f1 = input % 2 != 0 ? 14 : 59;
        // Arrays.asList over a two-slot array gives a fixed-size list. This works because
        // Context2.dispatch copies it before appending the flag.
        Object[] values = new Object[2];
        List<Object> list;
        switch (f1) {
          case 14:
            values[0] = activity;
            values[1] = bundle;
            list = Arrays.asList(values);
            break;

          default:
            values[0] = activity;
            values[1] = bundle;
            list = Arrays.asList(values);
            break;
        }
        sendEvent(eventName, list);
      }

      /**
       * The same data list is used for both sends, and each send is copied separately by
       * Context2.dispatch. The immediate send finishes before the background copy is queued.
       */
      private void sendEvent(String eventName, List<Object> data) {
        int f2 = 2 % 2;
        sendEventWithFlag(eventName, true, data);
        ThreadUtils.runInBackground(new RedispatchTask(this, eventName, data));
        int f3 = flowState + 23;
        flowSeed = f3 % 128;
        switch (f3 % 2 == 0 ? 9 : 38) {
          case 9:
            throw null;

          default:
            return;
        }
      }

      /**
       * Both the immediate and the background path go through here, so both get the same decoded
       * prefix on the event name.
       */
      final void sendEventWithFlag(String eventName, boolean realTime, List<Object> data) {
        int f2 = 2 % 2;
        String s = decodeCipherA("", TextUtils.getTrimmedLength("")).intern();
        Context2.dispatch(outer, new StringBuilder().append(s).append(eventName).toString(), realTime, false, data);
        int f3 = flowSeed + 59;
        flowState = f3 % 128;
        int f4 = f3 % 2;
      }

      // Decodes a protected string constant; the first four chars are the seed and are dropped.
      private static String decodeCipherA(String str, int len) {
        // DecryptState.decrypt builds the working buffer. Each char from index 4 on is then xored
        // with one of the first four chars, chosen by index mod 4, and with (index - 4) times the
        // key; for example, index 6 uses buf[2] and twice the key.
        char[] data = str != null ? str.toCharArray() : null;
        synchronized (DecryptState.lock) {
          char[] buf = DecryptState.decrypt(cipherKey, data, len);
          DecryptState.index = 4;
          while (DecryptState.index < buf.length) {
            DecryptState.temp = DecryptState.index - 4;
            buf[DecryptState.index] = (char) (buf[DecryptState.index] ^ buf[DecryptState.index % 4] ^ DecryptState.temp * cipherKey);
            DecryptState.index++;
          }
          return new String(buf, 4, buf.length - 4);
        }
      }

      // Decodes a protected string constant with a position-dependent XOR.
      private static String decodeCipherB(String str, int key) {
        // The same position-dependent xor as BinderLayoutChangeListener.decode, with its own seed
        // and under the XorState2 lock.
        char[] data = (str != null ? str.toCharArray() : null);
        synchronized (XorState2.lock) {
          XorState2.key = key;
          char[] res = new char[data.length];
          XorState2.index = 0;
          while (XorState2.index < data.length) {
            res[XorState2.index] = (char) (data[XorState2.index] ^ XorState2.index * XorState2.key ^ xorKey);
            XorState2.index++;
          }
          return new String(res);
        }
      }

      // Hands a lifecycle event to the script again from the background.
      static final class RedispatchTask extends ExecutableTask {
          private final LifecycleEvents handler;
          private final String event;
          private final List<Object> data;

          RedispatchTask(LifecycleEvents handler, String event, List<Object> data) {
              this.handler = handler;
              this.event = event;
              this.data = data;
          }

          @Override
          public void execute() {
              // Sends the stored event and data again, with realTime false.
              LifecycleEvents.sendNonRealTime(handler, event, data);
          }
      }
    }
}
