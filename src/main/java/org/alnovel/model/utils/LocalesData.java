/*
 * Groups the locales offered for choice with the current and the default one, all as LocaleVO
 * beans. The three are separate fields: nothing here looks the current or default locale up in the
 * allowed list.
 */
package org.alnovel.model.utils;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * The locales which can be chosen.
 */
public class LocalesData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as a ListProperty with LocaleVO as the element type, unlike the single-valued
     * Property constants for the current and default locale.
     */
    public static final ListProperty<LocaleVO, LocalesData> ALLOWED_LOCALES = new ListProperty<>(LocalesData.class, "allowedLocales", LocaleVO.class);
    public static final Property<LocaleVO, LocalesData> CURRENT_LOCALE = new Property<>(LocalesData.class, "currentLocale", LocaleVO.class);
    public static final Property<LocaleVO, LocalesData> DEFAULT_LOCALE = new Property<>(LocalesData.class, "defaultLocale", LocaleVO.class);

    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made by a caller to the list show through this bean.
     */
    private List<LocaleVO> allowedLocales;
    private LocaleVO currentLocale;
    private LocaleVO defaultLocale;

    public List<LocaleVO> getAllowedLocales() {
        return allowedLocales;
    }

    public LocaleVO getCurrentLocale() {
        return currentLocale;
    }

    public LocaleVO getDefaultLocale() {
        return defaultLocale;
    }

    public void setAllowedLocales(final List<LocaleVO> allowedLocales) {
        this.allowedLocales = allowedLocales;
    }

    public void setCurrentLocale(final LocaleVO currentLocale) {
        this.currentLocale = currentLocale;
    }

    public void setDefaultLocale(final LocaleVO defaultLocale) {
        this.defaultLocale = defaultLocale;
    }
}
