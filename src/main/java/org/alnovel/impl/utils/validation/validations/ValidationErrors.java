/*
 * Supplies the ValidationError objects used to report validation failures. Rules without
 * parameters share one static instance per message key, created at class load, so every call to
 * such a factory returns the same object. Rules with parameters build a new error on each call,
 * carrying the key plus the given arguments. The two range overloads pick among three shared range
 * errors, and text wraps a free-form message instead of using a key.
 */
package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.utils.validation.TextValidationError;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.general.GeneralKeys.Errors;
import org.alnovel.utils.MessageKey;

public class ValidationErrors {

	/**
	 * Built once at class load from its message key; the matching no-argument factory returns this
	 * same instance on every call.
	 */
	private static final ValidationError EMAIL = new ValidationError(Errors.EMAIL);
	private static final ValidationError INVALID = new ValidationError(Errors.INVALID);
	private static final ValidationError FUTURE_DATE = new ValidationError(Errors.FUTURE_DATE);
	private static final ValidationError PAST_DATE = new ValidationError(Errors.PAST_DATE);
	private static final ValidationError RANGE_OPTIONAL_LIMITS = new ValidationError(Errors.RANGE_OPTIONAL_LIMITS);
	private static final ValidationError RANGE_ONE_LIMIT_REQUIRED = new ValidationError(Errors.RANGE_ONE_LIMIT_REQUIRED);
	private static final ValidationError RANGE_BOTH_LIMITS_REQUIRED = new ValidationError(Errors.RANGE_BOTH_LIMITS_REQUIRED);
	private static final ValidationError PERIOD = new ValidationError(Errors.PERIOD);
	private static final ValidationError POSITIVE_OR_ZERO = new ValidationError(Errors.POSITIVE_OR_ZERO);
	private static final ValidationError POSITIVE_NON_ZERO = new ValidationError(Errors.POSITIVE_NON_ZERO);
	private static final ValidationError NEGATIVE_OR_ZERO = new ValidationError(Errors.NEGATIVE_OR_ZERO);
	private static final ValidationError NEGATIVE_NON_ZERO = new ValidationError(Errors.NEGATIVE_NON_ZERO);
	private static final ValidationError REQUIRED = new ValidationError(Errors.REQUIRED);
	private static final ValidationError UNIQUE = new ValidationError(Errors.UNIQUE);
	private static final ValidationError URL = new ValidationError(Errors.URL);
	private static final ValidationError CYCLE = new ValidationError(Errors.CYCLE);
	private static final ValidationError COLOR = new ValidationError(Errors.COLOR);
	private static final ValidationError NOT_LANDLINE_PHONE = new ValidationError(Errors.NOT_LANDLINE_PHONE);
	private static final ValidationError NOT_MOBILE_PHONE = new ValidationError(Errors.NOT_MOBILE_PHONE);

	/**
	 * Pairs the MISSING_PARENT key with the parent's message key as its argument, so the message
	 * can name the missing parent.
	 */
	public static ValidationError child(MessageKey parentKey) {
		return new ValidationError(Errors.MISSING_PARENT, parentKey);
	}
	
	/**
	 * Builds a new CLASS_NAME error on each call, with the given name as its argument.
	 */
	public static ValidationError className(String name) {
		return new ValidationError(Errors.CLASS_NAME, name);
	}
	
	public static ValidationError color() {
		return COLOR;
	}

	public static ValidationError cycle() {
		return CYCLE;
	}

	public static ValidationError email() {
		return EMAIL;
	}
	
	/**
	 * A new instance is built on each call because the expected length is part of the error; for
	 * example, fixedLength(8) carries FIXED_LENGTH with argument 8.
	 */
	public static ValidationError fixedLength(int length) {
		return new ValidationError(Errors.FIXED_LENGTH, length);
	}

	public static ValidationError futureDate() {
		return FUTURE_DATE;
	}
	
	/**
	 * The bound may be any Comparable (number, date and so on) and is passed unchanged as the
	 * message argument.
	 */
	public static ValidationError greaterEquals(Comparable<?> value) {
		return new ValidationError(Errors.GREATER_EQUALS, value);
	}
	
	public static ValidationError greaterThan(Comparable<?> value) {
		return new ValidationError(Errors.GREATER_THAN, value);
	}

	public static ValidationError invalid() {
		return INVALID;
	}

	public static ValidationError lessEquals(Comparable<?> value) {
		return new ValidationError(Errors.LESS_EQUALS, value);
	}

	public static ValidationError lessThan(Comparable<?> value) {
		return new ValidationError(Errors.LESS_THAN, value);
	}

	/**
	 * The limit is carried as the argument, so each call yields a distinct error object even for
	 * the same limit.
	 */
	public static ValidationError maxElements(int amount) {
		return new ValidationError(Errors.MAX_ELEMENTS, amount);
	}

	public static ValidationError maxLength(int length) {
		return new ValidationError(Errors.MAX_LENGTH, length);
	}
	
	public static ValidationError maxWordSize(int length) {
		return new ValidationError(Errors.MAX_WORD_SIZE, length);
	}

	public static ValidationError minElements(int amount) {
		return new ValidationError(Errors.MIN_ELEMENTS, amount);
	}
	
	public static ValidationError minLength(int length) {
		return new ValidationError(Errors.MIN_LENGTH, length);
	}

	/**
	 * Passes two arguments in this order: the required count, then a fixed string constant.
	 */
	public static ValidationError minMaskPlaceholders(int count) {
		return new ValidationError(Errors.MIN_MASK_PLACEHOLDERS, count, "#09aAlLuUcC?_");
	}
	
	public static ValidationError negativeNonZero() {
		return NEGATIVE_NON_ZERO;
	}

	public static ValidationError negativeOrZero() {
		return NEGATIVE_OR_ZERO;
	}

	public static ValidationError notLandlinePhone() {
		return NOT_LANDLINE_PHONE;
	}

	public static ValidationError notMobilePhone() {
		return NOT_MOBILE_PHONE;
	}

	public static ValidationError pastDate() {
		return PAST_DATE;
	}

	public static ValidationError period() {
		return PERIOD;
	}

	public static ValidationError positiveNonZero() {
		return POSITIVE_NON_ZERO;
	}

	public static ValidationError positiveOrZero() {
		return POSITIVE_OR_ZERO;
	}

	/**
	 * true maps to RANGE_OPTIONAL_LIMITS and false to RANGE_BOTH_LIMITS_REQUIRED. The
	 * one-limit-required error can only be obtained through the RangeOptionalType overload.
	 */
	public static ValidationError range(boolean optionalLimits) {
		return optionalLimits ? RANGE_OPTIONAL_LIMITS : RANGE_BOTH_LIMITS_REQUIRED;
	}
	
	/**
	 * Each of the three listed constants returns its shared range error. A null type makes the
	 * enum switch throw NullPointerException before any case is tested.
	 */
	public static ValidationError range(RangeOptionalType type) {
		switch (type) {
			case BOTH_OPTIONAL:
				return RANGE_OPTIONAL_LIMITS;
			case ONE_REQUIRED:
				return RANGE_ONE_LIMIT_REQUIRED;
			case BOTH_REQUIRED:
				return RANGE_BOTH_LIMITS_REQUIRED;
		}
		// Reached only for a constant not listed in the switch, because each listed case returns.
		throw new IllegalStateException();
	}

	public static ValidationError required() {
		return REQUIRED;
	}

	/**
	 * Unlike the other factories, this uses no message key and builds a new TextValidationError
	 * around the raw text on each call.
	 */
	public static TextValidationError text(String text) {
		return new TextValidationError(text);
	}
	
	public static ValidationError unique() {
		return UNIQUE;
	}

	public static ValidationError url() {
		return URL;
	}
	
}
