/*
 * Drives the consent flow of the User Messaging Platform library for one Activity. init requests
 * fresh consent information, and on success asks the library to load and show the consent form
 * only if one is required. It reports the outcome through GDUmpListener.onResult with a success
 * flag and a message. reset clears the stored consent state, and show opens the privacy options
 * form, surfacing errors only as a toast. All results arrive asynchronously, after init has
 * returned.
 */
package com.gd.sdk.ump;

import android.app.Activity;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDToast;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class GDUmp {

    /**
     * 检查协议结果
     *
     * @param activity
     * @param listener 通过这个回调通知app
     */
    public static void init(Activity activity, GDUmpListener listener) {
        ConsentRequestParameters debugParameters = new ConsentRequestParameters.Builder()
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // 发送获取 consentInformation 的请求
        consentInformation.requestConsentInfoUpdate(
                activity,
                debugParameters,
                () -> {
                    // If the activity is finishing when the update completes, the flow stops and
                    // the listener is never called, so callers must not rely on always getting a
                    // result.
                    if (activity.isFinishing()) {
                        return;
                    }
                    GDDebug.debug(activity, "UMP:try to loadAndShowConsentFormIfRequired");
                    // When no form is required, the callback still runs with a null error, so the
                    // listener receives true in that case too.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity, loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // The error text has the form "code: message", e.g. code 2
                                    // with message "timeout" gives "2: timeout".
                                    String message = String.format("%s: %s",
                                                             loadAndShowError.getErrorCode(),
                                                             loadAndShowError.getMessage());
                                    GDDebug.debug(activity, message);
                                    listener.onResult(false, message);
                                } else {
                                    listener.onResult(true, "UserMessagingPlatform.loadAndShowConsentFormIfRequired DONE!");
                                }
                            });
                },
                requestConsentError -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    String message = String.format("%s: %s",
                                                             requestConsentError.getErrorCode(),
                                                             requestConsentError.getMessage());
                    GDDebug.debug(activity, message);
                    listener.onResult(false, message);
                });
    }

    /**
     * 清除协议状态
     *
     * @param activity
     */
    public static void reset(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Clears the consent stored by the library, so a later init can ask the user again.
        consentInformation.reset();
    }

    /**
     * 显示隐私选项表单
     *
     * @param activity
     */
    public static void show(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                formError -> {
                    if (formError != null) {
                        // Only errors produce feedback, shown as "code:message" in a toast.
                        // Success shows nothing, and no listener is involved.
                        GDToast.showToast(activity, String.format("%d:%s", formError.getErrorCode(), formError.getMessage()));
                    }
                });
    }

}
