package org.alnovel.impl.utils.validation.validations;

import java.math.BigDecimal;

import org.alnovel.model.utils.ILatLong;

/**
 * Validates if the property value is a valid latitude, longitude pair. Both latitude and longitude must be in range, and both or neither must be informed.
 */
public class LatLongValidation extends BasePropertyValidation {

    private static final BigDecimal MIN_LATITUDE = new BigDecimal(-90);
    private static final BigDecimal MAX_LATITUDE = new BigDecimal(90);
    private static final BigDecimal MIN_LONGITUDE = new BigDecimal(-180);
    private static final BigDecimal MAX_LONGITUDE = new BigDecimal(180);

    LatLongValidation() {
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return isValid((ILatLong) value);
    }

    /**
     * Returns whether the given location is valid: empty, or with both latitude and longitude in range
     */
    public static boolean isValid(final ILatLong latLong) {
        final BigDecimal latitude = latLong == null ? null : latLong.getLatitude();
        final BigDecimal longitude = latLong == null ? null : latLong.getLongitude();

        // A missing pair, or a pair with both parts null, is accepted.
        if (latitude == null && longitude == null) {
            return true;
        }
        // Exactly one part present is invalid, so both parts must be given together.
        if (latitude == null ^ longitude == null) {
            return false;
        }

        // Bounds are inclusive and compareTo ignores scale. For example, latitude 90.00 passes
        // while 90.01 and -90.5 fail.
        return latitude.compareTo(MIN_LATITUDE) >= 0 && latitude.compareTo(MAX_LATITUDE) <= 0 && longitude.compareTo(MIN_LONGITUDE) >= 0 && longitude.compareTo(MAX_LONGITUDE) <= 0;
    }
}
