package org.alnovel.utils;

import java.util.Objects;

/**
 * The key of a translation message: a module, a submodule within it, and a key within the
 * submodule. Its full key is MODULE.SUBMODULE.key, and it is found in the module's bundle as
 * SUBMODULE.key.
 * <p>
 * A *Keys class groups the keys of a module by submodule, either in nested enums implementing this
 * interface, or in constants made by {@link #of(Module, String)}. For an enum constant, the module
 * comes from the name of the *Keys class, the submodule from the name of the enum and the key from
 * the constant name: GeneralKeys.Errors.SEARCH_OUT_OF_RANGE has the full key
 * GENERAL.ERRORS.searchOutOfRange.
 */
public interface MessageKey {

    /**
     * Returns a message key in the given module, given as submodule.key, such as
     * agreements.content (submodule AGREEMENTS, key content)
     */
    static MessageKey of(final Module module, final String key) {
        final int dot = key.indexOf('.');
        final Submodule submodule = Submodule.of(module, dot < 0 ? "" : StringHelper.transformCase(key.substring(0, dot), true, '_'));
        final String keyInSubmodule = dot < 0 ? key : key.substring(dot + 1);
        return new MessageKey() {
            @Override
            public boolean equals(final Object obj) {
                return obj instanceof MessageKey && fullKey().equals(((MessageKey) obj).fullKey());
            }

            @Override
            public int hashCode() {
                return Objects.hash(module, submodule, keyInSubmodule);
            }

            @Override
            public String key() {
                return keyInSubmodule;
            }

            @Override
            public Module module() {
                return module;
            }

            @Override
            public Submodule submodule() {
                return submodule;
            }

            @Override
            public String toString() {
                return fullKey();
            }
        };
    }

    /**
     * Returns the key prefixed by the module and submodule names
     */
    default String fullKey() {
        final String submodule = submodule() == null ? "" : submodule().name();
        return module().name() + "." + (submodule.isEmpty() ? "" : submodule + ".") + key();
    }

    /**
     * Returns the key within its submodule
     */
    default String key() {
        return StringHelper.camelize(asEnum().name());
    }

    /**
     * Returns the module of the key
     */
    default Module module() {
        final Class<?> keysClass = asEnum().getDeclaringClass().getEnclosingClass();
        if (keysClass == null || !keysClass.getSimpleName().endsWith("Keys")) {
            throw new IllegalStateException("The module of " + getClass().getName() + " is not defined");
        }
        final String name = StringHelper.removeEnd(keysClass.getSimpleName(), "Keys");
        return Module.valueOf(StringHelper.transformCase(name, true, '_'));
    }

    /**
     * Returns the submodule of the key
     */
    default Submodule submodule() {
        return Submodule.of(module(), StringHelper.transformCase(asEnum().getDeclaringClass().getSimpleName(), true, '_'));
    }

    private Enum<?> asEnum() {
        if (!(this instanceof Enum)) {
            throw new IllegalStateException("The key of " + getClass().getName() + " is not defined");
        }
        return (Enum<?>) this;
    }
}
