package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class CipherTables {
    static final Object lock = new Object();
    static int index, left, pos, right;
    static void expandKey(int[] key) { }
    static void expandKeys(int[] key) { }
    static int feistel(int value) { return value; }
    static void keySchedule(int[] key) { }
    static int mix(int value) { return value; }
    static void reorderKeys(int[] key) { }
    static int round(int value) { return value; }
    static int roundFunction(int value) { return value; }
    static void schedule(int[] key) { }
    static void scheduleKeys(int[] key) { }
    static int scramble(int value) { return value; }
    static void transformKeys(int[] key) { }
}
