/*
 * Asks for the notification permission and reports the outcome to the listener held by
 * GDController. init either reports a grant at once and finishes, below API 33 or when the
 * permission is already held, or starts the system request and logs a start event.
 * onRequestPermissionsResult then calls onGranted or onDeclined, logs the result and finishes.
 */
package com.gd.platform.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gd.gdcore.core.GData;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.Map;

public class GdNotificationPermissionRequestActivity extends GDBaseActivity {

    /**
     * Must match the case in onRequestPermissionsResult; results under any other code are ignored
     * and the activity stays open.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private String permission;
    private GDEventAction mAction;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GdNotificationPermissionRequestActivity.class));
    }

    @Override
    public void requestSuccess(GData gData) {


    }

    @Override
    public void requestFail(GData gData) {

    }

    @Override
    public void init() {
        // Below API 33 notifications need no runtime permission, so a grant is reported directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            GDDebug.debug(this, "android.os.Build.VERSION.SDK_INT < 33");
            onGrantedCallback();
            finish();
        } else {
            permission = Manifest.permission.POST_NOTIFICATIONS;
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                GDDebug.debug(this, "checkSelfPermission return true.");
                onGrantedCallback();
                finish();
            } else {
                GDDebug.debug(this, "begin to request notification permission.");
                // The answer arrives later in onRequestPermissionsResult; the activity stays open
                // until then.
                requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_START, null);
            }
        }
    }

    /**
     * Reads the listener on each call; with none registered the outcome is dropped silently.
     */
    private static void onGrantedCallback() {
        GDNotificationPermissionRequestListener mListener = GDController.getInstance().getGDNotificationPermissionRequestListener();
        if (mListener != null) {
            mListener.onGranted();
        }
    }

    private static void onDeclinedCallback() {
        GDNotificationPermissionRequestListener mListener = GDController.getInstance().getGDNotificationPermissionRequestListener();
        if (mListener != null) {
            mListener.onDeclined();
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean state;
                // An empty result array, as when the request is interrupted, is treated as
                // declined.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    state = true;
                    GDDebug.debug(this, "request notification permission granted.");
                    onGrantedCallback();
                } else {
                    state = false;
                    GDDebug.debug(this, "request notification permission declined.");
                    onDeclinedCallback();
                }
                Map<String, Object> map = new HashMap<>();
                // Logged as 1 for granted and 0 for declined.
                map.put("state", (state ? 1 : 0));
                mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_RESULT, LogModel.toImeiMap(map));
                finish();
                break;
            default:
                break;
        }

    }
}
