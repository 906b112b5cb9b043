/*
 * Turns a session broadcast into a logout notice: when the intent action equals
 * "com.gd.session.action", ignoring case, the shared singleton reports request code 4 to the game.
 */
package com.dh.platform.channel.chuxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收并处理GameDreamer广播消息
 */
public class DHChuXinBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
            DHPlatform2chuxin.getInstance().callbackToGame(4, 0, "logout");
        }
    }
}
