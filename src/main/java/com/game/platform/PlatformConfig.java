package com.game.platform;

/**
 * This build's platform settings: the ThinkingData project (app id and receiver URL), the channel
 * and platform names the script reads at startup, and the currency of orders.
 */
public class PlatformConfig {
    public static final String SSAPPID = "security-td-app";
    public static final String SSSERVER_URL = "https://receiver.td.invalid";
    public static final String channelName = "chuxin";
    public static final String platformName = "android";
    public static final String currency = "TWD";
}
