package org.alnovel.model.contentmanagement.translations;

/**
 * The possible data translation type group values.
 */
public enum DataTranslationTypeGroup {

}
