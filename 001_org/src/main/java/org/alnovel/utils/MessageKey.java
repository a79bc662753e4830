package org.alnovel.utils;

import java.util.Objects;

/**
 * The key of a translation message. A *Keys class groups the keys of a module in nested enums
 * implementing this interface: for those, the module comes from the name of the *Keys class and the
 * key from the enum and constant names. For instance, GeneralKeys.Errors.SEARCH_OUT_OF_RANGE is in
 * module GENERAL with key "errors.searchOutOfRange", so its full key is
 * "GENERAL.errors.searchOutOfRange".
 */
public interface MessageKey {

    /**
     * Returns a message key in the given module
     */
    static MessageKey of(final Module module, final String key) {
        return new MessageKey() {
            @Override
            public boolean equals(final Object obj) {
                return obj instanceof MessageKey && fullKey().equals(((MessageKey) obj).fullKey());
            }

            @Override
            public int hashCode() {
                return Objects.hash(module, key);
            }

            @Override
            public String key() {
                return key;
            }

            @Override
            public Module module() {
                return module;
            }

            @Override
            public String toString() {
                return fullKey();
            }
        };
    }

    /**
     * Returns the key prefixed by the module name
     */
    default String fullKey() {
        return module().name() + "." + key();
    }

    /**
     * Returns the key within its module
     */
    default String key() {
        if (!(this instanceof Enum)) {
            throw new IllegalStateException("The key of " + getClass().getName() + " is not defined");
        }
        final Enum<?> constant = (Enum<?>) this;
        return StringHelper.camelize(constant.getDeclaringClass().getSimpleName()) + "." + StringHelper.camelize(constant.name());
    }

    /**
     * Returns the module of the key
     */
    default Module module() {
        if (!(this instanceof Enum)) {
            throw new IllegalStateException("The module of " + getClass().getName() + " is not defined");
        }
        final Class<?> keysClass = ((Enum<?>) this).getDeclaringClass().getEnclosingClass();
        if (keysClass == null || !keysClass.getSimpleName().endsWith("Keys")) {
            throw new IllegalStateException("The module of " + getClass().getName() + " is not defined");
        }
        final String name = StringHelper.removeEnd(keysClass.getSimpleName(), "Keys");
        return Module.valueOf(name.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase());
    }
}
