package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play In-App Review: no Play Store is reached and no review dialog is shown. As with
 * the real API, the app learns only that the flow ended; a flow launched from a finishing activity
 * fails.
 */
public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (activity.isFinishing()) {
                    return Tasks.forException(new IllegalStateException("activity is finishing"));
                }
                return Tasks.forResult(null);
            }
        };
    }
}
