package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.json.JSONObject;

final class ScriptWebEventHandler extends WebEventHandler {
  // Control-flow counters.
  private static int flowState = 0;
  private static int flowSeed = 1;
  // Side length and cell table of the string decoder's grid.
  private static char gridSize = '\u0006';
  private static char[] grid = {};
  private Context2 outer;
  private boolean realTime;

  ScriptWebEventHandler(Context2 context2, boolean realTime) {
    outer = context2;
    this.realTime = realTime;
  }

  @Override
  public final void reportClick(JSONObject data, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowSeed + 57;
    flowState = input % 128;
    int f1 = input % 2;
    reportDrag(data, (WebView) target, (View) container);
    int f3 = flowSeed + 121;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 95 : 4) {
      case 95: {
        int x = 60 / 0;
        return;
      }

      default:
        return;
    }
  }

  @Override
  public final void reportClickWithTarget(JSONObject data, Object dragPayload, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowSeed + 111;
    flowState = input % 128;
    int f1 = input % 2;
    reportDrop(data, (WebView) dragPayload, target, (View) container);
    int f3 = flowState + 5;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 1 : 0) {
      case 1:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportTouch(JSONObject data, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowSeed + 79;
    flowState = input % 128;
    int f1 = input % 2;
    reportHover(data, (WebView) target, (View) container);
    int f3 = flowState + 99;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 21 : 8) {
      case 21:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportScroll(JSONObject data, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowSeed + 67;
    flowState = input % 128;
    int f1 = input % 2;
    reportKey(data, (WebView) target, (View) container);
    int f3 = flowSeed + 89;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportScrollWithTarget(JSONObject data, Object dragPayload, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowState + 87;
    flowSeed = input % 128;
    int f1 = input % 2;
    reportDragWithTarget(data, (WebView) dragPayload, target, (View) container);
    int f3 = flowSeed + 99;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 1 : 0) {
      case 1:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportFocus(JSONObject data, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowState + 23;
    flowSeed = input % 128;
    int f1 = input % 2 == 0 ? 0 : 39;
    reportPinch(data, (WebView) target, (View) container);
    switch (f1) {
      case 0:
        throw null;

      default: {
        int f3 = flowState + 29;
        flowSeed = f3 % 128;
        switch (f3 % 2 == 0 ? 3 : 0) {
          case 0:
            return;

          default: {
            int x = 92 / 0;
            return;
          }
        }
      }
    }
  }

  @Override
  public final void reportLongPress(JSONObject data, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowState + 91;
    flowSeed = input % 128;
    int f1 = input % 2;
    reportFling(data, (WebView) target, (View) container);
    int f3 = flowSeed + 51;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportLongPressWithTarget(JSONObject data, Object dragPayload, Object target, Object container) {
    int f2 = 2 % 2;
    int input = flowSeed + 17;
    flowState = input % 128;
    int f1 = input % 2 != 0 ? 1 : 0;
    reportZoom(data, (WebView) dragPayload, target, (View) container);
    switch (f1) {
      case 1:
        throw null;

      default: {
        int f3 = flowSeed + 69;
        flowState = f3 % 128;
        int f4 = f3 % 2;
        return;
      }
    }
  }

  @Override
  public final void reportKey(JSONObject data, WebView target, View container) {
    int f2 = 2 % 2;
    int input = flowState + 109;
    flowSeed = input % 128;
    int f1 = input % 2;
    String s = decodeString((ViewConfiguration.getFadingEdgeLength() >> 16) + 11, "", (byte) (113 - KeyEvent.normalizeMetaState(0))).intern();
    dispatchEvent(s, data, target, null, container);
    int f3 = flowState + 109;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 53 : 28) {
      case 53:
        throw null;

      default:
        return;
    }
  }

  @Override
  public final void reportDrag(JSONObject data, WebView target, View container) {
    int f2 = 2 % 2;
    int input = flowState + 23;
    flowSeed = input % 128;
    String s;
    switch (input % 2 == 0 ? 1 : 0) {
      case 0: {
        int len = 15 - TextUtils.indexOf("", '0');
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        s = decodeString(len, "", (byte) ((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) - 1)).intern();
        break;
      }

      default: {
        int len = 61 / TextUtils.indexOf("", '\u001b');
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        s = decodeString(len, "", (byte) (-1 / (timeout < 0L ? -1 : timeout == 0L ? 0 : 1))).intern();
        break;
      }
    }
    dispatchEvent(s, data, target, null, container);
    int f3 = flowSeed + 59;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportDragWithTarget(JSONObject data, WebView target, Object payload, View container) {
    int f2 = 2 % 2;
    int input = flowState + 71;
    flowSeed = input % 128;
    switch (input % 2 == 0 ? 1 : 0) {
      case 0:
        dispatchEvent(decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9, "", (byte) (119 - (android.os.Process.myPid() >> 22))).intern(), data, target, payload, container);
        break;

      default:
        dispatchEvent(decodeString(50 >>> ViewConfiguration.getMaximumFlingVelocity() / 75, "", (byte) (17 / (android.os.Process.myPid() % 117))).intern(), data, target, payload, container);
        break;
    }
  }

  @Override
  public final void reportDrop(JSONObject data, WebView target, Object payload, View container) {
    int f2 = 2 % 2;
    int input = flowSeed + 85;
    flowState = input % 128;
    switch (input % 2 != 0 ? 1 : 0) {
      case 1:
        dispatchEvent(decodeString(12 % ImageFormat.getBitsPerPixel(1), "", (byte) (46 - (ViewConfiguration.getWindowTouchSlop() - 56))).intern(), data, target, payload, container);
        break;

      default:
        dispatchEvent(decodeString(14 - ImageFormat.getBitsPerPixel(0), "", (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 13)).intern(), data, target, payload, container);
        break;
    }
    int f3 = flowState + 9;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 57 : 26) {
      case 26:
        return;

      default:
        throw null;
    }
  }

  @Override
  public final void reportHover(JSONObject data, WebView target, View container) {
    int f2 = 2 % 2;
    int input = flowSeed + 27;
    flowState = input % 128;
    switch (input % 2 != 0 ? 1 : 0) {
      case 1: {
        long l = ExpandableListView.getPackedPositionForChild(1, 0);
        dispatchEvent(decodeString(9 - (l < 0L ? -1 : l == 0L ? 0 : 1), "", (byte) (71 / View.resolveSizeAndState(1, 1, 1))).intern(), data, target, null, container);
        break;
      }

      default: {
        long l = ExpandableListView.getPackedPositionForChild(0, 0);
        String s = decodeString(7 - (l < 0L ? -1 : l == 0L ? 0 : 1), "", (byte) (120 - View.resolveSizeAndState(0, 0, 0))).intern();
        dispatchEvent(s, data, target, null, container);
        break;
      }
    }
    int f3 = flowSeed + 123;
    flowState = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportPinch(JSONObject data, WebView target, View container) {
    int f2 = 2 % 2;
    int input = flowSeed + 89;
    flowState = input % 128;
    switch (input % 2 != 0 ? 1 : 0) {
      case 1: {
        String s = decodeString(102 - TextUtils.getCapsMode("", 0, 0), "", (byte) (KeyEvent.getDeadChar(1, 0) + 2)).intern();
        dispatchEvent(s, data, target, null, container);
        break;
      }

      default:
        dispatchEvent(decodeString(12 - TextUtils.getCapsMode("", 0, 0), "", (byte) (5 - KeyEvent.getDeadChar(0, 0))).intern(), data, target, null, container);
        break;
    }
    int f3 = flowState + 59;
    flowSeed = f3 % 128;
    int f4 = f3 % 2;
  }

  @Override
  public final void reportZoom(JSONObject data, WebView target, Object payload, View container) {
    int f2 = 2 % 2;
    int input = flowSeed + 49;
    flowState = input % 128;
    int f1 = input % 2;
    dispatchEvent(decodeString(20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), "", (byte) (25 - Color.alpha(0))).intern(), data, target, payload, container);
    int f3 = flowState + 79;
    flowSeed = f3 % 128;
    switch (f3 % 2 == 0 ? 10 : 0) {
      case 0:
        return;

      default: {
        int x = 41 / 0;
        return;
      }
    }
  }

  @Override
  public final void reportFling(JSONObject data, WebView target, View container) {
    int f2 = 2 % 2;
    int input = flowState + 81;
    flowSeed = input % 128;
    int f1 = input % 2;
    long l = ViewConfiguration.getGlobalActionKeyTimeout();
    float t = TypedValue.complexToFloat(0);
    String s = decodeString((l < 0L ? -1 : l == 0L ? 0 : 1) + 10, "", (byte) ((t > 0.0F ? 1 : t == 0.0F ? 0 : -1) + 73)).intern();
    dispatchEvent(s, data, target, null, container);
    int f3 = flowSeed + 101;
    flowState = f3 % 128;
    switch (f3 % 2 != 0 ? 38 : 98) {
      case 98:
        return;

      default: {
        int x = 28 / 0;
        return;
      }
    }
  }

  private void dispatchEvent(String eventName, JSONObject data, WebView target, Object payload, View container) {
    int f2 = 2 % 2;
    String s = decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 17, "", (byte) (105 - View.getDefaultSize(0, 0))).intern();
    String action = new StringBuilder().append(s).append(eventName).toString();
    Context2.dispatch(outer, action, realTime, false, Arrays.asList(data, target, payload, container));
    int f3 = flowState + 81;
    flowSeed = f3 % 128;
    switch (f3 % 2 != 0 ? 1 : 0) {
      case 0:
        throw null;

      default:
        return;
    }
  }

  // Decodes a protected string constant with a grid digraph substitution.
  private static String decodeString(int len, String str, byte key) {
    char[] data = str != null ? str.toCharArray() : null;
    synchronized (DecodeState2.lock) {
      char[] table = grid;
      char step = gridSize;
      char[] result = new char[len];
      if (len % 2 != 0) {
        len--;
        result[len] = (char) (data[len] - key);
      }
      if (len > 1) {
        DecodeState2.index = 0;
        while (DecodeState2.index < len) {
          DecodeState2.charA = data[DecodeState2.index];
          DecodeState2.charB = data[DecodeState2.index + 1];
          if (DecodeState2.charA == DecodeState2.charB) {
            result[DecodeState2.index] = (char) (DecodeState2.charA - key);
            result[DecodeState2.index + 1] = (char) (DecodeState2.charB - key);
          } else {
            DecodeState2.rowA = DecodeState2.charA / step;
            DecodeState2.colA = DecodeState2.charA % step;
            DecodeState2.rowB = DecodeState2.charB / step;
            DecodeState2.colB = DecodeState2.charB % step;
            if (DecodeState2.colA == DecodeState2.colB) {
              DecodeState2.rowA = (DecodeState2.rowA + step - 1) % step;
              DecodeState2.rowB = (DecodeState2.rowB + step - 1) % step;
              int idxA = DecodeState2.rowA * step + DecodeState2.colA;
              int idxB = DecodeState2.rowB * step + DecodeState2.colB;
              result[DecodeState2.index] = table[idxA];
              result[DecodeState2.index + 1] = table[idxB];
            } else if (DecodeState2.rowA == DecodeState2.rowB) {
              DecodeState2.colA = (DecodeState2.colA + step - 1) % step;
              DecodeState2.colB = (DecodeState2.colB + step - 1) % step;
              int idxA = DecodeState2.rowA * step + DecodeState2.colA;
              int idxB = DecodeState2.rowB * step + DecodeState2.colB;
              result[DecodeState2.index] = table[idxA];
              result[DecodeState2.index + 1] = table[idxB];
            } else {
              int idxA = DecodeState2.rowA * step + DecodeState2.colB;
              int idxB = DecodeState2.rowB * step + DecodeState2.colA;
              result[DecodeState2.index] = table[idxA];
              result[DecodeState2.index + 1] = table[idxB];
            }
          }
          DecodeState2.index += 2;
        }
      }
      return new String(result);
    }
  }
}
