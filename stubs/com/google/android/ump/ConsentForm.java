package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform (consent) SDK: the consent form's callback.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
