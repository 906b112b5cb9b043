package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * Reads values from the wrapped configuration source.
 */
public final class ConfigReader extends ConfigBase {

  public ConfigReader(ConfigSource source) {
    init(source);
  }

  /**
   * @return list of names from the source
   */
  public List<String> getNames() {
    return source().getNames();
  }

  /**
   * @return count from the source
   */
  public int getCount() {
    return source().getCount();
  }

  /**
   * @return list of extra names from the source
   */
  public List<String> getExtraNames() {
    return source().getExtraNames();
  }

  /**
   * @return limit from the source
   */
  public int getLimit() {
    return source().getLimit();
  }

  /**
   * @return the boolean flag from the configuration, true when absent
   */
  public boolean isFlagOn() {
    return json().optBoolean(
            decodeString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 4).intern(),
            true);
  }

  /**
   * @return the second boolean flag from the configuration, true when absent
   */
  public boolean isSecondFlagOn() {
    return json().optBoolean(
            decodeString("", View.combineMeasuredStates(0, 0) + 4).intern(),
            true);
  }

  private static char key0 = '\u9b09';
  private static char key1 = '\u6e36';
  private static char key2 = '\u56fe';
  private static char key3 = '\ubedb';

  // Decrypts the chars in pairs with 16 TEA-style rounds and keeps the first len chars.
  private static String decodeString(String cs, int len) {
    char[] encrypted = (cs != null) ? cs.toCharArray() : null;
    synchronized (TeaState.lock) {
      char[] decrypted = new char[encrypted.length];
      TeaState.index = 0;
      char[] block = new char[2];

      while (TeaState.index < encrypted.length) {
        block[0] = encrypted[TeaState.index];
        block[1] = encrypted[TeaState.index + 1];
        int sum = (int) 0xe370;

        for (int round = 0; round < 16; round++) {
          block[1] -= (block[0] << 4) + key2 ^ block[0] + sum ^
                  (block[0] >>> 5) + key3;
          block[0] -= (block[1] << 4) + key0 ^ block[1] + sum ^
                  (block[1] >>> 5) + key1;
          sum -= (int) 0x9e37;
        }

        decrypted[TeaState.index] = block[0];
        decrypted[TeaState.index + 1] = block[1];
        TeaState.index += 2;
      }

      return new String(decrypted, 0, len);
    }
  }
}
