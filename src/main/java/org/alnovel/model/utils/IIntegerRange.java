package org.alnovel.model.utils;

/**
 * A range of integer numbers.
 */
public interface IIntegerRange extends Range<Integer> {
}
