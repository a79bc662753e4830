package org.alnovel.server.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.utils.StringHelper;

/**
 * Helper methods for locales. A built-in language is named after its locale, such as EN or PT_BR.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * Returns the language tags of the locales of all built-in languages, such as en or pt-BR,
     * separated by commas
     */
    public static String localesStr() {
        final List<String> result = new ArrayList<>();
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            result.add(mapLocale(language).toLanguageTag());
        }
        return String.join(",", result);
    }

    /**
     * Returns the locale of the built-in language
     */
    public static Locale mapLocale(final BuiltinLanguage language) {
        if (language == null) {
            return null;
        }
        return toLocale(language.name());
    }

    /**
     * Returns the built-in language of the locale: the one for its language and country, or else
     * the one for its language only, or null
     */
    public static BuiltinLanguage mapLocale(final Locale locale) {
        if (locale == null) {
            return null;
        }
        final String language = locale.getLanguage().toUpperCase(Locale.ROOT);
        final String country = locale.getCountry().toUpperCase(Locale.ROOT);
        BuiltinLanguage byLanguage = null;
        for (final BuiltinLanguage builtin : BuiltinLanguage.values()) {
            if (!country.isEmpty() && builtin.name().equals(language + "_" + country)) {
                return builtin;
            }
            if (builtin.name().equals(language)) {
                byLanguage = builtin;
            }
        }
        return byLanguage;
    }

    /**
     * Returns the locale of the language tag (en, pt-BR) or name (pt_BR), or null for a blank string
     */
    public static Locale toLocale(final String string) {
        final String trimmed = StringHelper.trimToNull(string);
        if (trimmed == null) {
            return null;
        }
        final String[] parts = trimmed.replace('-', '_').split("_");
        final String language = parts[0].toLowerCase(Locale.ROOT);
        final String country = parts.length > 1 ? parts[1].toUpperCase(Locale.ROOT) : "";
        final String variant = parts.length > 2 ? parts[2] : "";
        return new Locale(language, country, variant);
    }

    /**
     * Returns the locales of the strings, skipping blank ones
     */
    public static List<Locale> toLocales(final List<String> strings) {
        final List<Locale> result = new ArrayList<>();
        if (strings != null) {
            for (final String string : strings) {
                final Locale locale = toLocale(string);
                if (locale != null) {
                    result.add(locale);
                }
            }
        }
        return result;
    }
}
