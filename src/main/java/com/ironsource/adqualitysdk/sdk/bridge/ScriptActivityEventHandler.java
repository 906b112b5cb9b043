/*
 * Turns activity and view reports into script events. Each reportActivity method casts its extras
 * and hands off to one reportView method, which picks a decoded event name and passes it to
 * dispatchActivityEvent. That method puts a second decoded string in front of the name and calls
 * Context2.dispatch with the outer context, the realTime flag and four arguments. Two static
 * counters, flowState and flowSeed, are stepped on each call and choose between branches; being
 * static, they are shared by all instances and threads.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Activity reports map onto view reports as follows: reportActivity to Detach, WithTarget to
 * Update, Pause to Hover, Resume to Attach, ResumeWithTarget to Change, Start to Fling, Stop to
 * Focus, StopWithTarget to Drag.
 */
final class ScriptActivityEventHandler extends ActivityEventHandler {
  // Control-flow counters.
  private static int flowState = 0;
  /**
   * Each counter update takes a sum modulo 128, so both counters stay within 0 to 127.
   */
  private static int flowSeed = 1;
  // Key of the string decoder.
  private static long xorKey = -8128729215004909133L;
  /**
   * This context goes to every dispatch, and realTime is passed through unchanged.
   */
  private Context2 outer;
  private boolean realTime;

  ScriptActivityEventHandler(Context2 context2, boolean realTime) {
    outer = context2;
    this.realTime = realTime;
  }

  @Override
  public final void reportActivity(JSONObject activityInfo, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowState + 89;
    flowSeed = input % 128;
    // With flowState at its initial 0, input is 89 and flowSeed becomes 89. Since 89 is odd, f1 is
    // 48 and the switch below takes the plain break.
    int f1 = input % 2 == 0 ? 88 : 48;
    // The casts throw ClassCastException when extra1 is not a View or extra2 is not an Activity; a
    // null passes through.
    reportViewDetach(activityInfo, (View) extra1, (Activity) extra2);
    switch (f1) {
      case 48:
        break;

      default: {
        int i = 2 / 0;
        break;
      }
    }
  }

  @Override
  public final void reportActivityWithTarget(JSONObject activityInfo, Object target, Object belongToWhat, Object container) {
    int f2 = 2 % 2;
    int input = flowState + 121;
    flowSeed = input % 128;
    int f1 = input % 2;
    // target becomes the view, and belongToWhat is passed on as the dispatch's data argument.
    reportViewUpdate(activityInfo, (View) target, belongToWhat, (Activity) container);
    int f3 = flowState + 31;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 1 : 0) {
      case 1: {
        int i = 16 / 0;
        return;
      }

      default:
        return;
    }
  }

  @Override
  public final void reportActivityPause(JSONObject pauseInfo, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowSeed + 67;
    flowState = input % 128;
    // With flowSeed at its initial 1, input is 68 and even, so f1 is 3 and case 3 returns
    // normally.
    int f1 = input % 2 != 0 ? 81 : 3;
    reportViewHover(pauseInfo, (View) extra1, (Activity) extra2);
    switch (f1) {
      case 3: {
        int f3 = flowSeed + 13;
        flowState = f3 % 128;
        int f4 = f3 % 2;
        return;
      }

      default:
        throw null;
    }
  }

  @Override
  public final void reportActivityResume(JSONObject resumeInfo, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowSeed + 7;
    flowState = input % 128;
    // With flowSeed at 1, input is 8 and even, so f1 is 55 and the default break is taken.
    int f1 = input % 2 != 0 ? 89 : 55;
    reportViewAttach(resumeInfo, (View) extra1, (Activity) extra2);
    switch (f1) {
      case 89: {
        int i = 43 / 0;
        break;
      }

      default:
        break;
    }
  }

  @Override
  public final void reportActivityResumeWithTarget(JSONObject resumeInfo, Object target, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowState + 83;
    flowSeed = input % 128;
    int f1 = input % 2;
    reportViewChange(resumeInfo, (View) target, extra1, (Activity) extra2);
    int f3 = flowSeed + 95;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportActivityStart(JSONObject startInfo, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowSeed + 45;
    flowState = input % 128;
    // With flowSeed at 1, input is 46 and even, so f1 is 50 and the default break is taken.
    int f1 = input % 2 != 0 ? 94 : 50;
    reportViewFling(startInfo, (View) extra1, (Activity) extra2);
    switch (f1) {
      case 94: {
        int i = 42 / 0;
        break;
      }

      default:
        break;
    }
  }

  @Override
  public final void reportActivityStop(JSONObject stopInfo, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowSeed + 21;
    flowState = input % 128;
    int f1 = input % 2;
    reportViewFocus(stopInfo, (View) extra1, (Activity) extra2);
    int f3 = flowState + 65;
    flowSeed = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportActivityStopWithTarget(JSONObject stopInfo, Object target, Object extra1, Object extra2) {
    int f2 = 2 % 2;
    int input = flowState + 31;
    flowSeed = input % 128;
    // With flowState at 0, input is 31 and odd, so f1 is 2 and case 2 returns.
    int f1 = input % 2 == 0 ? 40 : 2;
    reportViewDrag(stopInfo, (View) target, extra1, (Activity) extra2);
    switch (f1) {
      case 2:
        return;

      default:
        throw null;
    }
  }

  @Override
  public final void reportViewAttach(JSONObject viewInfo, View view, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 67;
    flowState = input % 128;
    // Both branches dispatch the same arguments. They differ only in the key given to
    // decodeString, and the parity of input picks the branch.
    switch (input % 2 != 0 ? 0 : 1) {
      case 1:
        dispatchActivityEvent(decodeString("", 26003 - TextUtils.getOffsetBefore("", 0)).intern(), viewInfo, view, null, activity);
        break;

      default:
        dispatchActivityEvent(decodeString("", 32158 >> TextUtils.getOffsetBefore("", 1)).intern(), viewInfo, view, null, activity);
        break;
    }
  }

  @Override
  public final void reportViewDetach(JSONObject detachInfo, View view, Activity activity) {
    int f2 = 2 % 2;
    int input = flowState + 43;
    flowSeed = input % 128;
    // As in the attach report, the branch decides only the decoding key; both branches dispatch
    // once with a null data argument.
    switch (input % 2 == 0 ? 42 : 2) {
      case 2:
        dispatchActivityEvent(decodeString("", 54269 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), detachInfo, view, null, activity);
        break;

      default:
        dispatchActivityEvent(decodeString("", ViewConfiguration.getKeyRepeatTimeout() % 14 * 54269).intern(), detachInfo, view, null, activity);
        break;
    }
    int f3 = flowSeed + 47;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 1 : 0) {
      case 1:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportViewChange(JSONObject changeInfo, View view, Object data, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 85;
    flowState = input % 128;
    int f1 = input % 2;
    String s = decodeString("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 16553).intern();
    // data carries the extra object of a with-target report; the plain view reports pass null in
    // its place.
    dispatchActivityEvent(s, changeInfo, view, data, activity);
    int f3 = flowSeed + 125;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportViewUpdate(JSONObject updateInfo, View view, Object data, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 77;
    flowState = input % 128;
    int f1 = input % 2;
    float friction = ViewConfiguration.getScrollFriction();
    // The sign of the scroll friction (-1, 0 or 1) is added to the key, so the name depends on the
    // sign of that device setting.
    String s = decodeString("", (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 22342).intern();
    dispatchActivityEvent(s, updateInfo, view, data, activity);
    int f4 = flowSeed + 123;
    flowState = f4 % 128;
    int f5 = f4 % 2;
  }

  @Override
  public final void reportViewHover(JSONObject updateInfo, View view, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 53;
    flowState = input % 128;
    int f1 = input % 2;
    String s = decodeString("", Gravity.getAbsoluteGravity(0, 0) + 10391).intern();
    dispatchActivityEvent(s, updateInfo, view, null, activity);
    int f3 = flowSeed + 113;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 26 : 17) {
      case 26:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportViewFling(JSONObject flingInfo, View view, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 101;
    flowState = input % 128;
    String s;
    // The parity of input picks one of two keys for the name; in both cases exactly one dispatch
    // follows.
    switch (input % 2 != 0 ? 63 : 2) {
      case 63:
        s = decodeString("", 50440 / ExpandableListView.getPackedPositionChild(1L)).intern();
        break;

      default:
        s = decodeString("", 50440 - ExpandableListView.getPackedPositionChild(0L)).intern();
        break;
    }
    dispatchActivityEvent(s, flingInfo, view, null, activity);
  }

  @Override
  public final void reportViewDrag(JSONObject updateInfo, View view, Object data, Activity activity) {
    int f2 = 2 % 2;
    int input = flowState + 89;
    flowSeed = input % 128;
    int f1 = input % 2;
    String s = decodeString("", Drawable.resolveOpacity(0, 0) + 57251).intern();
    dispatchActivityEvent(s, updateInfo, view, data, activity);
    int f3 = flowSeed + 95;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 49 : 6) {
      case 6:
        return;

      default:
        throw null;
    }
  }

  @Override
  public final void reportViewFocus(JSONObject updateInfo, View view, Activity activity) {
    int f2 = 2 % 2;
    int input = flowSeed + 5;
    flowState = input % 128;
    int f1 = input % 2;
    String s = decodeString("", 16603 - TextUtils.getOffsetBefore("", 0)).intern();
    dispatchActivityEvent(s, updateInfo, view, null, activity);
    int f3 = flowSeed + 37;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  private void dispatchActivityEvent(String eventName, JSONObject updateInfo, View view, Object belongToWhat, Activity activity) {
    int f2 = 2 % 2;
    // The prefix is decoded again on each call and put in front of eventName.
    String e = decodeString("", android.os.Process.getGidForName("") + 19208).intern();
    String action = new StringBuilder().append(e).append(eventName).toString();
    // The arguments always go in the order info, view, data, activity. Arrays.asList gives a
    // fixed-size list that keeps null entries.
    Context2.dispatch(outer, action, realTime, false, Arrays.asList(updateInfo, view, belongToWhat, activity));
    int f3 = flowSeed + 47;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  // Decodes a protected string constant with a position-dependent XOR.
  private static String decodeString(String str, int key) {
    // A null str leaves data null, and reading data.length below then throws NullPointerException.
    char[] data = (str != null ? str.toCharArray() : null);
    // The loop index and the key live in static fields of XorState2, so the lock stops concurrent
    // decodes from overwriting each other's position.
    synchronized (XorState2.lock) {
      XorState2.key = key;
      char[] resultChars = new char[data.length];
      XorState2.index = 0;
      while (XorState2.index < data.length) {
        // Each char is XORed with index times key and with xorKey, and the char cast keeps only
        // the low 16 bits. At index 0 the product is 0, so that char depends only on xorKey.
        resultChars[XorState2.index] = (char) (data[XorState2.index] ^ XorState2.index * XorState2.key ^ xorKey);
        XorState2.index++;
      }
      return new String(resultChars);
    }
  }
}
