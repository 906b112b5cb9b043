package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

final class Context2$1 implements ContainerResolver {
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

  Context2$1(Context2 context2, ConfigEntry entry, String eventName) {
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
