package com.gd.platform.em;

/**
 * Where GDSDK.gamedreamerEventV2 sends a game event: the platform only, or the platform and the ad
 * trackers.
 */
public enum EventTarget {
    ALL, PLATFORM
}
