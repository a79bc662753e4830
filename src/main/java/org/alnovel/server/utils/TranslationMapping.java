/*
 * Gathers the MessageKey instances reachable from a fixed list of key classes, loaded by name and
 * walked recursively through their nested classes. An enum implementing MessageKey contributes all
 * its constants. Any other class contributes the non-null values of its static fields typed as
 * MessageKey. The combined list is built once on first use through double-checked locking and kept
 * unmodifiable, and the module and submodule lookups filter it anew on each call.
 */
package org.alnovel.server.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.Submodule;

/**
 * Maps the modules and submodules to their translation message keys, as declared by the *Keys
 * classes of the model: in nested enums implementing {@link MessageKey}, or in static MessageKey
 * constants of nested classes, each with its submodule.
 */
public final class TranslationMapping {

    /**
     * Looked up by name at load time, so a class absent from the classpath is skipped rather than
     * failing.
     */
    private static final String[] KEYS_CLASSES = {
            "org.alnovel.model.access.AccessKeys",
            "org.alnovel.model.banking.BankingKeys",
            "org.alnovel.model.contentmanagement.ContentManagementKeys",
            "org.alnovel.model.general.GeneralKeys",
            "org.alnovel.model.marketplace.MarketplaceKeys",
            "org.alnovel.model.messaging.MessagingKeys",
            "org.alnovel.model.system.SystemKeys",
            "org.alnovel.model.users.UsersKeys" };

    /**
     * Volatile so the double-checked read in getAll sees a fully built list; null until first use.
     */
    private static volatile List<MessageKey> all;

    private TranslationMapping() {
    }

    /**
     * Returns all keys
     */
    public static List<MessageKey> getAll() {
        if (all == null) {
            synchronized (TranslationMapping.class) {
                if (all == null) {
                    all = Collections.unmodifiableList(load());
                }
            }
        }
        return all;
    }

    /**
     * Returns the keys of the module
     */
    public static List<MessageKey> getByModule(final Module module) {
        // Modules are compared by reference, so a null module matches keys whose module() is null.
        return getAll().stream().filter(k -> k.module() == module).collect(Collectors.toList());
    }

    /**
     * Returns the keys of the submodule
     */
    public static List<MessageKey> getBySubmodule(final Submodule submodule) {
        // Submodules match by name() rather than identity, and keys without a submodule never
        // match; a null argument throws NullPointerException once any key has a submodule.
        return getAll().stream().filter(k -> k.submodule() != null && k.submodule().name().equals(submodule.name())).collect(Collectors.toList());
    }

    private static void collect(final Class<?> type, final List<MessageKey> result) {
        // Enum constants are added without the duplicate check used for fields below.
        if (type.isEnum() && MessageKey.class.isAssignableFrom(type)) {
            for (final Object constant : type.getEnumConstants()) {
                result.add((MessageKey) constant);
            }
        } else {
            for (final Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && MessageKey.class.isAssignableFrom(field.getType()) && !field.isEnumConstant()) {
                    try {
                        // Needed to read private constants; get(null) works because the field is
                        // static.
                        field.setAccessible(true);
                        final MessageKey key = (MessageKey) field.get(null);
                        // contains uses equals, so a key held by two fields is added once.
                        if (key != null && !result.contains(key)) {
                            result.add(key);
                        }
                    } catch (final IllegalAccessException e) {
                        // Not readable: skip
                    }
                }
            }
        }
        // Runs for enums and plain classes alike, reaching nested classes at any depth.
        for (final Class<?> nested : type.getDeclaredClasses()) {
            collect(nested, result);
        }
    }

    private static List<MessageKey> load() {
        final List<MessageKey> result = new ArrayList<>();
        for (final String className : KEYS_CLASSES) {
            try {
                // A listed class that cannot be found adds no keys and does not stop the others.
                collect(Class.forName(className), result);
            } catch (final ClassNotFoundException e) {
                // A module without keys
            }
        }
        return result;
    }
}
