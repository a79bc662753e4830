package org.alnovel.model.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.EntityModel;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MessageProducer;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * Helper methods for model objects: creating the common value objects, checking them, and turning
 * entity VOs into strings and back. In a string, an entity is identified by its id, or else by its
 * internal name.
 */
public final class ModelHelper {

    /**
     * The bean attribute which keeps the string a VO was created from
     */
    public static final String STRING_FROM_VO = "stringFromVO";

    /**
     * The string which stands for the system account owner
     */
    public static final String SYSTEM = "system";

    private ModelHelper() {
    }

    /**
     * Returns the account owner identified by the string: the system for "system", or else the
     * located user
     */
    public static InternalAccountOwner accountOwner(final String string) {
        final String trimmed = StringHelper.trimToNull(string);
        if (trimmed == null) {
            return null;
        }
        if (SYSTEM.equalsIgnoreCase(trimmed)) {
            return new SystemAccountOwner();
        }
        return (InternalAccountOwner) userLocator(trimmed, true);
    }

    /**
     * Returns a summary of amounts
     */
    public static AmountSummaryVO amountSummary(final BigDecimal sum, final BigDecimal average, final int count, final CurrencyVO currency) {
        final AmountSummaryVO summary = new AmountSummaryVO();
        summary.setSum(sum);
        summary.setAverage(average);
        summary.setCount(count);
        summary.setCurrency(currency);
        return summary;
    }

    /**
     * Sets to null the ids of the model objects, so they are saved as new ones
     */
    public static void clearIds(final Collection<? extends EntityModel> models) {
        if (models != null) {
            for (final EntityModel model : models) {
                if (model != null) {
                    model.setId(null);
                }
            }
        }
    }

    /**
     * Returns a channel VO identified by its internal name
     */
    public static ChannelVO channel(final String internalName) {
        final ChannelVO channel = new ChannelVO();
        channel.setInternalName(internalName);
        return channel;
    }

    /**
     * Returns an amount in a currency
     */
    public static CurrencyAmountDTO currencyAmount(final CurrencyVO currency, final BigDecimal amount) {
        return new CurrencyAmountDTO(amount, currency);
    }

    /**
     * Returns a period between the given dates
     */
    public static DatePeriodDTO datePeriod(final DateTime begin, final DateTime end) {
        return new DatePeriodDTO(begin, end);
    }

    /**
     * Returns a range of decimal numbers
     */
    public static DecimalRangeDTO decimalRange(final BigDecimal min, final BigDecimal max) {
        return new DecimalRangeDTO(min, max);
    }

    /**
     * Returns a summary without amounts, in the given currency
     */
    public static AmountSummaryVO emptyAmountSummary(final CurrencyVO currency) {
        return amountSummary(BigDecimal.ZERO, BigDecimal.ZERO, 0, currency);
    }

    /**
     * Returns all allowed MIME types: the selected ones and the others given
     */
    public static Set<String> getAllowedMimeTypes(final Collection<String> allowedMimeTypes, final Collection<String> otherMimeTypes) {
        final Set<String> result = new LinkedHashSet<>();
        if (allowedMimeTypes != null) {
            result.addAll(allowedMimeTypes);
        }
        if (otherMimeTypes != null) {
            result.addAll(otherMimeTypes);
        }
        return result;
    }

    /**
     * Returns the names shown to users for the allowed MIME types: the upper case subtype for
     * selected types (PNG for image/png), and the other types as given, or the translated name of
     * the group of other types when there are none
     */
    public static List<String> getFriendlyMimeTypes(final Collection<String> allowedMimeTypes, final Collection<String> otherMimeTypes, final MessageProducer messageProducer) {
        final List<String> result = new ArrayList<>();
        if (allowedMimeTypes != null) {
            for (final String mimeType : allowedMimeTypes) {
                final String subtype = mimeType.contains("/") ? mimeType.substring(mimeType.indexOf('/') + 1) : mimeType;
                result.add(StringHelper.removeStart(subtype, "x-").toUpperCase(Locale.ROOT));
            }
        }
        if (otherMimeTypes != null) {
            result.addAll(otherMimeTypes);
        }
        return result;
    }

    /**
     * Returns the value of the first of the given properties which is not empty in the bean, or
     * null
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object getFirstNonEmpty(final Bean bean, final List<Property<?, ?>> properties) {
        if (bean == null) {
            return null;
        }
        for (final Property property : properties) {
            final Object value = bean.get(property);
            if (ObjectHelper.isNotEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the names in the hierarchy of the model object, from the root to the object itself,
     * following the given parent property
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List<String> getHierarchyPath(final Bean bean, final Property parentProperty) {
        final List<String> result = new ArrayList<>();
        Object current = bean;
        while (current instanceof Bean && result.size() < 100) {
            result.add(current instanceof INamedEntity ? ((INamedEntity) current).getName() : current.toString());
            current = ((Bean) current).get(parentProperty);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Returns a range of integer numbers
     */
    public static IntegerRangeDTO integerRange(final Integer min, final Integer max) {
        return new IntegerRangeDTO(min, max);
    }

    /**
     * Whether the period is null or has neither begin nor end
     */
    public static boolean isEmpty(final IDatePeriod period) {
        return period == null || (period.getBegin() == null && period.getEnd() == null);
    }

    /**
     * Whether the time interval is null or lacks its amount or unit
     */
    public static boolean isEmpty(final ITimeInterval interval) {
        return !ITimeInterval.isValid(interval);
    }

    /**
     * Whether the custom field is identified, by id or internal name
     */
    public static boolean isValid(final CustomFieldVO field) {
        return field != null && (field.getId() != null || StringHelper.isNotBlank(field.getInternalName()));
    }

    /**
     * Whether the distance has a valid location and a distance
     */
    public static boolean isValid(final DistanceDTO distance) {
        return distance != null && distance.getDistance() != null && isValid(distance.getLocation());
    }

    /**
     * Whether the location has both latitude and longitude
     */
    public static boolean isValid(final LatLongDTO location) {
        return location != null && location.getLatitude() != null && location.getLongitude() != null;
    }

    /**
     * Whether the time interval has both an amount and a unit
     */
    public static boolean isValid(final TimeIntervalDTO interval) {
        return ITimeInterval.isValid(interval);
    }

    /**
     * Whether the user locator identifies a user, by id or principal
     */
    public static boolean isValid(final UserLocatorVO locator) {
        return locator != null && (locator.getId() != null || StringHelper.isNotBlank(locator.getPrincipal()));
    }

    /**
     * Returns a geographical location
     */
    public static LatLongDTO latLong(final BigDecimal latitude, final BigDecimal longitude) {
        return new LatLongDTO(latitude, longitude);
    }

    /**
     * Returns the text part of a value which may have an identifier before the value separator,
     * such as id|text. A value without the separator is returned as is.
     */
    public static String locatorText(final String value) {
        if (value == null) {
            return null;
        }
        final int index = value.indexOf(CustomFieldHelper.VALUE_SEPARATOR);
        return index < 0 ? value : value.substring(index + CustomFieldHelper.VALUE_SEPARATOR.length());
    }

    /**
     * Returns the string which identifies the entity VO: its id, or else its internal name
     */
    public static String stringFromVO(final EntityVO vo) {
        if (vo == null) {
            return null;
        }
        if (vo.getId() != null) {
            return vo.getId().toString();
        }
        if (vo instanceof IInternalNamedEntity) {
            return ((IInternalNamedEntity) vo).getInternalName();
        }
        return null;
    }

    /**
     * Returns a time interval
     */
    public static TimeIntervalDTO timeInterval(final int amount, final TimeField field) {
        return new TimeIntervalDTO(amount, field);
    }

    /**
     * Returns a VO of the given type for each entity, with the entity id
     */
    public static <VO extends EntityVO> Set<VO> toVOs(final Class<VO> type, final Collection<? extends IEntity> entities) {
        final Set<VO> result = new LinkedHashSet<>();
        if (entities != null) {
            for (final IEntity entity : entities) {
                result.add(voWithId(type, entity.getId()));
            }
        }
        return result;
    }

    /**
     * Returns the internal name of the object (a string, or an object with an internal name)
     * without the qualifiers before the last dot
     */
    public static String unqualifyInternalName(final Object object) {
        final String internalName;
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            internalName = (String) object;
        } else if (object instanceof IInternalNamedEntity) {
            internalName = ((IInternalNamedEntity) object).getInternalName();
        } else if (object instanceof Bean && ((Bean) object).property("internalName") != null) {
            internalName = (String) ((Bean) object).get(((Bean) object).property("internalName"));
        } else {
            internalName = object.toString();
        }
        if (internalName == null) {
            return null;
        }
        return internalName.substring(internalName.lastIndexOf('.') + 1);
    }

    /**
     * Returns a user locator for the string: its id when ids are allowed and the string is a
     * number, or else the principal
     */
    public static UserLocatorVO userLocator(final String string, final boolean allowId) {
        final String trimmed = StringHelper.trimToNull(string);
        if (trimmed == null) {
            return null;
        }
        final UserLocatorVO locator = new UserLocatorVO();
        if (allowId && StringHelper.isNumeric(trimmed)) {
            locator.setId(Long.valueOf(trimmed));
        } else {
            locator.setPrincipal(trimmed);
        }
        return locator;
    }

    /**
     * Returns a VO of the given type identified by the string: by id when it is a number, or else
     * by internal name. The string is kept in the {@link #STRING_FROM_VO} attribute.
     */
    public static <VO extends EntityVO> VO voFromString(final Class<VO> type, final String string) {
        final String trimmed = StringHelper.trimToNull(string);
        if (trimmed == null) {
            return null;
        }
        final VO vo;
        if (StringHelper.isNumeric(trimmed)) {
            vo = voWithId(type, Long.valueOf(trimmed));
        } else {
            vo = voWithId(type, null);
            if (!(vo instanceof IInternalNamedEntity)) {
                throw new IllegalArgumentException("Invalid identifier for " + type.getSimpleName() + ": " + trimmed);
            }
            ((IInternalNamedEntity) vo).setInternalName(trimmed);
        }
        vo.setAttribute(STRING_FROM_VO, trimmed);
        return vo;
    }

    private static <VO extends EntityVO> VO voWithId(final Class<VO> type, final Long id) {
        final VO vo;
        try {
            vo = type.getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + type.getName(), e);
        }
        vo.setId(id);
        return vo;
    }
}
