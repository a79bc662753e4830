/*
 * Adds a single String value, stored and returned as given, to the translation key data inherited
 * from BasicTranslationKeyDTO.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Property;

/**
 * Data used to create or edit translation key.
 */
public class TranslationKeyDTO extends BasicTranslationKeyDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Names the value field by the string "value"; renaming the field means editing this string as
     * well.
     */
    public static final Property<String, TranslationKeyDTO> VALUE = new Property<>(TranslationKeyDTO.class, "value", String.class);

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
