package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class Context2$8 extends LifecycleListener {
  // Control-flow counters.
  static int flowState = 0;
  static int flowSeed = 1;
  // Keys of the two string decoders.
  private static long cipherKey = 4240266721058687362L;
  private static long xorKey = 1384324612079449931L;
  private Context2 outer;

  private List<String> packages;

  Context2$8(Context2 context2, List<String> list) {
    outer = context2;
    packages = list;
  }

  // Reports the event again with the real-time flag cleared.
  static void sendNonRealTime(Context2$8 handler, String eventName, List list) {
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
    Object[] values = new Object[2];
    List<Object> list;
    switch (f1) {
      case 14:
        values[1] = activity;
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

  private void sendEvent(String eventName, List<Object> data) {
    int f2 = 2 % 2;
    sendEventWithFlag(eventName, true, data);
    ThreadUtils.runInBackground(new Context2$8$2(this, eventName, data));
    int f3 = flowState + 23;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 9 : 38) {
      case 9:
        throw null;

      default:
        return;
    }
  }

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
}
