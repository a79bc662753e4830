/*
 * Holds a translation key and the language it is edited for. Both fields are also exposed as typed
 * Property constants, so other code can refer to a field by its name and type instead of calling
 * the accessors directly.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data used to create or edit basic translation key.
 */
public class BasicTranslationKeyDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name and that field's type. The names given here
     * equal the field names below, so a rename must update both places.
     */
    public static final Property<String, BasicTranslationKeyDTO> KEY = new Property<>(BasicTranslationKeyDTO.class, "key", String.class);
    public static final Property<LanguageVO, BasicTranslationKeyDTO> LANGUAGE = new Property<>(BasicTranslationKeyDTO.class, "language", LanguageVO.class);

    private String key;
    private LanguageVO language;

    public String getKey() {
        return key;
    }

    public LanguageVO getLanguage() {
        return language;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setLanguage(final LanguageVO language) {
        this.language = language;
    }
}
