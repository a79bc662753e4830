package org.alnovel.impl.utils.validation.validations;

import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Validates that the property value is an IPv4 or IPv6 address, optionally with a network prefix length, such as
 * <code>192.168.0.0/16</code>. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class IpAddressValidation extends BasePropertyValidation {

    IpAddressValidation() {
        super(ValidationErrors.invalid());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String string = value.toString().trim();
        final int slash = string.indexOf('/');
        final String address = slash < 0 ? string : string.substring(0, slash);
        final InetAddressValidator validator = InetAddressValidator.getInstance();
        if (!validator.isValid(address)) {
            return false;
        }
        if (slash < 0) {
            return true;
        }
        // A network prefix length: up to 32 bits for IPv4 and 128 for IPv6
        final String prefix = string.substring(slash + 1);
        if (prefix.isEmpty() || prefix.length() > 3 || !prefix.chars().allMatch(Character::isDigit)) {
            return false;
        }
        final int bits = Integer.parseInt(prefix);
        return bits <= (validator.isValidInet4Address(address) ? 32 : 128);
    }
}
