/*
 * Carries one language's translations as a map from key to text, with the language id, an optional
 * version number, the submodules covered and a built-in language named template. The setters keep
 * the very map and set passed in, not copies, so later changes by the caller show through the
 * getters.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.Map;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.utils.Submodule;

/**
 * Data for translations.
 */
public class TranslationsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive long reading 0 until set, whereas languageVersion is a boxed Integer that may stay
     * null.
     */
    private long languageId;
    private Integer languageVersion;
    private Set<Submodule> submodules;
    private BuiltinLanguage template;
    private Map<String, String> translations;

    public long getLanguageId() {
        return languageId;
    }

    public Integer getLanguageVersion() {
        return languageVersion;
    }

    public Set<Submodule> getSubmodules() {
        return submodules;
    }

    public BuiltinLanguage getTemplate() {
        return template;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public void setLanguageId(final long languageId) {
        this.languageId = languageId;
    }

    public void setLanguageVersion(final Integer languageVersion) {
        this.languageVersion = languageVersion;
    }

    public void setSubmodules(final Set<Submodule> submodules) {
        this.submodules = submodules;
    }

    public void setTemplate(final BuiltinLanguage template) {
        this.template = template;
    }

    public void setTranslations(final Map<String, String> translations) {
        this.translations = translations;
    }
}
