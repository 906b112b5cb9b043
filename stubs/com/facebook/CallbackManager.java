package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook Android SDK: the stand-in dialogs answer their callbacks directly, so no activity
 * result is ever pending here.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
