package com.ironsource.adqualitysdk.sdk.bridge;

// A node and the chain of nodes it extends.
public final class NodeChain {
    private final NodeConfig value;
    private final NodeChain parent;

    public NodeChain(NodeConfig value, NodeChain parent) {
        this.value = value;
        this.parent = parent;
    }

    public NodeConfig getValue() {
        return value;
    }

    // The function of this node, or else of the nearest node it extends that has one.
    ConfigEntry find(String name) {
        ConfigEntry entry = value.getEntry(name);
        return entry != null || parent == null ? entry : parent.find(name);
    }

    // The functions of the node this one extends.
    NodeChain getNamespace() {
        return parent;
    }
}
