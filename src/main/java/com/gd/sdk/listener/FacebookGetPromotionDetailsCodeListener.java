package com.gd.sdk.listener;

/**
 * Facebook promotion code listener; it is only stored, nothing calls it.
 */
public interface FacebookGetPromotionDetailsCodeListener {
}
