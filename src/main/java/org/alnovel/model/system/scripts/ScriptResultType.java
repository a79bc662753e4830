package org.alnovel.model.system.scripts;

/**
 * The possible script result type values.
 */
public enum ScriptResultType {
    FILE,
    NOTIFICATION,
    PLAIN_TEXT,
    RICH_TEXT;

}
