package com.dh.plugin;

/**
 * Base of the channel definitions of each plug-in type.
 */
public class DHPluginScheme {

    public static class Advertise {
    }

    public static class Voice {
    }
}
