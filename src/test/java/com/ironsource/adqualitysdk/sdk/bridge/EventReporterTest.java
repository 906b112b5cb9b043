/*
 * Checks that once an EventReporter has been started, dispatch calls the provider it is given. The
 * latch waits up to five seconds, because the provider may run on another thread after dispatch
 * returns.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Test
    public void reportAfterStartIsDispatched() throws InterruptedException {
        EventReporter reporter = new EventReporter(RuntimeEnvironment.getApplication());
        reporter.start();
        CountDownLatch provided = new CountDownLatch(1);

        // The result callback is ignored; only the provider call counts the latch down.
        reporter.dispatch((result, error) -> { }, () -> {
            provided.countDown();
            return null;
        });

        assertTrue(provided.await(5, TimeUnit.SECONDS));
    }
}
