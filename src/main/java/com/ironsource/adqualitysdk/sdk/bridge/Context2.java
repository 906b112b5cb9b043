package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

// The run of one script node in an ad session: its functions, its root scope, and the events it is handed.
// (Its pieces ScriptViewResolver and ActivityEvents are nested classes; the other pieces are files of their own.
// It has no anonymous classes.)
public final class Context2 {
    private final AdSessionManager session;
    private final NodeChain node;
    private final Dispatcher fallback;
    private final Scope root = new Scope();
    private final CallContext position = new CallContext();
    private volatile boolean released;

    public Context2(AdSessionManager session, ComponentFactory factory, AdapterBase adapter, NodeChain node, Dispatcher fallback) {
        this.session = session;
        this.node = node;
        this.fallback = fallback;
    }

    // Runs the node's function for the event, if it has one; the event comes as it happens and again from the
    // background, with realTime telling which.
    static void dispatch(Context2 context, String event, boolean realTime, boolean wait, List<Object> args) {
        context.handle(event, args);
    }

    public void handle(String event, List<Object> args) {
        ConfigEntry entry = released ? null : findEntry(event);
        if (entry != null) {
            entry.dispatch(root, this, args);
        }
    }

    // Whether the activity belongs to one of the packages.
    static boolean matches(Activity activity, List<String> packages) {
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
        return node.find(name);
    }

    public NodeChain getFunctions() {
        return node;
    }

    public Dispatcher getFallback() {
        return fallback;
    }

    public NodeChain getEnvironment() {
        return node;
    }

    public NodeConfig getNode() {
        return node.getValue();
    }

    public String getLogTag() {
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
        session.getTracker().dispatch(event, data);
    }

    public void postTask(ExecutableTask task) {
        ThreadUtils.postToWorker(task);
    }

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
        char[] data = (str != null ? str.toCharArray() : null);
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

    static final class ActivityEvents implements ActivityListener {
      // Control-flow counters.
      private static int flowState = 0;
      private static int flowSeed = 1;
      // Source table of the string decoder.
      private static char[] table = {};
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
        byte[] data = null;
        try {
          if (str != null) {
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
              Context2.dispatch(listener.outer, event, false, false, Collections.<Object>singletonList(activity));
          }
      }
    }
}
