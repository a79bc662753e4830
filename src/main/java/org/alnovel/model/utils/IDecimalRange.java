package org.alnovel.model.utils;

import java.math.BigDecimal;

/**
 * A range of decimal numbers.
 */
public interface IDecimalRange extends Range<BigDecimal> {
}
