/*
 * Accepts a String value that InternetAddressHelper sees as either a hostname or an IP address; a
 * non-String value throws ClassCastException.
 */
package org.alnovel.impl.utils.validation.validations;

import org.alnovel.server.utils.InternetAddressHelper;

public class InternetAddressValidation extends BasePropertyValidation {

    InternetAddressValidation() {
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String address = (String) value;
        return InternetAddressHelper.isHostname(address) || InternetAddressHelper.isIpAddress(address);
    }

}
