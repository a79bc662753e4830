/*
 * Renders PDF-bound HTML templates with Thymeleaf, configured once after Spring injects its
 * fields: postConstruct installs a classpath template resolver, a dialect exposing the "format"
 * and "decimal" expression objects, and a message resolver backed by the translation handler.
 * Templates call the two expression objects by name. Every formatting helper fetches a formatter
 * from the current InvocationContext and its session configuration on each call, so rendering
 * needs such a context. Every decimal predicate first normalizes its argument to a BigDecimal
 * through decimal().
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.banking.rates.FormattableTimeBasedRate;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.IDate;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;
import org.thymeleaf.messageresolver.AbstractMessageResolver;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

/**
 * {@link TemplateEngine} implementation that handles default alnovel
 * expressions
 * 
 */
public class PdfTemplateEngine extends TemplateEngine {
    /**
     * Names under which templates reach the expression objects, as #format and #decimal, shared by
     * ALL_NAMES and the factory switch.
     */
    private static final String FORMAT = "format";
    private static final String DECIMAL = "decimal";

    /**
     * Inner class whose predicates all convert their arguments through decimal() before
     * delegating, so templates can pass amounts, currency amounts or other coercible values alike.
     */
    public class DecimalExpressionObject {
        public boolean areEquals(final Object d1, final Object d2) {
            return BigDecimalHelper.areEquals(decimal(d1), decimal(d2));
        }

        /**
         * Checks in this order: a BigDecimal is returned as is, an ICurrencyAmount is unwrapped to
         * its amount, and anything else is handed to CoercionHelper.
         */
        public BigDecimal decimal(final Object object) {
            if (object instanceof BigDecimal) {
                return (BigDecimal) object;
            } else if (object instanceof ICurrencyAmount) {
                return ((ICurrencyAmount) object).getAmount();
            } else {
                return CoercionHelper.coerce(BigDecimal.class, object);
            }
        }

        public boolean isNegative(final Object d) {
            return BigDecimalHelper.isNegative(decimal(d));
        }

        public boolean isNegativeOrZero(final Object d) {
            return BigDecimalHelper.isNegativeOrZero(decimal(d));
        }

        /**
         * Unlike the other predicates, this one tests for null itself, so an input that converts
         * to null yields false.
         */
        public boolean isNotZero(final Object d) {
            BigDecimal dec = decimal(d);
            return dec != null && !BigDecimalHelper.isZero(dec);
        }

        public boolean isPositive(final Object d) {
            return BigDecimalHelper.isPositive(decimal(d));
        }

        public boolean isPositiveOrZero(final Object d) {
            return BigDecimalHelper.isPositiveOrZero(decimal(d));
        }

        public boolean isZero(final Object d) {
            return BigDecimalHelper.isZero(decimal(d));
        }
    }

    public class FormatExpressionObject {

        /**
         * Turns each category into its formatted root-to-leaf path joined with " > ". The TreeSet
         * sorts the paths and drops duplicates before they are joined by newlines, so paths "A >
         * C" and "A > B" give "A > B\nA > C".
         */
        public String adCategories(final BasicAd ad) {
            FormatterImpl formatter = getFormatter();
            Set<String> each = new TreeSet<String>();
            for (AdCategory cat : ad.getCategories()) {
                each.add(cat.getPathFromRoot().stream().map(formatter::format).collect(Collectors.joining(" > ")));
            }
            return CollectionHelper.join(each, "\n");
        }

        /**
         * The currency comes from a Currency or a HasCurrency; any other argument, null included,
         * leaves it null for the formatter.
         */
        public String amount(final Object cur, final BigDecimal amount) {
            Currency currency = null;
            if (cur instanceof Currency) {
                currency = (Currency) cur;
            } else if (cur instanceof HasCurrency) {
                currency = ((HasCurrency) cur).getCurrency();
            }
            return getFormatter().format(currency,
                    amount);
        }

        /**
         * A null code gives an empty string without calling the localization service.
         */
        public String country(final String code) {
            return code == null ? "" : localizationService.getCountryName(code);
        }

        /**
         * Accepts a single value, a collection of values, or an entity owning values. In the last
         * two cases the value for the field is looked up. Any other input leaves customValues null
         * for that lookup.
         */
        public String customValue(final CustomField<?, ?, ?> field, final Object input) {
            CustomFieldValue<?, ?, ?, ?> value = null;
            if (input instanceof CustomFieldValue) {
                value = (CustomFieldValue<?, ?, ?, ?>) input;
            } else {
                @SuppressWarnings("rawtypes")
                Collection<CustomFieldValue<?, ?, ?, ?>> customValues = null;
                if (input instanceof Collection) {
                    customValues = (Collection<CustomFieldValue<?, ?, ?, ?>>) input;
                } else if (input instanceof EntityWithCustomValues) {
                    EntityWithCustomValues<?, ?, ?, ?> entity = (EntityWithCustomValues<?, ?, ?, ?>) input;
                    customValues = (Collection<CustomFieldValue<?, ?, ?, ?>>) entity.getCustomValues();
                }
                value = CustomFieldHelper.findValue(field, customValues);
            }
            return getFormatter().format(value);
        }

        /**
         * Formats only the date part. Any type other than Date or IDate, null included, gives
         * null.
         */
        public String date(final Object date) {
            if (date instanceof Date) {
                return getFormatter().formatAsDate((Date) date);
            } else if (date instanceof IDate) {
                return getFormatter().formatAsDate((IDate) date);
            }
            return null;
        }

        /**
         * Same dispatch as date(), but the formatter's general format is used for each type.
         */
        public String dateTime(final Object date) {
            if (date instanceof Date) {
                return getFormatter().format((Date) date);
            } else if (date instanceof IDate) {
                return getFormatter().format((IDate) date);
            }
            return null;
        }

        public String nlToBr(final String text) {
            return StringHelper.convertNewLineToBr(text);
        }

        public String number(final BigDecimal decimal, final int scale) {
            return getFormatter().format(decimal, scale);
        }

        public String object(final Object object) {
            return getFormatter().format(object);
        }

        /**
         * Sends Date and IDate to the date-only path, while everything else gets generic
         * formatting.
         */
        public String objectOrDate(final Object object) {
            if (object instanceof Date || object instanceof IDate) {
                return date(object);
            } else {
                return getFormatter().format(object);
            }
        }

        public String profileField(final ProfileField field, final BasicUser user) {
            Object value = profileFieldHandler.getSingleFieldValue(user, field);
            return getFormatter().format(value);
        }

        /**
         * A null rate gives an empty string. Other rates are wrapped so the formatter treats them
         * as time-based rates.
         */
        public String rate(final BigDecimal rate) {
            return rate == null ? "" : getFormatter().format(new FormattableTimeBasedRate(rate));
        }
    }

    /**
     * Names reported by the factory's getAllExpressionObjectNames, matching the cases in
     * buildObject.
     */
    private static final Set<String> ALL_NAMES = CollectionHelper.asSet(FORMAT, DECIMAL);

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private LocalizationServiceLocal localizationService;

    /**
     * Resolved on each call rather than stored, so the formatter follows the configuration of the
     * session currently rendering.
     */
    private static FormatterImpl getFormatter() {
        InvocationContext invocationContext = InvocationContext.ensure();
        return invocationContext.formatter(invocationContext.sessionData().getConfiguration());
    }

    @PostConstruct
    public void postConstruct() {
        // A template named "x" resolves to /pdf-templates/x.html on the classpath.
        ClassLoaderTemplateResolver templateResolver = new ClassLoaderTemplateResolver();
        templateResolver.setPrefix("/pdf-templates/");
        templateResolver.setSuffix(".html");
        // In development, caching is turned off and the TTL is set to zero, so edited templates
        // are re-read on each render.
        if (alnovelProperties.isDevelopment()) {
            templateResolver.setCacheable(false);
            templateResolver.setCacheTTLMs(0L);
        }
        setTemplateResolver(templateResolver);

        // Builds a fresh helper object for each requested name.
        final IExpressionObjectFactory formatExpressionObjectFactory = new IExpressionObjectFactory() {

            @Override
            public Object buildObject(final IExpressionContext context, final String expressionObjectName) {
                switch (expressionObjectName) {
                    case FORMAT:
                        return new FormatExpressionObject();
                    case DECIMAL:
                        return new DecimalExpressionObject();
                }
                // Any name outside FORMAT and DECIMAL produces no object.
                return null;
            }

            @Override
            public Set<String> getAllExpressionObjectNames() {
                return ALL_NAMES;
            }

            // Returns true for every name, letting Thymeleaf reuse a built object during a
            // template execution instead of rebuilding it.
            @Override
            public boolean isCacheable(final String expressionObjectName) {
                return true;
            }

        };
        addDialect(new IExpressionObjectDialect() {

            @Override
            public IExpressionObjectFactory getExpressionObjectFactory() {
                return formatExpressionObjectFactory;
            }

            @Override
            public String getName() {
                return "alnovel";
            }
        });

        // Messages come from the translation bundle. When resolution yields null, the absent form
        // wraps the key, so "a.b" renders as "???a.b???".
        setMessageResolver(new AbstractMessageResolver() {

            @Override
            public String createAbsentMessageRepresentation(final ITemplateContext context, final Class<?> origin, final String key, final Object[] messageParameters) {
                return "???" + key + "???";
            }

            @Override
            public String resolveMessage(final ITemplateContext context, final Class<?> origin, final String key, final Object[] messageParameters) {
                // A missing key is caught and turned into null so that the render does not fail
                // and the absent representation can be used.
                try {
                    return translationHandler.getResourceBundle().message(key, MessageFormat.HTML, messageParameters);
                } catch (MissingResourceException e) {
                    return null;
                }
            }

        });
    }

}
