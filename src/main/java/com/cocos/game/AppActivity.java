package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.dh.DHSDKHelper;
import com.dh.platform.channel.chuxin.DHChuXinBroadcastReceiver;
import com.game.platform.Platform;
import com.gd.sdk.GDSDK;

/**
 * The game's activity: the engine's activity, joined to the script bridge (Platform) and to the DH
 * layer, which hands its lifecycle and activity results on to the plug-ins.
 */
public class AppActivity extends CocosActivity {
    /**
     * The channel SDK's session-invalid broadcast, which the platform channel's receiver turns into
     * a logout for the game. The broadcast is implicit, so the receiver is registered at run time.
     */
    private final BroadcastReceiver sessionReceiver = new DHChuXinBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DHSDKHelper.doOnCreate(this);
        Platform.initPlatform(this);
        DHSDKHelper.getInstance().onCreate(this);
        IntentFilter filter = new IntentFilter(GDSDK.SESSION_ID_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(sessionReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DHSDKHelper.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DHSDKHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        DHSDKHelper.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        DHSDKHelper.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sessionReceiver);
        DHSDKHelper.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DHSDKHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
