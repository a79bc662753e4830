/*
 * Fills a LocaleVO from a Locale, a BuiltinLanguage, a Language (through its template) or any
 * other value parsed from its string form. The display name is given in the language configured
 * for the current session. The language, country and variant come straight from the resolved
 * Locale.
 */
package org.alnovel.impl.utils;

import java.util.Locale;

import org.alnovel.entities.system.Language;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.utils.LocaleVO;
import org.alnovel.server.utils.LocaleHelper;
import org.springframework.stereotype.Component;

@Component
public class LocaleVOConverter extends ObjectConverter<LocaleVO> {

    public LocaleVOConverter() {
        super(LocaleVO.class);
    }

    @Override
    protected void fill(final Object from, final LocaleVO to, final Object[] extraArgs, final InvocationContext.ConversionContext context) {
        Locale locale;
        if (from instanceof Locale) {
            locale = (Locale) from;
        } else if (from instanceof BuiltinLanguage) {
            locale = LocaleHelper.mapLocale((BuiltinLanguage) from);
        } else if (from instanceof Language) {
            locale = LocaleHelper.mapLocale(((Language) from).getTemplate());
        } else {
            // Any other object is parsed from its string form.
            locale = LocaleHelper.toLocale(from.toString());
        }
        // The name is shown in the session configuration's language. For example, a French locale
        // shown to a session whose language maps to English is named "French".
        to.setName(locale.getDisplayName(LocaleHelper.mapLocale(getSessionData().getConfiguration().getLanguage().getTemplate())));
        // Locale returns empty strings, not null, for any part it lacks.
        to.setLanguage(locale.getLanguage());
        to.setCountry(locale.getCountry());
        to.setVariant(locale.getVariant());
    }

}
