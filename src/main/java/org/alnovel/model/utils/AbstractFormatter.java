package org.alnovel.model.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.alnovel.model.EntityVO;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.currencies.ICurrency;
import org.alnovel.model.banking.rates.FormattableTimeBasedRate;
import org.alnovel.model.contentmanagement.IBinaryFile;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.ICustomFieldPossibleValue;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.images.IImage;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.IDate;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Base of the formatters, which turn values into the strings shown to users. Subclasses supply the
 * translated messages and the formatting of dates and numbers; the rest is built from them here.
 * A null value is formatted as an empty string.
 */
public abstract class AbstractFormatter {

    /**
     * Separates the elements of a formatted collection
     */
    public static final String LIST_SEPARATOR = ", ";

    /**
     * Formats an account owner
     */
    public String format(final AccountOwner owner) {
        return owner == null ? "" : format((Object) owner);
    }

    /**
     * Formats a number with the given number of decimal digits
     */
    public abstract String format(BigDecimal number, int scale);

    /**
     * Formats a boolean as the translated yes or no
     */
    public String format(final Boolean value) {
        if (value == null) {
            return "";
        }
        return message(value ? GeneralKeys.Ui.YES : GeneralKeys.Ui.NO);
    }

    /**
     * Formats each element, separated by {@link #LIST_SEPARATOR}
     */
    public String format(final Collection<?> values) {
        if (values == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final Object value : values) {
            final String formatted = format(value);
            if (StringHelper.isBlank(formatted)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(LIST_SEPARATOR);
            }
            sb.append(formatted);
        }
        return sb.toString();
    }

    /**
     * Formats a date with time
     */
    public abstract String format(Date date);

    /**
     * Formats a time based rate
     */
    public String format(final FormattableTimeBasedRate rate) {
        return rate == null ? "" : String.valueOf(rate);
    }

    /**
     * Formats an object by its display
     */
    public String format(final HasDisplay object) {
        return object == null ? "" : StringHelper.emptyIfNull(object.getDisplay());
    }

    /**
     * Formats an object by the translation of its message key
     */
    public String format(final HasMessageKey object) {
        return object == null || object.getMessageKey() == null ? "" : message(object.getMessageKey());
    }

    /**
     * Formats a binary file by its name
     */
    public String format(final IBinaryFile file) {
        return file == null ? "" : format((Object) file);
    }

    /**
     * Formats an amount in a currency
     */
    public String format(final ICurrencyAmount amount) {
        if (amount == null) {
            return "";
        }
        final Object currency = amount.getCurrency();
        if (currency instanceof ICurrency) {
            return format((ICurrency) currency, amount.getAmount());
        }
        return format(amount.getAmount(), BigDecimalHelper.MAX_SCALE);
    }

    /**
     * Formats an amount with the precision of the currency, between its prefix and suffix
     */
    public String format(final ICurrency currency, final BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        if (currency == null) {
            return format(amount, BigDecimalHelper.MAX_SCALE);
        }
        final Object precision = read(currency, "precision");
        final String number = format(amount, precision instanceof Number ? ((Number) precision).intValue() : BigDecimalHelper.MAX_SCALE);
        return StringHelper.emptyIfNull((String) read(currency, "prefix")) + number + StringHelper.emptyIfNull((String) read(currency, "suffix"));
    }

    /**
     * Formats a range of amounts in a currency
     */
    public String format(final ICurrencyAmountRange range) {
        if (range == null) {
            return "";
        }
        final Object currency = read(range, "currency");
        if (currency instanceof ICurrency) {
            final IDecimalRange decimals = (IDecimalRange) range;
            return formatRange(format((ICurrency) currency, decimals.getMin()), format((ICurrency) currency, decimals.getMax()));
        }
        return format((IDecimalRange) range, BigDecimalHelper.MAX_SCALE);
    }

    /**
     * Formats a custom field possible value
     */
    public String format(final ICustomFieldPossibleValue<?> value) {
        return value == null ? "" : StringHelper.emptyIfNull(value.getValue());
    }

    /**
     * Formats a custom field value
     */
    public String format(final ICustomFieldValue<?, ?, ?, ?> value) {
        return value == null ? "" : format((Object) value);
    }

    /**
     * Formats a date, with or without time
     */
    public abstract String format(IDate date);

    /**
     * Formats a period as its formatted begin and end dates
     */
    public String format(final IDatePeriod period) {
        return formatAsDate(period);
    }

    /**
     * Formats a range of decimal numbers with the given number of decimal digits
     */
    public String format(final IDecimalRange range, final int scale) {
        if (range == null) {
            return "";
        }
        return formatRange(range.getMin() == null ? null : format(range.getMin(), scale), range.getMax() == null ? null : format(range.getMax(), scale));
    }

    /**
     * Formats dimensions as width x height
     */
    public String format(final IDimensions dimensions) {
        if (dimensions == null) {
            return "";
        }
        return format(dimensions.getWidth()) + "x" + format(dimensions.getHeight());
    }

    /**
     * Formats a file size as the amount followed by the unit
     */
    public String format(final IFileSize size) {
        if (size == null || size.getAmount() == null) {
            return "";
        }
        final FileSizeUnit unit = size.getUnit() == null ? FileSizeUnit.B : size.getUnit();
        final String symbol;
        switch (unit) {
            case M:
                symbol = "MB";
                break;
            case K:
                symbol = "KB";
                break;
            default:
                symbol = "B";
                break;
        }
        return format(size.getAmount()) + symbol;
    }

    /**
     * Formats an image
     */
    public String format(final IImage image) {
        return image == null ? "" : format((Object) image);
    }

    /**
     * Formats a location as latitude, longitude
     */
    public String format(final ILatLong location) {
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            return "";
        }
        return location.getLatitude().toPlainString() + ", " + location.getLongitude().toPlainString();
    }

    /**
     * Formats an entity or model object by its name
     */
    public String format(final INamedEntity entity) {
        return entity == null ? "" : StringHelper.emptyIfNull(entity.getName());
    }

    /**
     * Formats an integer number
     */
    public String format(final Integer number) {
        return number == null ? "" : format(new BigDecimal(number), 0);
    }

    /**
     * Formats a time interval as the amount followed by the translated unit
     */
    public String format(final ITimeInterval interval) {
        if (!ITimeInterval.isValid(interval)) {
            return "";
        }
        final int amount = interval.getAmount();
        final String unit = message(GeneralKeys.Ui.valueOf("TIME_FIELD_" + (amount == 1 ? "SINGULAR_" : "PLURAL_") + interval.getField().name()));
        return amount + " " + unit;
    }

    /**
     * Formats a long number
     */
    public String format(final Long number) {
        return number == null ? "" : format(new BigDecimal(number), 0);
    }

    /**
     * Formats any object, by the most specific formatting for its type
     */
    public String format(final Object object) {
        if (object == null) {
            return "";
        } else if (object instanceof CharSequence) {
            return object.toString();
        } else if (object instanceof Boolean) {
            return format((Boolean) object);
        } else if (object instanceof BigDecimal) {
            return format((BigDecimal) object, ((BigDecimal) object).scale() < 0 ? 0 : Math.min(((BigDecimal) object).scale(), BigDecimalHelper.MAX_SCALE));
        } else if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return format(((Number) object).intValue());
        } else if (object instanceof Long) {
            return format((Long) object);
        } else if (object instanceof Number) {
            return format(BigDecimal.valueOf(((Number) object).doubleValue()), BigDecimalHelper.MAX_SCALE);
        } else if (object instanceof Date) {
            return format((Date) object);
        } else if (object instanceof IDate) {
            return format((IDate) object);
        } else if (object instanceof TranslationMessageSpecification) {
            return format((TranslationMessageSpecification) object);
        } else if (object instanceof MessageKey) {
            return message((MessageKey) object);
        } else if (object instanceof HasMessageKey) {
            return format((HasMessageKey) object);
        } else if (object instanceof HasDisplay) {
            return format((HasDisplay) object);
        } else if (object instanceof INamedEntity) {
            return format((INamedEntity) object);
        } else if (object instanceof ICustomFieldPossibleValue) {
            return format((ICustomFieldPossibleValue<?>) object);
        } else if (object instanceof ICurrencyAmount) {
            return format((ICurrencyAmount) object);
        } else if (object instanceof IDecimalRange) {
            return format((IDecimalRange) object, BigDecimalHelper.MAX_SCALE);
        } else if (object instanceof Range) {
            return format((Range<?>) object);
        } else if (object instanceof IDatePeriod) {
            return format((IDatePeriod) object);
        } else if (object instanceof ITimeInterval) {
            return format((ITimeInterval) object);
        } else if (object instanceof IFileSize) {
            return format((IFileSize) object);
        } else if (object instanceof IDimensions) {
            return format((IDimensions) object);
        } else if (object instanceof ILatLong) {
            return format((ILatLong) object);
        } else if (object instanceof Collection) {
            return format((Collection<?>) object);
        } else if (object instanceof Map) {
            return format(((Map<?, ?>) object).values());
        } else if (object instanceof Object[]) {
            return format(java.util.Arrays.asList((Object[]) object));
        } else if (object instanceof Enum) {
            return StringHelper.capitalize(StringHelper.transformCase(StringHelper.camelize(((Enum<?>) object).name()), false, ' '));
        } else if (object instanceof EntityVO && ((EntityVO) object).getId() != null) {
            return ((EntityVO) object).getId().toString();
        }
        return object.toString();
    }

    /**
     * Formats a profile field
     */
    public String format(final ProfileField field) {
        return field == null ? "" : format((Object) field);
    }

    /**
     * Formats a range as its formatted ends
     */
    public String format(final Range<?> range) {
        if (range == null) {
            return "";
        }
        return formatRange(range.getMin() == null ? null : format(range.getMin()), range.getMax() == null ? null : format(range.getMax()));
    }

    /**
     * Formats a translation message: the translated message with its formatted arguments
     */
    public String format(final TranslationMessageSpecification specification) {
        if (specification == null || specification.getKey() == null) {
            return "";
        }
        final Object[] arguments = new Object[specification.getArguments().length];
        for (int i = 0; i < arguments.length; i++) {
            final Object argument = specification.getArguments()[i];
            arguments[i] = argument instanceof CharSequence ? argument : format(argument);
        }
        return message(specification.getFormat() == null ? MessageFormat.PLAIN : specification.getFormat(), specification.getKey(), arguments);
    }

    /**
     * Formats a date without time
     */
    public abstract String formatAsDate(Date date);

    /**
     * Formats a period as its begin and end dates, without time
     */
    public String formatAsDate(final IDatePeriod period) {
        if (period == null) {
            return "";
        }
        return formatRange(formatDateLimit(period.getBegin()), formatDateLimit(period.getEnd()));
    }

    /**
     * Formats a date, with or without time, as a date without time
     */
    public abstract String formatAsDate(IDate date);

    /**
     * Formats a duration in seconds as hours, minutes and seconds, such as 1:02:03 or 2:03
     */
    public String formatDuration(final Long seconds) {
        if (seconds == null) {
            return "";
        }
        final long total = Math.abs(seconds);
        final long hours = total / 3600;
        final long minutes = total % 3600 / 60;
        final long secs = total % 60;
        final String sign = seconds < 0 ? "-" : "";
        if (hours > 0) {
            return String.format("%s%d:%02d:%02d", sign, hours, minutes, secs);
        }
        return String.format("%s%d:%02d", sign, minutes, secs);
    }

    /**
     * Formats a fraction as a percentage, with up to 2 decimal digits: 0.125 gives 12.5%
     */
    public String formatPercentage(final BigDecimal fraction) {
        return formatPercentage(fraction, 2);
    }

    /**
     * Formats a fraction as a percentage with the given number of decimal digits
     */
    public String formatPercentage(final BigDecimal fraction, final int precision) {
        if (fraction == null) {
            return "";
        }
        return format(fraction.multiply(BigDecimal.valueOf(100)).setScale(precision, RoundingMode.HALF_UP), precision) + "%";
    }

    /**
     * Formats a fraction as a percentage, with up to 2 decimal digits
     */
    public String formatPercentage(final Double fraction) {
        return formatPercentage(fraction, 2);
    }

    /**
     * Formats a fraction as a percentage with the given number of decimal digits
     */
    public String formatPercentage(final Double fraction, final int precision) {
        return fraction == null || fraction.isNaN() || fraction.isInfinite() ? "" : formatPercentage(BigDecimal.valueOf(fraction), precision);
    }

    /**
     * Formats a part of a total as a percentage, with up to 2 decimal digits
     */
    public String formatPercentage(final Integer value, final Integer total) {
        return formatPercentage(value, total, 2);
    }

    /**
     * Formats a part of a total as a percentage with the given number of decimal digits. A null
     * or zero total gives an empty string.
     */
    public String formatPercentage(final Integer value, final Integer total, final int precision) {
        if (value == null || total == null || total == 0) {
            return "";
        }
        return formatPercentage(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(total), BigDecimalHelper.MATH_CONTEXT), precision);
    }

    /**
     * Formats the ends of a range, given as strings, either of which may be missing
     */
    protected String formatRange(final String min, final String max) {
        final boolean hasMin = StringHelper.isNotBlank(min);
        final boolean hasMax = StringHelper.isNotBlank(max);
        if (hasMin && hasMax) {
            return min + " - " + max;
        } else if (hasMin) {
            return ">= " + min;
        } else if (hasMax) {
            return "<= " + max;
        }
        return "";
    }

    /**
     * Returns the translated message with the given arguments, in the given format
     */
    protected abstract String message(MessageFormat format, MessageKey key, Object... arguments);

    /**
     * Returns the translated message with the given arguments, as plain text
     */
    protected String message(final MessageKey key, final Object... arguments) {
        return message(MessageFormat.PLAIN, key, arguments);
    }

    private static Object read(final Object bean, final String property) {
        try {
            return PropertyUtils.isReadable(bean, property) ? PropertyUtils.getProperty(bean, property) : null;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + property + " of " + bean.getClass().getName(), e);
        }
    }

    private String formatDateLimit(final Object limit) {
        if (limit == null) {
            return null;
        } else if (limit instanceof Date) {
            return formatAsDate((Date) limit);
        } else if (limit instanceof IDate) {
            return formatAsDate((IDate) limit);
        }
        return format(limit);
    }
}
