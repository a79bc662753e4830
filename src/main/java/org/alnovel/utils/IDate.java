package org.alnovel.utils;

/**
 * A date, with or without time.
 */
public interface IDate {
}
