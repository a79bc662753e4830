package org.alnovel.impl.utils.validation.validations;

import org.alnovel.server.utils.InternetAddressHelper;
import org.alnovel.utils.StringHelper;

/**
 * Validates that the property value is a list of hostnames or IP addresses, separated by commas,
 * semicolons, spaces or line breaks. Empty values are not validated (use
 * {@link RequiredValidation} for this purpose).
 */
public class InternetAddressListValidation extends BasePropertyValidation {

    InternetAddressListValidation() {
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        for (final String address : value.toString().split("[,;\\s]+")) {
            if (StringHelper.isNotBlank(address) && !InternetAddressHelper.isHostname(address) && !InternetAddressHelper.isIpAddress(address)) {
                return false;
            }
        }
        return true;
    }
}
