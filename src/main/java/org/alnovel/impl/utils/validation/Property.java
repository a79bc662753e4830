/*
 * Builds the list of checks for one property of an object being validated, in a fluent style. Most
 * methods create a PropertyValidation, usually through PropertyValidations, add it with add and
 * return this, so calls can be chained. Helpers such as between, length, internalName and the
 * currency-aware variants combine or derive several such calls. Values are read through the
 * PropertyAccess given at construction. nested creates or reuses a child Property keyed by bean
 * property, with its own BeanPropertyAccess and this as its parent. A null bound, range or query
 * adds nothing.
 */
package org.alnovel.impl.utils.validation;

import com.querydsl.jpa.impl.AbstractJPAQuery;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.validation.validations.EntityPropertyValidation;
import org.alnovel.impl.utils.validation.validations.PropertyValidations;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.impl.utils.validation.validations.UniqueValueKey;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.utils.IIntegerRange;
import org.alnovel.model.utils.Range;
import org.alnovel.model.utils.TimeField;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.MessageKey;

/**
 * Represents a property of an object being validated
 */
public class Property {
    private final PropertyAccess access;
    /**
     * The linked set keeps the order in which validations were added and drops one equal to a
     * validation already present.
     */
    private Set<PropertyValidation> validations = new LinkedHashSet<PropertyValidation>();
    private Object display;
    private Property parent;
    /**
     * Created on the first nested call; the linked map keeps children in creation order, keyed by
     * bean property.
     */
    private Map<org.alnovel.model.Property<?,?>, Property> nested;

    public Property(final PropertyAccess access, final Object display) {
        this(access);
        this.display = display;
    }

    private Property(final PropertyAccess access) {
        this.access = access;
    }

    public Property add(final PropertyValidation validation) {
        validations.add(validation);
        return this;
    }

    public Property allOf(final Collection<?> values) {
        return add(PropertyValidations.allOf(values));
    }

    public Property allOf(final Object... values) {
        return allOf(Arrays.asList(values));
    }

    public Property anyOf(final Collection<?> values) {
        return add(PropertyValidations.anyOf(values));
    }

    public Property anyOf(final Object... values) {
        return anyOf(Arrays.asList(values));
    }

    /**
     * Each bound is added only when not null, so between(null, 10) adds just lessEquals(10) and
     * between(null, null) adds nothing.
     */
    public Property between(final Comparable<?> from, final Comparable<?> to) {
        if (from != null) {
            greaterEquals(from);
        }
        if (to != null) {
            lessEquals(to);
        }
        return this;
    }

    /**
     * A null range leaves this unchanged; otherwise a missing min or max is skipped as in the
     * two-argument form.
     */
    public Property between(final Range<? extends Comparable<?>> range) {
        if (range == null) {
            return this;
        }
        return between(range.getMin(), range.getMax());
    }

    /**
     * Both bounds are strict here: betweenExcluding(0, 10) accepts neither 0 nor 10.
     */
    public Property betweenExcluding(final Comparable<?> from, final Comparable<?> to) {
        if (from != null) {
            greaterThan(from);
        }
        if (to != null) {
            lessThan(to);
        }
        return this;
    }

    /**
     * The lower bound is inclusive and the upper strict: (0, 10) adds greaterEquals(0) and
     * lessThan(10). betweenIncludingOnlyTo below is the mirror image.
     */
    public Property betweenIncludingOnlyFrom(final Comparable<?> from, final Comparable<?> to) {
        if (from != null) {
            greaterEquals(from);
        }
        if (to != null) {
            lessThan(to);
        }
        return this;
    }

    public Property betweenIncludingOnlyTo(final Comparable<?> from, final Comparable<?> to) {
        if (from != null) {
            greaterThan(from);
        }
        if (to != null) {
            lessEquals(to);
        }
        return this;
    }

    public Property captcha(final String id) {
        return add(PropertyValidations.captcha(id));
    }

    /**
     * Validates a captcha response against the provider of the given configuration
     */
    public Property captcha(final CaptchaConfiguration configuration) {
        return add(PropertyValidations.captcha(configuration));
    }

    public Property characterEncoding() {
        return add(PropertyValidations.characterEncoding());
    }

    public Property childOf(final Object parent, final MessageKey parentKey) {
        return add(PropertyValidations.childOf(parent, parentKey));
    }

    public Property className(final Class<?> superClass) {
        return add(PropertyValidations.className(superClass));
    }

    public Property color() {
        return add(PropertyValidations.color());
    }

    public Property comparable(final Comparable<?> comparable, final String operation) {
        return comparable(comparable, operation, null);
    }

    /**
     * A null error is passed on when the two-argument form is used.
     */
    public Property comparable(final Comparable<?> comparable, final String operation, final ValidationError error) {
        return add(PropertyValidations.comparable(comparable, operation, error));
    }

    public Property date() {
        return add(PropertyValidations.date());
    }

    public Property email() {
        return add(PropertyValidations.email());
    }

    public <E extends SimpleEntity> Property entity(final Class<E> entityType, final EntityValidation<E> validation) {
        return add(new EntityPropertyValidation<E>(entityType, validation));
    }

    public Property fixedLength(final int length) {
        return add(PropertyValidations.fixedLength(length));
    }

    public Property futureDate() {
        return add(PropertyValidations.futureDate());
    }

    public Property futurePeriod() {
        return add(PropertyValidations.futurePeriod());
    }

    public PropertyAccess getAccess() {
        return access;
    }

    public Object getDisplay() {
        return display;
    }

    public Object getIdentifier() {
        return access.getIdentifier();
    }

    /**
     * Returns an empty set until nested has been called, so callers never get null.
     */
    public Collection<Property> getNestedProperties() {
        if (nested == null) {
            return Collections.emptySet();
        }
        return nested.values();
    }

    public Property getParent() {
        return parent;
    }

    /**
     * Returns the backing set itself, not a copy, so additions through it change this property's
     * checks.
     */
    public Collection<PropertyValidation> getValidations() {
        return validations;
    }

    /**
     * The read is delegated entirely to the access, so any side effect of that access also happens
     * here.
     */
    public Object getValue(final Object object) {
        return access.get(object);
    }

    public Property greaterEquals(final Comparable<?> value) {
        return add(PropertyValidations.greaterEquals(value));
    }

    public Property greaterThan(final Comparable<?> value) {
        return add(PropertyValidations.greaterThan(value));
    }

    public Property identifier() {
        return add(PropertyValidations.identifier());
    }

    /**
     * The required check is optional, but a maximum length of 50 and the identifier check are
     * always added: internalName(false) adds only those two.
     */
    public Property internalName(final boolean isRequired) {
        if(isRequired) {
            required();
        }
        return maxLength(50).identifier();
    }

    public Property internetAddress() {
        return add(PropertyValidations.internetAddress());
    }

    public Property internetAddressList() {
        return add(PropertyValidations.internetAddressList());
    }

    /**
     * Passes false for handleEmpty and no custom error.
     */
    public Property invalid() {
        return add(PropertyValidations.invalid(false, null));
    }

    public Property invalid(final boolean handleEmpty) {
        return add(PropertyValidations.invalid(handleEmpty, null));
    }

    public Property invalid(final boolean handlEmpty, final ValidationError error) {
        return add(PropertyValidations.invalid(handlEmpty, error));
    }


    public Property invalid(final MessageKey key) {
        return invalid(new ValidationError(key));
    }

    /**
     * Wraps the key and its arguments in a ValidationError. Empty values are not checked.
     */
    public Property invalid(final MessageKey key, final Object... args) {
        return invalid(new ValidationError(key, args));
    }

    /**
     * Validates an IP address, optionally with a network prefix length
     */
    public Property ipAddress() {
        return add(PropertyValidations.ipAddress());
    }

    public Property invalid(final ValidationError error) {
        return add(PropertyValidations.invalid(false, error));
    }

    public Property latLong() {
        return add(PropertyValidations.latLong());
    }

    /**
     * Equal bounds collapse into one fixedLength check: length(3, 3) adds fixedLength(3), while
     * length(2, 10) adds minLength(2) and then maxLength(10). min is not checked against max.
     */
    public Property length(final int min, final int max) {
        if (min == max) {
            return fixedLength(min);
        }
        minLength(min);
        return maxLength(max);
    }

    /**
     * A null range, or one with both ends null, adds nothing. A one-sided range adds only that
     * side: min 5 with no max adds minLength(5).
     */
    public Property length(final IIntegerRange range) {
        final Integer min = range == null ? null : range.getMin();
        final Integer max = range == null ? null : range.getMax();
        if (min == null && max == null) {
            return this;
        }
        if (min == null) {
            return maxLength(max);
        }
        if (max == null) {
            return minLength(min);
        }
        return length(min, max);
    }

    public Property lessEquals(final Comparable<?> value) {
        return add(PropertyValidations.lessEquals(value));
    }

    public Property lessThan(final Comparable<?> value) {
        return add(PropertyValidations.lessThan(value));
    }

    public Property mask(final int minimumPlaceholders) {
        return add(PropertyValidations.mask(minimumPlaceholders));
    }

    public Property maskValue(final String mask) {
        return add(PropertyValidations.maskValue(mask));
    }

    public Property maxElements(final int length) {
        return add(PropertyValidations.maxElements(length));
    }

    public Property maxInterval(final int amount, final TimeField field) {
        return add(PropertyValidations.maxInterval(new TimeInterval(amount, field)));
    }

    public Property maxLength(final int length) {
        return add(PropertyValidations.maxLength(length));
    }

    public Property maxWordSize(final int length) {
        return add(PropertyValidations.maxWordSize(length));
    }

    public Property minElements(final int length) {
        return add(PropertyValidations.minElements(length));
    }

    public Property minInterval(final int amount, final TimeField field) {
        return add(PropertyValidations.minInterval(new TimeInterval(amount, field)));
    }

    public Property minLength(final int length) {
        return add(PropertyValidations.minLength(length));
    }

    /**
     * Validates a name: no control nor markup characters
     */
    public Property name() {
        return add(PropertyValidations.name());
    }

    public Property mustBeInstanceOf(final Class<? extends BaseEntity> entityType) {
        return add(PropertyValidations.mustBeInstanceOf(entityType));
    }

    /**
     * Calls negativeNonZero with a scale of 0.
     */
    public Property negativeIntegerNonZero() {
        return negativeNonZero(0);
    }

    public Property negativeNonZero(final int scale) {
        return add(PropertyValidations.negativeNonZero(scale));
    }

    public Property negativeOrZero() {
        return add(PropertyValidations.negativeOrZero());
    }

    public Property nested(final org.alnovel.model.Property<?,?> beanProperty,final MessageKey key) {
        return nestedInternal(beanProperty, key);
    }
    public Property nested(final org.alnovel.model.Property<?,?> beanProperty, final String label) {
        return nestedInternal(beanProperty, label);
    }
    public Property noFuturePeriod() {
        return add(PropertyValidations.noFuturePeriod());
    }

    public Property noneOf(final Collection<?> values) {
        return add(PropertyValidations.noneOf(values));
    }

    /**
     * Validates that the value doesn't contain the given text
     */
    public Property notContains(final String text) {
        return add(PropertyValidations.notContains(text));
    }

    public Property noneOf(final Object... values) {
        return noneOf(Arrays.asList(values));
    }

    public Property noPropertyOf(final Collection<Class<?>> values) {
        return add(PropertyValidations.noPropertyOf(values));
    }

    public Property pastDate() {
        return add(PropertyValidations.pastDate());
    }

    public Property period() {
        return add(PropertyValidations.period());
    }

    public Property phoneNumber(final String defaultCountry, final PhoneNature expectedNature) {
        return add(PropertyValidations.phone(defaultCountry, expectedNature));
    }

    /**
     * Validates a phone number, in the default country of the given configuration
     */
    public Property phoneNumber(final ConfigurationAccessor configuration, final PhoneNature expectedNature) {
        // A null configuration passes a null default country on to the phone validation.
        return phoneNumber(configuration == null ? null : configuration.getCountry(), expectedNature);
    }

    /**
     * Calls positiveNonZero with a scale of 0.
     */
    public Property positiveIntegerNonZero() {
        return positiveNonZero(0);
    }

    public Property positiveNonZero() {
        return add(PropertyValidations.positiveNonZero());
    }

    /**
     * The scale is the currency precision, or BigDecimalHelper.MAX_SCALE when there is no holder
     * or no currency. A currency with precision 2 gives positiveNonZero(2).
     */
    public Property positiveNonZero(final HasCurrency hasCurrency) {
        final Currency currency = hasCurrency == null ? null : hasCurrency.getCurrency();
        final int scale = currency == null ? BigDecimalHelper.MAX_SCALE : currency.getPrecision();
        return positiveNonZero(scale);
    }

    public Property positiveNonZero(final int scale) {
        return add(PropertyValidations.positiveNonZero(scale));
    }

    public Property positiveOrZero() {
        return add(PropertyValidations.positiveOrZero());
    }

    /**
     * Derives the scale the same way as positiveNonZero(HasCurrency), then adds positiveOrZero
     * with that scale.
     */
    public Property positiveOrZero(final HasCurrency hasCurrency) {
        final Currency currency = hasCurrency == null ? null : hasCurrency.getCurrency();
        final int scale = currency == null ? BigDecimalHelper.MAX_SCALE : currency.getPrecision();
        return add(PropertyValidations.positiveOrZero(scale));
    }

    public Property range(final RangeOptionalType type) {
        return add(PropertyValidations.range(type));
    }

    public Property regex(final String regex) {
        return add(PropertyValidations.regex(regex));
    }

    public Property required() {
        return add(PropertyValidations.required());
    }

    @Override
    public String toString() {
        return access.toString();
    }

    /**
     * Validates that a time interval has both amount and field, with a non-negative amount
     */
    public Property timeInterval() {
        return add(PropertyValidations.timeInterval());
    }

    /**
     * The key is taken as a whole, as in {@link UniqueValueKey#UniqueValueKey(String)}.
     */
    public Property unique(final String key, final AbstractJPAQuery<?, ?> query) {
        // A null key stays null and is not wrapped; only the query decides whether a check is
        // added.
        return unique(key == null ? null : new UniqueValueKey(key), query);
    }

    public Property unique(final UniqueValueKey key, final AbstractJPAQuery<?, ?> query) {
        // Without a query no uniqueness check is added, so callers can pass null to skip it.
        if (query == null) {
            return this;
        }
        return add(PropertyValidations.unique(key, query));
    }

    public Property url() {
        return add(PropertyValidations.url());
    }

    /**
     * Returns the child rather than this, so calls chained after nested configure the child. A
     * second call for the same bean property returns the existing child and ignores the new
     * display.
     */
    private Property nestedInternal(final org.alnovel.model.Property<?,?> beanProperty,  final Object display) {
        if (nested == null) {
            nested = new LinkedHashMap<org.alnovel.model.Property<?,?>, Property>();
        }
        Property property = nested.get(beanProperty);
        if (property == null) {
            property = new Property(new BeanPropertyAccess(beanProperty), display);
            // Linking the child to this lets getParent walk back from a nested property to its
            // owner.
            property.parent = this;
            nested.put(beanProperty, property);
        }
        return property;
    }
}
