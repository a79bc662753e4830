package org.alnovel.model.system.languages;

/**
 * The possible builtin language values.
 */
public enum BuiltinLanguage {
    EN;

}
