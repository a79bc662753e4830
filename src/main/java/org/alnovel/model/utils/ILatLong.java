/*
 * Exposes a latitude and longitude as decimals; LatLongDTO implements it.
 */
package org.alnovel.model.utils;

import java.math.BigDecimal;

/**
 * A geographical location.
 */
public interface ILatLong {

    BigDecimal getLatitude();

    BigDecimal getLongitude();
}
