/*
 * Describes a configured language: a description, an optional parent language held by reference
 * and the BuiltinLanguage it is based on, each with a matching Property constant named after its
 * field.
 */
package org.alnovel.model.system.languages;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for language.
 */
public class LanguageDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, LanguageDTO> DESCRIPTION = new Property<>(LanguageDTO.class, "description", String.class);
    public static final Property<LanguageVO, LanguageDTO> PARENT = new Property<>(LanguageDTO.class, "parent", LanguageVO.class);
    public static final Property<BuiltinLanguage, LanguageDTO> TEMPLATE = new Property<>(LanguageDTO.class, "template", BuiltinLanguage.class);

    private String description;
    /**
     * Only a LanguageVO reference, such as one built with the id constructor, not the parent's
     * full data.
     */
    private LanguageVO parent;
    /**
     * A BuiltinLanguage such as EN, whose getLocale gives "en" because it has no country.
     */
    private BuiltinLanguage template;

    public String getDescription() {
        return description;
    }

    public LanguageVO getParent() {
        return parent;
    }

    public BuiltinLanguage getTemplate() {
        return template;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setParent(final LanguageVO parent) {
        this.parent = parent;
    }

    public void setTemplate(final BuiltinLanguage template) {
        this.template = template;
    }
}
