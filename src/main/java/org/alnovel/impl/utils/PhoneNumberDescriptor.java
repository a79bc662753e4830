package org.alnovel.impl.utils;

/**
 * A parsed phone number: its country, its nature and its formats
 */
public interface PhoneNumberDescriptor {

    /**
     * The calling code of the country of the number
     */
    int getCountryCode();

    /**
     * The number as it was given
     */
    String getRawNumber();

    /**
     * Whether the number was parsed by the custom script of the configuration
     */
    boolean isCustom();

    boolean isLandLine();

    boolean isMobile();

    /**
     * The number in the E.164 format, such as +59899123456
     */
    String toE164();

    String toInternationalFormat();

    String toNationalFormat();
}
