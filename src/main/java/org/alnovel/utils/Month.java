package org.alnovel.utils;

/**
 * The months of the year, in order: the ordinal is the zero-based month number.
 */
public enum Month implements HasMessageKey {
    JANUARY,
    FEBRUARY,
    MARCH,
    APRIL,
    MAY,
    JUNE,
    JULY,
    AUGUST,
    SEPTEMBER,
    OCTOBER,
    NOVEMBER,
    DECEMBER;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.GENERAL, "months." + StringHelper.camelize(name()));
    }
}
