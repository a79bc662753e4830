package org.alnovel.impl;

import java.math.BigDecimal;

/**
 * Adjusts the scale of the decimal values of beans, according to the property they are set on
 */
public interface BigDecimalScaleHandler {

    BigDecimal adjustScale(Object bean, Object property, BigDecimal value);
}
