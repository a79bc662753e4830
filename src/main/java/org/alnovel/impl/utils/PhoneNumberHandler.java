package org.alnovel.impl.utils;

import org.alnovel.entities.users.Phone;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.utils.coercion.CoercionException;

/**
 * Parses, formats and normalizes phone numbers according to the configuration
 */
public interface PhoneNumberHandler {

    /**
     * Returns whether both numbers are the same
     */
    boolean equals(PhoneNumberDescriptor phone1, PhoneNumberDescriptor phone2);

    /**
     * Formats the number for the given configuration
     */
    String format(PhoneNumberDescriptor phone, ConfigurationAccessor cfg);

    String getExampleNumber(PhoneNature nature, ConfigurationAccessor cfg);

    /**
     * Parses the number, returning null when it is blank or invalid
     */
    PhoneNumberDescriptor parse(String rawNumber, ConfigurationAccessor cfg) throws CoercionException;

    /**
     * Returns the descriptor of the given phone, or null
     */
    PhoneNumberDescriptor toDescriptor(Phone phone);

    /**
     * Returns the E.164 form of the number, or the number as given when it can't be parsed
     */
    String tryNormalize(String rawNumber, ConfigurationAccessor cfg);
}
