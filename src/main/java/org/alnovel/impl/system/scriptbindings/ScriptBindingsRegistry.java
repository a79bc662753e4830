package org.alnovel.impl.system.scriptbindings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.alnovel.impl.access.SessionData;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.transaction.TransactionStatus;

/**
 * Registry of the variables bound to every custom script, besides the beans and helper methods:
 * their names and types. It is filled once, when the script service class is loaded.
 */
public final class ScriptBindingsRegistry {

    private static volatile Map<String, Class<?>> bindings;

    /**
     * Returns the names of the variables bound to every script, with their types
     */
    public static Map<String, Class<?>> getBindings() {
        initialize();
        return bindings;
    }

    /**
     * Fills the registry, if not yet filled
     */
    public static synchronized void initialize() {
        if (bindings != null) {
            return;
        }
        final Map<String, Class<?>> map = new LinkedHashMap<>();
        map.put("sessionData", SessionData.class);
        map.put("transactionLevel", TransactionLevel.class);
        map.put("transactionStatus", TransactionStatus.class);
        map.put("scriptParameters", Properties.class);
        bindings = Collections.unmodifiableMap(map);
    }

    private ScriptBindingsRegistry() {
    }
}
