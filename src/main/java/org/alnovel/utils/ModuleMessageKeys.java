package org.alnovel.utils;

/**
 * The message keys which display the modules and their submodules: module M is displayed by
 * "GENERAL.modules.m", and its submodule S by "M.submodules.s" (names camelized).
 */
public final class ModuleMessageKeys {

    private static final EnumMessageKeyResolver MODULES = value -> MessageKey.of(Module.GENERAL, "modules." + StringHelper.camelize(((Enum<?>) value).name()));

    private ModuleMessageKeys() {
    }

    /**
     * Returns the resolver for the keys of the modules
     */
    public static EnumMessageKeyResolver get() {
        return MODULES;
    }

    /**
     * Returns the resolver for the keys of the submodules of the given module
     */
    public static EnumMessageKeyResolver resolverForSubmodule(final Module module) {
        return value -> MessageKey.of(module, "submodules." + StringHelper.camelize(((Enum<?>) value).name()));
    }
}
