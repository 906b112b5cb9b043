package com.ironsource.adqualitysdk.sdk.bridge;

// Registers a placement of an ad session, ready at once when its adapter is on.
final class AdapterRegistry$4 extends ExecutableTask {
    private final AdapterRegistry registry;
    private final String placement;
    private final AdSessionManager session;
    private final boolean enabled;

    AdapterRegistry$4(AdapterRegistry registry, String placement, AdSessionManager session, boolean enabled) {
        this.registry = registry;
        this.placement = placement;
        this.session = session;
        this.enabled = enabled;
    }

    @Override
    public void execute() {
        registry.register(placement);
        if (enabled) {
            AdapterRegistry.getEntry(registry, placement).setState(RegistryEntry.State.READY);
        }
    }
}
