package org.alnovel.model.system.imports;

/**
 * The possible import search context values.
 */
public enum ImportSearchContext {
;

}
