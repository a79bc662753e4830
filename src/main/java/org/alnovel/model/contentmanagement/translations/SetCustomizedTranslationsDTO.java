/*
 * Carries the customized translations for one language as a map from key to text. Both fields are
 * plain properties with null defaults, and the map is kept by reference.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data used to create or edit set customized translations.
 */
public class SetCustomizedTranslationsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private LanguageVO language;
    /**
     * Map keys are unique, so each key gets at most one customized text per object.
     */
    private Map<String, String> translations;

    public LanguageVO getLanguage() {
        return language;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public void setLanguage(final LanguageVO language) {
        this.language = language;
    }

    public void setTranslations(final Map<String, String> translations) {
        this.translations = translations;
    }
}
