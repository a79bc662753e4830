package org.alnovel.model.system.fields;

/**
 * The possible value match values.
 */
public enum ValueMatch {
    EXACT,
    LANGUAGE,
    TEXT;

}
