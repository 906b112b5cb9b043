package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

final class Context2$4 implements ActivityListener {
  // Control-flow counters.
  private static int flowState = 0;
  private static int flowSeed = 1;
  // Source table of the string decoder.
  private static char[] table = {};
  final Context2 outer;

  private List<String> packages;

  Context2$4(Context2 context2, List<String> list) {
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
          ThreadUtils.runInBackground(new Context2$4$4(this, action, activity));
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
}
