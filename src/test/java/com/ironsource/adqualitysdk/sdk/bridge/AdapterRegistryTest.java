/*
 * Registers one entry under the current bundle name in lower case, then checks that the registry
 * reports all ready whether isAllReady is asked with true or with false.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterRegistryTest {
    @Test
    public void allReadyWhenEveryEntryIsInScopeAndReady() {
        AdapterRegistry registry = new AdapterRegistry();
        new AdapterRegistry.RegisterTask(registry, BundleProvider.getCurrentBundle().toLowerCase(), null, true).execute();

        assertTrue(registry.isAllReady(true));
        assertTrue(registry.isAllReady(false));
    }
}
