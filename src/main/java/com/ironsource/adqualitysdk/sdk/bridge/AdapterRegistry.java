/*
 * Tracks RegistryEntry objects by name in a HashMap and answers whether the names in scope are
 * ready. RegisterTask writes: it adds a fresh entry for a placement and marks it READY when its
 * flag is set. isAllReady reads: it takes every bundle name or only the current one from
 * BundleProvider, lowercases them, requires each to be READY, then applies a rule for entries
 * outside that scope.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//
// Registry of entries keyed by name, used to check whether they are ready.
//

public final class AdapterRegistry {
    /**
     * Lets callers without an instance method read the map; yields null when the map is null or
     * the name has no entry.
     */
    static RegistryEntry getEntry(AdapterRegistry registry, String name) {
        Map<String, RegistryEntry> entries = registry.mEntries;
        if (entries != null) {
            return entries.get(name);
        }
        return null;
    }

    public AdapterRegistry() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * HashMap.put replaces any entry under the same placement, so registering twice resets it to a
     * new RegistryEntry. Keys are stored as given while scope names are lowercased, so only
     * lowercase keys match the scope.
     */
    final void register(String placement) {
        mEntries.put(placement, new RegistryEntry(placement));
    }

    public final synchronized boolean isAllReady(boolean includeAllBundles) {
        // Build the list of names to check (all known ones or only the current one).
        List<String> bundleScope = new ArrayList<>();
        if (includeAllBundles) {
            for (String bundle : BundleProvider.getAllBundles()) {
                bundleScope.add(bundle.toLowerCase());
            }
        } else {
            String base = BundleProvider.getCurrentBundle();
            bundleScope.add(base.toLowerCase());
        }

        // The out-of-scope check runs only after every scoped name is READY; otherwise false is
        // returned without scanning the rest of the map.
        boolean allReadyCore = isAllReadyCore(bundleScope);
        if (allReadyCore) {
            boolean extraReady = isAnyUnlistedReady(bundleScope);
            return extraReady;
        }
        return false;
    }

    private boolean isAnyUnlistedReady(List<String> bundleScope) {
        // Iterate registry entries for extra/unlisted bundles.
        // Consider ready if any non-scope bundle reports 'ready', or if there is none.
        if (mEntries == null || mEntries.isEmpty()) {
            // An empty map gives false here, while a non-empty map whose keys are all in scope
            // gives true below.
            return false;
        }

        boolean anyUnlisted = false;
        for (String key : mEntries.keySet()) {
            if (!bundleScope.contains(key)) {
                anyUnlisted = true;
                RegistryEntry entry = mEntries != null ? mEntries.get(key) : null;
                if (entry != null && entry.getState() == RegistryEntry.State.READY) {
                    return true;
                }
            }
        }
        // Reached when no out-of-scope key is READY, so this is true only if every key is in
        // scope. Example: scope [a] with {a: READY} gives true; adding b that is not READY gives
        // false.
        return !anyUnlisted;
    }

    private boolean isAllReadyCore(List<String> bundleScope) {
        // Require all listed bundles to report 'ready'.
        boolean allReady = true;
        // An empty scope skips the loop and counts as all ready.
        for (String bundle : bundleScope) {
            RegistryEntry entry = mEntries != null ? mEntries.get(bundle) : null;
            if (entry == null || entry.getState() != RegistryEntry.State.READY) {
                allReady = false;
                break;
            }
        }
        return allReady;
    }

    final String getEntryValue(String placement) {
        RegistryEntry entry = mEntries != null ? mEntries.get(placement) : null;
        return entry != null ? entry.getValue() : null;
    }

    Map<String, RegistryEntry> mEntries = new HashMap<>();

    public interface Observer extends EventSender {
    }

    // Registers a placement of an ad session, ready at once when its adapter is on.
    static final class RegisterTask extends ExecutableTask {
        private final AdapterRegistry registry;
        private final String placement;
        private final AdSessionManager session;
        private final boolean enabled;

        RegisterTask(AdapterRegistry registry, String placement, AdSessionManager session, boolean enabled) {
            this.registry = registry;
            this.placement = placement;
            this.session = session;
            this.enabled = enabled;
        }

        @Override
        public void execute() {
            // Registration must run first, or getEntry returns null and setState throws
            // NullPointerException.
            registry.register(placement);
            if (enabled) {
                AdapterRegistry.getEntry(registry, placement).setState(RegistryEntry.State.READY);
            }
        }
    }
}
