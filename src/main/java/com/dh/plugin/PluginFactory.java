package com.dh.plugin;

import com.dh.logsdk.log.Log;
import com.dh.plugin.base.IDHPlugin;

/**
 * Makes the DH layer and finds its channel plug-ins by class name.
 */
public class PluginFactory {

    public static IDHPlugin createPlugin() {
        return new DHUnionPlugin();
    }

    /**
     * The channel plug-in of that class (its getInstance()), or null when the class is not in the
     * build or cannot load.
     */
    public static <T> T getChannel(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            Log.w("DHUnion", "no plug-in " + className + ": " + e);
            return null;
        }
    }
}
