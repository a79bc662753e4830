package org.alnovel.server.utils;

/**
 * Maps the modules and submodules to their translation message keys.
 */
public final class TranslationMapping {
}
