package org.alnovel.model.system.fields;

import java.util.EnumSet;
import java.util.Set;

/**
 * The possible data types of a custom field.
 */
public enum CustomFieldType {
    BOOLEAN,
    DATE,
    DECIMAL,
    DYNAMIC_MULTI_SELECTION,
    DYNAMIC_SELECTION,
    FILE,
    IMAGE,
    INTEGER,
    LINKED_ENTITY,
    MULTI_SELECTION,
    RICH_TEXT,
    SINGLE_SELECTION,
    STRING,
    TEXT,
    URL;

    /**
     * Whether the values of a field of this type can be shown as a column of search results
     */
    public boolean isAllowedToBeOnResultList() {
        return !isBinary() && this != RICH_TEXT;
    }

    /**
     * Whether a field of this type can be used to filter searches
     */
    public boolean isAllowedToBeOnSearchFilters() {
        return isSearchable();
    }

    /**
     * Whether search results can be sorted by a field of this type
     */
    public boolean isSortable() {
        return !isBinary() && !hasMultipleValues() && this != TEXT && this != RICH_TEXT;
    }

    /**
     * Whether the values of a field of this type can be loaded by a script
     */
    public boolean canHaveLoadValuesScript() {
        return this == STRING || this == INTEGER || this == DECIMAL || this == DATE || this == URL || isDynamic();
    }

    /**
     * Whether a script can give the values offered when searching by a field of this type
     */
    public boolean canHaveValuesOnSearch() {
        return this == STRING || this == INTEGER || this == DECIMAL || isDynamic();
    }

    /**
     * Returns the controls that can display a field of this type
     * @param withLoadValuesScript Whether the values of the field are loaded by a script, which
     *            allows choosing a value from a list
     */
    public Set<CustomFieldControl> getPossibleControls(final boolean withLoadValuesScript) {
        switch (this) {
            case TEXT:
            case RICH_TEXT:
                return EnumSet.of(CustomFieldControl.TEXTAREA);
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
            case BOOLEAN:
                return EnumSet.of(CustomFieldControl.SINGLE_SELECTION);
            case STRING:
            case INTEGER:
            case DECIMAL:
            case DATE:
            case URL:
                return withLoadValuesScript ? EnumSet.of(CustomFieldControl.TEXT, CustomFieldControl.SINGLE_SELECTION) : EnumSet.of(CustomFieldControl.TEXT);
            default:
                return EnumSet.of(CustomFieldControl.TEXT);
        }
    }

    /**
     * Whether a field of this type may hold several values
     */
    public boolean hasMultipleValues() {
        return this == MULTI_SELECTION || this == DYNAMIC_MULTI_SELECTION || isBinary();
    }

    /**
     * Whether the values of this type are stored files
     */
    public boolean isBinary() {
        return this == FILE || this == IMAGE;
    }

    /**
     * Whether the values of this type are chosen among values given by a script
     */
    public boolean isDynamic() {
        return this == DYNAMIC_SELECTION || this == DYNAMIC_MULTI_SELECTION;
    }

    /**
     * Whether the values of this type are chosen among the possible values of the field
     */
    public boolean isEnumerated() {
        return this == SINGLE_SELECTION || this == MULTI_SELECTION;
    }

    /**
     * Whether fields of this type can be used as search filters
     */
    public boolean isSearchable() {
        return !isBinary() && this != RICH_TEXT;
    }

    /**
     * Whether the values of this type are text
     */
    public boolean isString() {
        return this == STRING || this == TEXT || this == RICH_TEXT || this == URL;
    }

    /**
     * Whether the size applies to a field of this type shown with the given control
     */
    public boolean isUseSize(final CustomFieldControl control) {
        return control == CustomFieldControl.TEXT && !isBinary() && this != BOOLEAN;
    }
}
