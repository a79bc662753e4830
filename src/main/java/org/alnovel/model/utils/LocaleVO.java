/*
 * Describes a locale by its language, country and variant strings plus a display name, each a
 * plain nullable field with a matching Property constant. The class derives nothing: the name is
 * stored separately and is not built from the three codes.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A locale: its language, country and variant, and its name.
 */
public class LocaleVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The string names match the field names, so a generic bean.get with one of these constants
     * reads the matching field.
     */
    public static final Property<String, LocaleVO> LANGUAGE = new Property<>(LocaleVO.class, "language", String.class);
    public static final Property<String, LocaleVO> COUNTRY = new Property<>(LocaleVO.class, "country", String.class);
    public static final Property<String, LocaleVO> VARIANT = new Property<>(LocaleVO.class, "variant", String.class);
    public static final Property<String, LocaleVO> NAME = new Property<>(LocaleVO.class, "name", String.class);

    /**
     * All four start null, as the class has only the implicit no-argument constructor.
     */
    private String language;
    private String country;
    private String variant;
    private String name;

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getVariant() {
        return variant;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setVariant(final String variant) {
        this.variant = variant;
    }
}
