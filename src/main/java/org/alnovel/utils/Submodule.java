package org.alnovel.utils;

import java.util.Objects;

/**
 * A part of a {@link Module} whose translation messages are handled together. Implemented by the
 * enums which list the submodules of a module; {@link #of(String)} gives one by name.
 */
public interface Submodule {

    /**
     * A submodule given by its name
     */
    final class Named implements Submodule {

        private final Module module;
        private final String name;

        private Named(final Module module, final String name) {
            this.module = module;
            this.name = name;
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof Named && Objects.equals(module, ((Named) obj).module)
                    && Objects.equals(name, ((Named) obj).name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(module, name);
        }

        @Override
        public Module module() {
            return module;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Returns the submodule of the module with the given name
     */
    static Submodule of(final Module module, final String name) {
        return new Named(module, name);
    }

    /**
     * The module of the submodule. By default, the one named after the declaring class: APP for
     * AppSubmodule.
     */
    default Module module() {
        final Class<?> type = this instanceof Enum ? ((Enum<?>) this).getDeclaringClass() : getClass();
        return Module.valueOf(StringHelper.transformCase(StringHelper.removeEnd(type.getSimpleName(), "Submodule"), true, '_'));
    }

    /**
     * The name of the submodule, in upper case, such as ERRORS
     */
    String name();
}
