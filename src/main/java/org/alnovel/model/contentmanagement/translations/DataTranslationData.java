/*
 * Gathers what is needed to translate data of one type into one language. It holds the type, the
 * language, the translatable properties with their labels and kinds, and the existing
 * translations, each one a DataTranslationDTO for a single entity. A further flag tells whether
 * Thymeleaf content is allowed.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data for data translation.
 */
public class DataTranslationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false when it is never set.
     */
    private boolean allowThymeleaf;
    private LanguageVO languageVO;
    /**
     * This list describes the properties, while translations holds their values. Both lists are
     * stored and returned by reference, without copying.
     */
    private List<DataTranslationPropertyData> properties;
    private List<DataTranslationDTO> translations;
    private DataTranslationType type;

    public LanguageVO getLanguageVO() {
        return languageVO;
    }

    public List<DataTranslationPropertyData> getProperties() {
        return properties;
    }

    public List<DataTranslationDTO> getTranslations() {
        return translations;
    }

    public DataTranslationType getType() {
        return type;
    }

    public boolean isAllowThymeleaf() {
        return allowThymeleaf;
    }

    public void setAllowThymeleaf(final boolean allowThymeleaf) {
        this.allowThymeleaf = allowThymeleaf;
    }

    public void setLanguageVO(final LanguageVO languageVO) {
        this.languageVO = languageVO;
    }

    public void setProperties(final List<DataTranslationPropertyData> properties) {
        this.properties = properties;
    }

    public void setTranslations(final List<DataTranslationDTO> translations) {
        this.translations = translations;
    }

    public void setType(final DataTranslationType type) {
        this.type = type;
    }
}
