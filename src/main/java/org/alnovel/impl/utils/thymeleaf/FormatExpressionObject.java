package org.alnovel.impl.utils.thymeleaf;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.currencies.ICurrency;
import org.alnovel.model.banking.rates.FormattableTimeBasedRate;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.IDate;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Used as 'format' expression object, for formatting values using the request formatter
 * 
 * 
 */
@Component
public class FormatExpressionObject implements ThymeleafExpressionObject {

    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private EntityManagerHandler entityManagerHandler;
    @Autowired
    private DecimalsExpressionObject decimalsExpressionObject;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ConversionHandler conversionHandler;

    /**
     * Formats the ad categories according to the current request formatter, one category path per line.
     */
    public String adCategories(final BasicAd ad) {
        FormatterImpl formatter = getFormatter();
        // The TreeSet sorts the paths and drops duplicates, so the output order does not depend on
        // the order of the ad's category set.
        Set<String> set = new TreeSet<>();
        for (AdCategory category : (Set<AdCategory>) (Set<?>) ad.getCategories()) {
            // Each line is the path from the root, for example "Services > Cleaning".
            String s = category.getPathFromRoot().stream().map(formatter::format).collect(Collectors.joining(" > "));
            set.add(s);
        }
        return CollectionHelper.join(set, "\n");
    }

    /**
     * Formats the related amount according to the current request formatter, together with its currency.
     */
    public String amount(final Object currencyOrId, final Object value) {
        // Currency is checked before HasCurrency and ICurrency. A string is looked up as a
        // Currency id. Any other value leaves the currency null, and it is still passed to the
        // formatter.
        ICurrency currency = null;
        if (currencyOrId instanceof Currency) {
            currency = (Currency) currencyOrId;
        } else if (currencyOrId instanceof HasCurrency) {
            currency = ((HasCurrency) currencyOrId).getCurrency();
        } else if (currencyOrId instanceof ICurrency) {
            currency = (ICurrency) currencyOrId;
        } else if (currencyOrId instanceof CharSequence) {
            currency = entityManagerHandler.find(Currency.class, currencyOrId.toString());
        }
        return getFormatter().format(currency, decimalsExpressionObject.decimal(value));
    }

    /**
     * Returns the localized name of the given country code
     */
    public String country(final String country) {
        // A null country gives an empty string, not null.
        return country == null ? "" : localizationService.getCountryName(country);
    }

    /**
     * Formats the value of the given custom field, according to the current request formatter. The second argument may
     * be a {@link CustomFieldValue}, a collection of values or an {@link EntityWithCustomValues}.
     */
    public String customValue(final CustomField<?, ?, ?> field, final Object customValuesCollection) {
        // A single value is formatted directly. A collection or an entity with custom values is
        // searched for the field's value. For any other input, findValue receives a null
        // collection.
        CustomFieldValue value = null;
        if (customValuesCollection instanceof CustomFieldValue) {
            value = (CustomFieldValue) customValuesCollection;
        } else {
            Collection<?> customValues = null;
            if (customValuesCollection instanceof Collection<?>) {
                customValues = (Collection<?>) customValuesCollection;
            } else if (customValuesCollection instanceof EntityWithCustomValues<?, ?, ?, ?>) {
                customValues = ((EntityWithCustomValues<?, ?, ?, ?>) customValuesCollection).getCustomValues();
            }
            value = CustomFieldHelper.findValue(field, customValues);
        }
        return getFormatter().format(value);
    }

    /**
     * Formats the date according to the current request formatter, without time.
     */
    public String date(final Object date) {
        // Anything other than a Date or an IDate, including null, gives null. This differs from
        // country and truncate, which give an empty string.
        if (date instanceof Date) {
            return getFormatter().formatAsDate((Date) date);
        } else if (date instanceof IDate) {
            return getFormatter().formatAsDate((IDate) date);
        } else {
            return null;
        }
    }

    /**
     * Formats the date according to the current request formatter, with time.
     */
    public String dateTime(final Object dateTime) {
        if (dateTime instanceof Date) {
            return getFormatter().format((Date) dateTime);
        } else if (dateTime instanceof IDate) {
            return getFormatter().format((IDate) dateTime);
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        return "format";
    }

    /**
     * Formats the id of the given instance, according to the current configuration
     */
    public String maskId(final Object object) {
        // The id goes through the configured id mask. A null result becomes an empty string.
        Long id = applicationHandler.getIdMask().apply(object);
        return id == null ? "" : id.toString();
    }

    /**
     * Substitutes new lines by the html 'br' tag
     */
    public String nlToBr(final String text) {
        return StringHelper.convertNewLineToBr(text);
    }

    /**
     * Formats the number according to the current request formatter, with the given number of decimal places.
     */
    public String number(final Object value, final int numDecimalPlaces) {
        return getFormatter().format(decimalsExpressionObject.decimal(value), numDecimalPlaces);
    }

    /**
     * Formats the object according to the current request formatter.
     */
    public String object(final Object object) {
        return getFormatter().format(object);
    }

    /**
     * Formats the object according to the current request formatter, except dates, that are formatted without time
     */
    public String objectOrDate(final Object object) {
        // Dates are routed to date() so that they are shown without time.
        if (object instanceof Date || object instanceof IDate) {
            return date(object);
        } else {
            return getFormatter().format(object);
        }
    }

    /**
     * Formats a value as percentage, according to the current request formatter, with the given number of decimal
     * places
     */
    public String percentage(final Object value, final int numDecimalPlaces) {
        BigDecimal decimal = decimalsExpressionObject.decimal(value);
        // The value is converted to double before formatting. A null value gives an empty string.
        return decimal == null ? "" : getFormatter().formatPercentage(decimal.doubleValue(), numDecimalPlaces);
    }

    /**
     * Formats a profile field for a user, according to the current request formatter
     */
    public String profileField(final ProfileField field, final BasicUser user) {
        Object value = profileFieldHandler.getSingleFieldValue(user, field);
        return getFormatter().format(value);
    }

    /**
     * Formats the given rate according to the current request formatter
     */
    public String rate(final BigDecimal value) {
        return value == null ? "" : getFormatter().format(new FormattableTimeBasedRate(value));
    }

    /**
     * Formats the given account as a related one
     */
    public String relatedAccount(final AccountVO relatedAccount) {
        return getFormatter().formatRelated(relatedAccount);
    }

    /**
     * Returns the truncated text. Calls the string value of the object
     */
    public String truncate(final Object value, final int maxLength) {
        return value == null ? "" : StringHelper.truncate(value.toString(), maxLength);
    }

    /**
     * Returns the URI to the given image
     */
    public String url(final Image image) {
        // A null image gives null, while a null URI gives an empty string.
        if (image == null) {
            return null;
        }
        ImageVO vo = conversionHandler.convert(ImageVO.class, image);
        // The resource cache key is passed along when building the image URI.
        URI uri = ServerImageHelper.imageURI(vo, getSesssionData().getRequestData(), initializationService.getResourceCacheKey());
        return uri == null ? "" : uri.toASCIIString();
    }

    /**
     * Returns a variable of the logged user, or null if there is no logged user
     */
    public String var(String name) {
        SessionData sessionData = InvocationContext.getSessionData();
        // Only a logged user has variables. The variable value is cast to String.
        if (!sessionData.isLoggedIn()) {
            return null;
        }
        return profileFieldHandler.getUserVariablesFunction(sessionData.getLoggedBasicUser()).apply(name);
    }

    private FormatterImpl getFormatter() {
        InvocationContext ctx = InvocationContext.ensure();
        return ctx.formatter(ctx.sessionData().getConfiguration());
    }

    private SessionData getSesssionData() {
        return InvocationContext.getSessionData();
    }
}
