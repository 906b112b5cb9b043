package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

// When the app goes to the background, reports the end of the revenue session.
final class RevenueLifecycleListener extends LifecycleListener {
    final MediationRevenueReporter outer;

    RevenueLifecycleListener(MediationRevenueReporter outer) {
        this.outer = outer;
    }

    @Override
    public void onAppBackground(Activity activity) {
        ThreadUtils.postToWorker(new RevenueReportTask(this));
    }
}
