package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform (consent) SDK: no form is ever needed on this
 * device once its consent state is known; before that, showing one is an error, as in the real SDK.
 */
public class UserMessagingPlatform {
    private static final ConsentInformation sInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return sInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(sInformation.consentStatus == ConsentInformation.UNKNOWN
                ? new FormError(3, "the consent state is not known yet: update it first") : null);
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError(3, "this device needs no privacy options form"));
    }
}
