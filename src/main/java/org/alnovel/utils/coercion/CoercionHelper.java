/*
 * Converts a value to a requested class through coerce, the entry point that the list form and the
 * primitive path call back into. coerce first settles primitives, nulls, blanks and values already
 * of the type. It then hands the rest to one converter per target family: toNumber goes through a
 * BigDecimal, toBoolean and toEnum read fixed words or names, and toDate turns each input into an
 * instant. Failures surface as CoercionException, and other runtime failures from a converter are
 * wrapped into one that carries the value.
 */
package org.alnovel.utils.coercion;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.alnovel.utils.DateTime;
import org.alnovel.utils.StringHelper;

/**
 * Converts values between types: strings, numbers, booleans, characters, dates, enums and
 * collections. A null or blank value converts to null, or to the default of a primitive type.
 */
public final class CoercionHelper {

    /**
     * Private, and no code here calls it, so this class of static methods is never instantiated.
     */
    private CoercionHelper() {
    }

    /**
     * Converts the value to the given type. Throws {@link CoercionException} when it cannot be
     * converted.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> T coerce(final Class<T> type, final Object value) {
        // With no type the value is passed through unchanged, so a null type skips conversion
        // instead of failing.
        if (type == null) {
            return (T) value;
        }
        // Primitives are handled before the null check so that null or blank input gives 0, false
        // or '\0' rather than a null that cannot be unboxed.
        if (type.isPrimitive()) {
            return (T) coercePrimitive(type, value);
        }
        // A String target keeps blank text, which then passes the isInstance check below; for any
        // other type blank text counts as no value, e.g. coerce(Integer.class, " ") gives null.
        if (value == null || value instanceof CharSequence && StringHelper.isBlank(value) && type != String.class) {
            return null;
        }
        // A value already of the type is returned as it is, without a copy; this includes
        // subclasses, e.g. a java.sql.Timestamp asked for as Date.
        if (type.isInstance(value)) {
            return (T) value;
        }
        try {
            // Enums give their declared name rather than a toString override, and BigDecimal gives
            // plain digits, e.g. 1E+3 becomes "1000" instead of scientific notation.
            if (type == String.class) {
                if (value instanceof Enum) {
                    return (T) ((Enum) value).name();
                }
                if (value instanceof BigDecimal) {
                    return (T) ((BigDecimal) value).toPlainString();
                }
                return (T) value.toString();
            } else if (type == Object.class) {
                return (T) value;
            } else if (Number.class.isAssignableFrom(type)) {
                return (T) toNumber((Class) type, value);
            } else if (type == Boolean.class) {
                return (T) toBoolean(value);
            } else if (type == Character.class) {
                final String str = value.toString();
                if (str.length() != 1) {
                    throw new CoercionException(type, value);
                }
                return (T) Character.valueOf(str.charAt(0));
            } else if (type.isEnum()) {
                return (T) toEnum((Class) type, value);
            } else if (Date.class.isAssignableFrom(type)) {
                return (T) toDate(value);
            } else if (type == Calendar.class) {
                // The Calendar takes the JVM's default time zone and locale, and its time is set
                // from the converted Date.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate(value));
                return (T) calendar;
            } else if (type == DateTime.class) {
                // Only text is parsed into a DateTime; any other value leaves the try and ends in
                // the exception below.
                if (value instanceof CharSequence) {
                    return (T) DateTime.parse(value.toString());
                }
            }
        } catch (final CoercionException e) {
            // Rethrown as is, because a CoercionException is also a RuntimeException and the next
            // clause would otherwise wrap it a second time.
            throw e;
        } catch (final RuntimeException e) {
            // Any other runtime failure, such as a parse error, becomes a CoercionException that
            // keeps the original as its cause.
            throw new CoercionException(value, e);
        }
        // Reached for target types with no branch above and for DateTime from values that are not
        // text.
        throw new CoercionException(type, value);
    }

    /**
     * Converts each element of the collection to the given type. Returns an empty list for a null
     * collection.
     */
    public static <T> List<T> coerceList(final Class<T> type, final Collection<?> values) {
        // Each element goes through coerce, so a null element becomes null, or zero for a
        // primitive type; the first element that fails throws, and the partly built list is
        // dropped.
        final List<T> result = new ArrayList<>();
        if (values != null) {
            for (final Object value : values) {
                result.add(coerce(type, value));
            }
        }
        return result;
    }

    /**
     * Whether values can be converted to the given type
     */
    public static boolean understands(final Class<?> type) {
        // A true result only says the type has a conversion branch; coerce can still throw for a
        // particular value.
        return type != null && (type.isPrimitive() || type == String.class || type == Object.class || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class || type.isEnum() || Date.class.isAssignableFrom(type) || type == Calendar.class);
    }

    private static Object coercePrimitive(final Class<?> type, final Object value) {
        // Null or blank text selects the primitive's zero value, so the wrapper conversions below
        // only see real input.
        final boolean empty = value == null || value instanceof CharSequence && StringHelper.isBlank(value);
        if (type == boolean.class) {
            return empty ? Boolean.FALSE : toBoolean(value);
        } else if (type == char.class) {
            // Non-blank input must be exactly one character long, as the Character branch of
            // coerce requires.
            return empty ? Character.valueOf('\0') : coerce(Character.class, value);
        } else if (type == int.class) {
            return empty ? 0 : coerce(Integer.class, value);
        } else if (type == long.class) {
            return empty ? 0L : coerce(Long.class, value);
        } else if (type == double.class) {
            return empty ? 0D : coerce(Double.class, value);
        } else if (type == float.class) {
            return empty ? 0F : coerce(Float.class, value);
        } else if (type == short.class) {
            return empty ? (short) 0 : coerce(Short.class, value);
        } else if (type == byte.class) {
            return empty ? (byte) 0 : coerce(Byte.class, value);
        }
        // Reached only for void.class, the one primitive class without a branch above.
        throw new CoercionException(type, value);
    }

    private static Boolean toBoolean(final Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Numbers are truncated to int first: 2 gives true and 0 gives false, and 0.5
            // truncates to 0 and so gives false.
            return ((Number) value).intValue() != 0;
        }
        // Matching ignores surrounding spaces and case, so " Yes " reads as true; any other word
        // throws.
        final String str = value.toString().trim().toLowerCase();
        switch (str) {
            case "true":
            case "yes":
            case "on":
            case "1":
                return Boolean.TRUE;
            case "false":
            case "no":
            case "off":
            case "0":
                return Boolean.FALSE;
            default:
                throw new CoercionException(Boolean.class, value);
        }
    }

    private static Date toDate(final Object value) {
        if (value instanceof Date) {
            // A new Date is built, so the caller gets its own mutable instance rather than the one
            // passed in.
            return new Date(((Date) value).getTime());
        } else if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        } else if (value instanceof Number) {
            // Numbers are read as milliseconds since the epoch, e.g. 1000 gives one second after
            // it.
            return new Date(((Number) value).longValue());
        } else if (value instanceof DateTime) {
            // The DateTime is placed in the JVM's default zone to fix the instant, so the same
            // value can give different instants under different zone settings.
            return Date.from(((DateTime) value).toZonedDateTime(java.util.TimeZone.getDefault().toZoneId()).toInstant());
        }
        // Any other value is parsed from its text, and a parse failure is wrapped by coerce.
        final DateTime dateTime = DateTime.parse(value.toString());
        return Date.from(dateTime.toZonedDateTime(java.util.TimeZone.getDefault().toZoneId()).toInstant());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Enum<?> toEnum(final Class<? extends Enum> type, final Object value) {
        final Enum[] constants = type.getEnumConstants();
        // Numbers select by ordinal, e.g. 1 gives the second constant; a negative ordinal, or one
        // at or past the number of constants, throws.
        if (value instanceof Number) {
            final int ordinal = ((Number) value).intValue();
            if (ordinal < 0 || ordinal >= constants.length) {
                throw new CoercionException(type, value);
            }
            return constants[ordinal];
        }
        final String name = value instanceof Enum ? ((Enum) value).name() : value.toString().trim();
        // Every constant is tried for an exact name match before any looser match, so an exact
        // match always wins over a constant that differs only in case.
        for (final Enum constant : constants) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        // The fallback ignores case and compares against the name as given and as
        // StringHelper.transformCase(name, true, '_') returns it; the first constant that matches
        // wins.
        for (final Enum constant : constants) {
            if (constant.name().equalsIgnoreCase(name) || constant.name().equalsIgnoreCase(StringHelper.transformCase(name, true, '_'))) {
                return constant;
            }
        }
        throw new CoercionException(type, value);
    }

    private static Number toNumber(final Class<? extends Number> type, final Object value) {
        final BigDecimal decimal;
        if (value instanceof BigDecimal) {
            decimal = (BigDecimal) value;
        } else if (value instanceof Number) {
            // A Double goes through its decimal string form, so 0.1 gives 0.1 rather than the long
            // binary expansion; other numbers are parsed from toString, which keeps Long and
            // BigInteger digits exact.
            decimal = value instanceof Double || value instanceof Float ? BigDecimal.valueOf(((Number) value).doubleValue()) : new BigDecimal(value.toString());
        } else if (value instanceof Boolean) {
            decimal = (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        } else if (value instanceof Enum) {
            // Enums convert to their ordinal and Dates to epoch milliseconds, matching how toEnum
            // and toDate read numbers back.
            decimal = BigDecimal.valueOf(((Enum<?>) value).ordinal());
        } else if (value instanceof Date) {
            decimal = BigDecimal.valueOf(((Date) value).getTime());
        } else {
            try {
                // Text is trimmed first, so " 12.50 " parses; a failure becomes a
                // CoercionException that carries the value.
                decimal = new BigDecimal(value.toString().trim());
            } catch (final NumberFormatException e) {
                throw new CoercionException(value, e);
            }
        }
        // A request for Number.class itself receives the BigDecimal unchanged.
        if (type == BigDecimal.class || type == Number.class) {
            return decimal;
        } else if (type == Integer.class) {
            // Narrowing drops any fraction, so "12.7" gives 12; a value beyond the target's range
            // keeps only its low-order bits, as BigDecimal's narrowing methods do.
            return decimal.intValue();
        } else if (type == Long.class) {
            return decimal.longValue();
        } else if (type == Double.class) {
            return decimal.doubleValue();
        } else if (type == Float.class) {
            return decimal.floatValue();
        } else if (type == Short.class) {
            return decimal.shortValue();
        } else if (type == Byte.class) {
            return decimal.byteValue();
        } else if (type == BigInteger.class) {
            return decimal.toBigInteger();
        }
        // Reached for Number subclasses without a branch, such as AtomicInteger.
        throw new CoercionException(type, value);
    }
}
