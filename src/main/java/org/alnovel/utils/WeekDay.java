package org.alnovel.utils;

import java.util.Calendar;

/**
 * The days of the week, in the order of {@link Calendar}: from Sunday to Saturday.
 */
public enum WeekDay {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY;

    private static final EnumMessageKeyResolver SHORT_RESOLVER = value -> MessageKey.of(Module.GENERAL, "weekDays.short." + StringHelper.camelize(((Enum<?>) value).name()));
    private static final EnumMessageKeyResolver RESOLVER = value -> MessageKey.of(Module.GENERAL, "weekDays." + StringHelper.camelize(((Enum<?>) value).name()));

    /**
     * Returns the week day of the given {@link Calendar#DAY_OF_WEEK} value
     */
    public static WeekDay fromCalendar(final int calendarDay) {
        return values()[calendarDay - Calendar.SUNDAY];
    }

    /**
     * Returns the week day of the given calendar
     */
    public static WeekDay fromCalendar(final Calendar calendar) {
        return fromCalendar(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Returns the resolver of the message keys of the week day names
     */
    public static EnumMessageKeyResolver resolver() {
        return RESOLVER;
    }

    /**
     * Returns the resolver of the message keys of the short week day names
     */
    public static EnumMessageKeyResolver resolverForShort() {
        return SHORT_RESOLVER;
    }

    /**
     * The {@link Calendar#DAY_OF_WEEK} value of this day
     */
    public int getCalendarValue() {
        return ordinal() + Calendar.SUNDAY;
    }

    /**
     * Returns the short English name of this day, such as Mon
     */
    public String toShortString() {
        return name().charAt(0) + name().substring(1, 3).toLowerCase();
    }
}
