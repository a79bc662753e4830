/*
 * Static factory methods that hand out PropertyValidation objects for callers to attach to
 * properties. Validations that take no arguments are built once as static constants, and the same
 * instance is returned on every call, so they must not keep per-call state. Validations that take
 * arguments are built new on each call. The sign checks all come from SignalValidation with
 * different flags, and comparison shortcuts such as lessThan route through the string form of
 * comparable.
 */
package org.alnovel.impl.utils.validation.validations;

import com.querydsl.jpa.impl.AbstractJPAQuery;

import java.util.Collection;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.utils.MessageKey;

/**
 * Contains the registry of defined property validations
 */
public class PropertyValidations {
   
    private static final PropertyValidation DATE = new DateValidation();

    private static final PropertyValidation PAST_DATE = new PastDateValidation();

    private static final PropertyValidation FUTURE_DATE = new FutureDateValidation();

    /**
     * The sign constants are SignalValidation instances with the flags positive and allowZero and
     * no scale. For example, (true, true) accepts zero and positives, and (false, true) accepts
     * zero and negatives.
     */
    private static final PropertyValidation POSITIVE_OR_ZERO = new SignalValidation(true, true, null, ValidationErrors.positiveOrZero());

    private static final PropertyValidation POSITIVE_NON_ZERO = new SignalValidation(true, false, null, ValidationErrors.positiveNonZero());

    private static final PropertyValidation NEGATIVE_OR_ZERO = new SignalValidation(false, true, null, ValidationErrors.negativeOrZero());

    /**
     * One shared RangeValidation per RangeOptionalType, picked by range.
     */
    private static final PropertyValidation RANGE_OPTIONAL_LIMITS = new RangeValidation(RangeOptionalType.BOTH_OPTIONAL);

    private static final PropertyValidation RANGE_ONE_LIMIT_REQUIRED = new RangeValidation(RangeOptionalType.ONE_REQUIRED);

    private static final PropertyValidation RANGE_BOTH_LIMITS_REQUIRED = new RangeValidation(RangeOptionalType.BOTH_REQUIRED);

    private static final PropertyValidation EMAIL = new EmailValidation();

    private static final PropertyValidation REQUIRED = new RequiredValidation();

    private static final PropertyValidation FUTURE_PERIOD = new FuturePeriodValidation();

    private static final PropertyValidation NO_FUTURE_PERIOD = new NoFuturePeriodValidation();

    private static final PropertyValidation INTERNET_ADDRESS = new InternetAddressValidation();

    private static final PropertyValidation PERIOD = new PeriodValidation();

    private static final PropertyValidation LAT_LONG = new LatLongValidation();

    private static final PropertyValidation URL = new UrlValidation();

    private static final PropertyValidation IDENTIFIER = new IdentifierValidation();

    private static final PropertyValidation COLOR = new ColorValidation();

    private static final PropertyValidation INTERNET_ADDRESS_LIST = new InternetAddressListValidation();
    
    private static final PropertyValidation CHARACTER_ENCODING = new CharacterEncodingValidation();

    public static PropertyValidation allOf(final Collection<?> values) {
        return new ContainedInValidation(values, ContainedInValidation.ContainMode.ALL_OF);
    }

    public static PropertyValidation anyOf(final Collection<?> values) {
        return new ContainedInValidation(values, ContainedInValidation.ContainMode.ANY_OF);
    }

    /**
     * The two captcha factories take either a token string or a captcha configuration. Each builds
     * a new CaptchaValidation.
     */
    public static PropertyValidation captcha(final String token) {
        return new CaptchaValidation(token);
    }

    public static PropertyValidation captcha(final CaptchaConfiguration configuration) {
        return new CaptchaValidation(configuration);
    }

    public static PropertyValidation characterEncoding() {
        return CHARACTER_ENCODING;
    }
    
    public static PropertyValidation childOf(final Object parent,
            final MessageKey parentKey) {
        return new ChildValidation(parent, parentKey);
    }

    public static PropertyValidation className(final Class<?> superClass) {
        return new ClassNameValidation(superClass);
    }

    public static PropertyValidation color() {
        return COLOR;
    }

    /**
     * The three flags say which sign of the comparison result with other is accepted: below, equal
     * or above.
     */
    public static PropertyValidation comparable(final Comparable<?> other,
            boolean acceptNegative, boolean acceptZero, boolean acceptPositive, final ValidationError error) {
        return new ComparableValidation(other, acceptNegative, acceptZero, acceptPositive, error);
    }

    /**
     * Turns an operator string into the three flags. For example, "<" accepts only below, "<="
     * below and equal, "==" only equal, ">=" equal and above, and ">" only above. Any other string
     * leaves all three false, and a null operator throws NullPointerException.
     */
    public static PropertyValidation comparable(final Comparable<?> other,
            final String operator, final ValidationError error) {
        boolean acceptNegative = operator.equals("<") || operator.equals("<=");
        boolean acceptZero = operator.equals("<=") || operator.equals("==") || operator.equals(">=");
        boolean acceptPositive = operator.equals(">") || operator.equals(">=");
        return new ComparableValidation(other, acceptNegative, acceptZero, acceptPositive, error);
    }

    public static PropertyValidation date() {
        return DATE;
    }

    public static PropertyValidation email() {
        return EMAIL;
    }

    public static PropertyValidation fixedLength(final int length) {
        return new FixedLengthValidation(length);
    }

    public static PropertyValidation futureDate() {
        return FUTURE_DATE;
    }

    public static PropertyValidation futurePeriod() {
        return FUTURE_PERIOD;
    }

    /**
     * greaterEquals, greaterThan, lessEquals and lessThan all route through the operator form of
     * comparable. Each pairs its operator with the matching error built from other.
     */
    public static PropertyValidation greaterEquals(final Comparable<?> other) {
        return comparable(other, ">=", ValidationErrors.greaterEquals(other));
    }

    public static PropertyValidation greaterThan(final Comparable<?> other) {
        return comparable(other, ">", ValidationErrors.greaterThan(other));
    }

    /**
     * Unlike most validations without arguments here, this one is built new on every call.
     */
    public static PropertyValidation ipAddress() {
        return new IpAddressValidation();
    }

    public static PropertyValidation identifier() {
        return IDENTIFIER;
    }

    public static PropertyValidation internetAddress() {
        return INTERNET_ADDRESS;
    }

    public static PropertyValidation internetAddressList() {
        return INTERNET_ADDRESS_LIST;
    }

    public static PropertyValidation invalid(final boolean handleEmpty,
            final ValidationError error) {
        return new InvalidValidation(handleEmpty, error);
    }

    public static PropertyValidation latLong() {
        return LAT_LONG;
    }

    public static PropertyValidation lessEquals(final Comparable<?> other) {
        return comparable(other, "<=", ValidationErrors.lessEquals(other));
    }

    public static PropertyValidation lessThan(final Comparable<?> other) {
        return comparable(other, "<", ValidationErrors.lessThan(other));
    }

    public static PropertyValidation mask(final int minimumPlaceholders) {
        return new MaskValidation(minimumPlaceholders);
    }

    public static PropertyValidation maskValue(final String mask) {
        return new MaskValueValidation(mask);
    }
    
    public static PropertyValidation maxElements(final int amount) {
        return new MaxElementsValidation(amount);
    }

    /**
     * Builds a TimeIntervalValidation with the flags true, true, false and a less-or-equal error.
     * The cast to Comparable throws ClassCastException if the given interval does not implement
     * Comparable.
     */
    public static PropertyValidation maxInterval(final ITimeInterval other) {
         return new TimeIntervalValidation(other, true, true, false, ValidationErrors.lessEquals((Comparable<?>) other));
    }

    public static PropertyValidation maxLength(final int length) {
        return new MaxLengthValidation(length);
    }

    public static PropertyValidation maxWordSize(final int maxSize) {
        return new MaxWordSizeValidation(maxSize);
    }
    
    public static PropertyValidation minElements(final int amount) {
        return new MinElementsValidation(amount);
    }

    public static PropertyValidation minInterval(final ITimeInterval other) {
        // Mirrors maxInterval with the flags false, true, true and a greater-or-equal error. The
        // same Comparable cast applies.
        return new TimeIntervalValidation(other, false, true, true, ValidationErrors.greaterEquals((Comparable<?>) other));
    }

    public static PropertyValidation minLength(final int length) {
        return new MinLengthValidation(length);
    }

    public static PropertyValidation mustBeInstanceOf(Class<? extends BaseEntity> entityClass) {
        return new MustBeInstanceOfValidation(entityClass);
    }

    /**
     * Like ipAddress, this is built new on every call rather than shared.
     */
    public static PropertyValidation name() {
        return new NameValidation();
    }

    /**
     * Rejects zero and positive values. The argument becomes SignalValidation's scale, so the
     * value is rounded with BigDecimalHelper.round before its sign is tested.
     */
    public static PropertyValidation negativeNonZero(int precision) {
        return new SignalValidation(false, false, precision, ValidationErrors.negativeNonZero());
    }

    public static PropertyValidation negativeOrZero() {
        return NEGATIVE_OR_ZERO;
    }

    public static PropertyValidation notContains(final String text) {
        return new NotContainsValidation(text);
    }

    public static PropertyValidation noFuturePeriod() {
        return NO_FUTURE_PERIOD;
    }

    public static PropertyValidation noneOf(final Collection<?> values) {
        return new NoneOfValidation(values);
    }

    public static PropertyValidation noPropertyOf(final Collection<Class<?>> entityClasses) {
        return new NoPropertyOfValidation(entityClasses);
    }

    public static PropertyValidation pastDate() {
        return PAST_DATE;
    }

    public static PropertyValidation period() {
        return PERIOD;
    }

    public static PropertyValidation phone(String defaultCountry, PhoneNature expectedNature) {
        return new PhoneValidation(defaultCountry, expectedNature);
    }

    public static PropertyValidation positiveNonZero() {
        return POSITIVE_NON_ZERO;
    }

    /**
     * Same sign rule as the shared positiveNonZero constant. The value is first rounded to the
     * given scale, so the result is judged on the rounded number.
     */
    public static PropertyValidation positiveNonZero(int lengthToConsider) {
        return new SignalValidation(true, false, lengthToConsider, ValidationErrors.positiveNonZero());
    }

    public static PropertyValidation positiveOrZero() {
        return POSITIVE_OR_ZERO;
    }

    /**
     * Same sign rule as the shared positiveOrZero constant, with the value rounded to the given
     * scale first.
     */
    public static PropertyValidation positiveOrZero(int lengthToConsider) {
        return new SignalValidation(true, true, lengthToConsider, ValidationErrors.positiveOrZero());
    }

    public static PropertyValidation range(final RangeOptionalType type) {
        // A null type makes the switch throw NullPointerException. Any constant not listed throws
        // IllegalStateException.
        switch (type) {
            case BOTH_OPTIONAL:
                return RANGE_OPTIONAL_LIMITS;
            case ONE_REQUIRED:
                return RANGE_ONE_LIMIT_REQUIRED;
            case BOTH_REQUIRED:
                return RANGE_BOTH_LIMITS_REQUIRED;
            default:
                throw new IllegalStateException();
        }
    }

    public static PropertyValidation regex(final String pattern) {
        return new RegexValidation(pattern);
    }

    public static PropertyValidation required() {
        return REQUIRED;
    }

    public static PropertyValidation timeInterval() {
        return new CompleteTimeIntervalValidation();
    }

    /**
     * The query must already be limited to the rows that would clash. UniqueValidation only tests
     * whether the query finds any row.
     */
    public static PropertyValidation unique(final UniqueValueKey key, final AbstractJPAQuery<?, ?> query) {
        return new UniqueValidation(key, query);
    }

    public static PropertyValidation url() {
        return URL;
    }
}
