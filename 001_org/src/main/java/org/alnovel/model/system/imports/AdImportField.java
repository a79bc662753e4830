package org.alnovel.model.system.imports;

/**
 * The possible ad import field values.
 */
public enum AdImportField implements ImportField {
    CATEGORIES,
    CREATION_DATE,
    DESCRIPTION,
    IMAGES,
    PRICE,
    PROMOTIONAL_PERIOD_BEGIN,
    PROMOTIONAL_PERIOD_END,
    PROMOTIONAL_PRICE,
    PUBLICATION_BEGIN,
    PUBLICATION_END,
    STATUS,
    TITLE,
    USER;

}
