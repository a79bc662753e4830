package org.alnovel.impl.utils;

import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.utils.coercion.CoercionException;

/**
 * Parses, formats and normalizes phone numbers according to the configuration
 */
public interface PhoneNumberHandler {

    String getExampleNumber(PhoneNature nature, ConfigurationAccessor cfg);

    PhoneNumberDescriptor parse(String rawNumber, ConfigurationAccessor cfg) throws CoercionException;
}
