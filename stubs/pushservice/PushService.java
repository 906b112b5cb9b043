package pushservice;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push service that the DH push plug-in (com.dh.push.DHPush) registers this
 * device with, a service that can't be had here. It keeps this device's aliases and whether the
 * device receives the service's messages, and prints each change.
 */
public final class PushService {
    /** This device's aliases, in the order they were set. */
    public static final Set<String> aliases = new LinkedHashSet<>();
    /** Whether this device receives the service's messages. */
    public static boolean receiving = true;

    private PushService() {
    }

    public static void setAlias(String alias) {
        aliases.add(alias);
        System.out.println("push service: this device's aliases " + aliases);
    }

    public static void deleteAlias(String alias) {
        aliases.remove(alias);
        System.out.println("push service: this device's aliases " + aliases);
    }

    public static void stop() {
        receiving = false;
        System.out.println("push service: this device no longer receives messages");
    }
}
