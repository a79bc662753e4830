/*
 * Adds translation search filters to the inherited QueryParameters: text filters on the key and
 * its current, original and English translations, a language id, a module and submodule, and a
 * flag for customized keys only. The object fields start null and the flag starts false; each
 * setter stores its value as given, with no check between filters.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.QueryParameters;
import org.alnovel.utils.Module;
import org.alnovel.utils.Submodule;

/**
 * Query parameters for searching translation.
 */
public class TranslationQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private String currentTranslation;
    private String englishTranslation;
    private String key;
    /**
     * Boxed Long, so it can stay null, unlike the primitive onlyCustomized beside it.
     */
    private Long languageId;
    /**
     * Module and submodule are set separately; no setter here checks that the submodule belongs to
     * the module.
     */
    private Module module;
    /**
     * Reads false until setOnlyCustomized(true) is called.
     */
    private boolean onlyCustomized;
    private String originalTranslation;
    private Submodule submodule;

    public String getCurrentTranslation() {
        return currentTranslation;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public String getKey() {
        return key;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public Module getModule() {
        return module;
    }

    public String getOriginalTranslation() {
        return originalTranslation;
    }

    public Submodule getSubmodule() {
        return submodule;
    }

    public boolean isOnlyCustomized() {
        return onlyCustomized;
    }

    public void setCurrentTranslation(final String currentTranslation) {
        this.currentTranslation = currentTranslation;
    }

    public void setEnglishTranslation(final String englishTranslation) {
        this.englishTranslation = englishTranslation;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setLanguageId(final Long languageId) {
        this.languageId = languageId;
    }

    public void setModule(final Module module) {
        this.module = module;
    }

    public void setOnlyCustomized(final boolean onlyCustomized) {
        this.onlyCustomized = onlyCustomized;
    }

    public void setOriginalTranslation(final String originalTranslation) {
        this.originalTranslation = originalTranslation;
    }

    public void setSubmodule(final Submodule submodule) {
        this.submodule = submodule;
    }
}
