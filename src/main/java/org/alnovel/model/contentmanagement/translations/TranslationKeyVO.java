/*
 * Carries one translation key alongside four texts for it (current, original, English and previous
 * English) and two flags, customized and invalid. Each accessor reads or writes only its own
 * field, so the flags are not derived from the texts and a caller sets them on its own.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;

/**
 * Value object for translation key.
 */
public class TranslationKeyVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String currentTranslation;
    /**
     * Primitive booleans, so customized and invalid read false until set.
     */
    private boolean customized;
    private String englishTranslation;
    private boolean invalid;
    private String key;
    private String originalTranslation;
    /**
     * Kept apart from englishTranslation so both English texts can travel together; nothing in
     * this class compares them.
     */
    private String previousEnglishTranslation;

    public String getCurrentTranslation() {
        return currentTranslation;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public String getKey() {
        return key;
    }

    public String getOriginalTranslation() {
        return originalTranslation;
    }

    public String getPreviousEnglishTranslation() {
        return previousEnglishTranslation;
    }

    public boolean isCustomized() {
        return customized;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setCurrentTranslation(final String currentTranslation) {
        this.currentTranslation = currentTranslation;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setEnglishTranslation(final String englishTranslation) {
        this.englishTranslation = englishTranslation;
    }

    public void setInvalid(final boolean invalid) {
        this.invalid = invalid;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setOriginalTranslation(final String originalTranslation) {
        this.originalTranslation = originalTranslation;
    }

    public void setPreviousEnglishTranslation(final String previousEnglishTranslation) {
        this.previousEnglishTranslation = previousEnglishTranslation;
    }
}
