package org.alnovel.model.contentmanagement.staticcontents;

/**
 * The possible help content definition type values.
 */
public enum HelpContentDefinitionType {

    CUSTOM,
    INHERIT,
    ORIGINAL;
}
