/*
 * Builds a CountryVO from a country code string: it sets the code and the country's display name
 * in the session's configured language. It then delegates to the generic fill, which copies
 * properties only from structured sources.
 */
package org.alnovel.impl.utils.conversion;

import java.util.Locale;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.utils.CountryVO;
import org.alnovel.server.utils.LocaleHelper;
import org.springframework.stereotype.Component;

@Component
public class CountryVOConverter extends ObjectConverter<CountryVO> {

    public CountryVOConverter() {
        super(CountryVO.class);
    }

    @Override
    protected void fill(final Object source, final CountryVO vo, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (source instanceof String) {
            final Locale locale = LocaleHelper.mapLocale(context.getSessionData().getConfiguration().getLanguage().getTemplate());
            final String code = (String) source;
            vo.setCode(code);
            // The locale built here has only a country part, so getDisplayCountry returns that
            // country's name in the session locale, or the code itself when Java has no name for
            // it.
            vo.setName(new Locale("", code).getDisplayCountry(locale));
        }
        // For a String source this does nothing, because strings are rejected by
        // canBeUsedAsSourceForFilling.
        super.fill(source, vo, restrictions, context);
    }
}
