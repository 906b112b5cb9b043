/*
 * Holds one client's mutable session state: id, token, enabled and active flags, device id type,
 * an extras map, a one-way ready flag and a cached key string. Only the cached key's accessors are
 * synchronized, so the other fields are visible across threads only if the caller synchronizes.
 * The cached key's default comes from decodeString, which runs when each instance is created.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;

import java.util.HashMap;
import java.util.Map;

public final class ClientState {

  private String id = "";
  private ISAdQualityDeviceIdType deviceIdType;
  /**
   * Static fields are initialized when the class loads, before any instance exists, so the tables
   * read here are set even though they are declared further down.
   */
  private String cachedKey = decodeString(
          (short) View.combineMeasuredStates(0, 0),
          1654479554 - (AudioTrack.getMinVolume() > 0.0F ? 1 : AudioTrack.getMinVolume() == 0.0F ? 0 : -1),
          -10 - Color.alpha(0),
          2059273381 - (ViewConfiguration.getPressedStateDuration() >> 16),
          (byte) (TextUtils.indexOf("", "", 0) + 83)).intern();
  private boolean enabled = true;
  private String token = "";
  private boolean active = false;
  private Map<String, String> extras = new HashMap<>();
  private boolean ready = false;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public synchronized String getCachedKey() {
    return cachedKey;
  }

  public synchronized void setCachedKey(String cachedKey) {
    this.cachedKey = cachedKey;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public ISAdQualityDeviceIdType getDeviceIdType() {
    return deviceIdType;
  }

  public void setDeviceIdType(ISAdQualityDeviceIdType deviceIdType) {
    this.deviceIdType = deviceIdType;
  }

  /**
   * Returns the live map, so a caller's edits change this state directly.
   */
  public Map<String, String> getExtras() {
    return extras;
  }

  public void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * No method shown clears the flag, so once set it stays true.
   */
  public void markReady() {
    this.ready = true;
  }

  private static short[] dict1 = null;
  private static int exceptionCount = -1654479476;
  private static byte[] state = {};
  private static int eflags = 9;
  private static int offset = -2059273381;

  // Rebuilds a string from the packed tables, each char being the previous one plus a masked delta.
  private static String decodeString(short s, int charBase, int key, int arrayOffset, byte b) {
    // Decoding works through static fields shared by every caller, so the lock stops concurrent
    // decodes from overwriting each other's position and previous char.
    synchronized (DecodeState2.lock) {
      StringBuilder result = new StringBuilder();
      int length = key + eflags;
      // A sum of exactly -1 means the length is not passed in and is read from the table instead.
      boolean parity = length == -1;
      if (parity) {
        if (state != null) length = (byte) (state[offset + arrayOffset] + eflags);
        else length = (short) (dict1[offset + arrayOffset] + eflags);
      }

      // A zero or negative length yields an empty string.
      if (length > 0) {
        // Reading starts at the end of the slice and walks backwards through pos--.
        DecodeState2.pos = arrayOffset + length - 2 + offset + (parity ? 1 : 0);
        DecodeState2.key = b;
        DecodeState2.current = (char) (charBase + exceptionCount);
        result.append(DecodeState2.current);
        DecodeState2.previous = DecodeState2.current;
        DecodeState2.counter = 1;

        while (DecodeState2.counter < length) {
          if (state != null) DecodeState2.current = (char) (DecodeState2.previous +
                  ((byte) (state[DecodeState2.pos--] + s) ^ DecodeState2.key));
          else DecodeState2.current = (char) (DecodeState2.previous +
                  ((short) (dict1[DecodeState2.pos--] + s) ^ DecodeState2.key));
          result.append(DecodeState2.current);
          DecodeState2.previous = DecodeState2.current;
          DecodeState2.counter++;
        }
      }

      return result.toString();
    }
  }
}
