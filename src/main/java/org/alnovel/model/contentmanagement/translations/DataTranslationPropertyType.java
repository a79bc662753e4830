package org.alnovel.model.contentmanagement.translations;

/**
 * The possible data translation property type values.
 */
public enum DataTranslationPropertyType {

    MULTI_LINE,
    RICH_TEXT,
    SINGLE_LINE;
}
