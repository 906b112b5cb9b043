package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In: no Google account service is reached. The sign-in intent stands for
 * the account picker of a device with one local Google account, whose id is made from the app's
 * package; the picker hands that intent back as its result when the user picks the account.
 */
public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("google.signin.PICK_ACCOUNT")
                .putExtra(EXTRA_ACCOUNT_ID, String.valueOf(Math.abs((long) ("google" + context.getPackageName()).hashCode())));
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
