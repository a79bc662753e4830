/*
 * Parses, validates, normalizes and formats phone numbers through the libphonenumber
 * PhoneNumberUtil singleton. Each string entry point maps the country through toRegionCode and
 * then goes through parse, which also rejects numbers the library judges invalid. When that fails,
 * the formatting helpers fall back to the raw input and the normalizing helpers return null.
 * Normalized strings are E.164, and formatNormalized turns them back into national or
 * international display form depending on the configured country.
 */
package org.alnovel.impl.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.NumberParseException.ErrorType;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.alnovel.entities.users.Phone;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.utils.ObjectHelper;

/**
 * Helper methods for phone numbers
 */
public class PhoneNumberHelper {

    /**
     * Read-only lookup from a country code to the region code handed to the phone library;
     * toRegionCode passes codes that are not present through unchanged.
     */
    private static final Map<String, String> COUNTRY_TO_REGION_MAP;

    static {
        Map<String, String> countryToRegion = new HashMap<String, String>();
        // Maps country codes without their own phone region to the region used for phone numbers
        countryToRegion.put("AN", "BQ");
        countryToRegion.put("AQ", "NF");
        countryToRegion.put("BU", "MM");
        countryToRegion.put("BV", "NO");
        countryToRegion.put("CS", "RS");
        countryToRegion.put("GS", "FK");
        countryToRegion.put("HM", "NF");
        countryToRegion.put("PN", "NZ");
        countryToRegion.put("TF", "MQ");
        countryToRegion.put("TP", "TL");
        countryToRegion.put("UM", "US");
        countryToRegion.put("YU", "RS");
        // Only the unmodifiable wrapper is published, so the shared static map cannot change after
        // class initialization.
        COUNTRY_TO_REGION_MAP = Collections.unmodifiableMap(countryToRegion);
    }

    public static String format(final Phone phone, final boolean international) {
        // The default country is null, so toRegionCode yields null and only stored numbers with a
        // leading plus and country code can be parsed; anything else is returned as stored. A null
        // phone gives null.
        return phone == null ? null : format(phone.getNormalizedNumber(), null, international);
    }

    public static String format(final PhoneNumber normalized, final boolean international) {
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        final PhoneNumberFormat format = international ? PhoneNumberFormat.INTERNATIONAL : PhoneNumberFormat.NATIONAL;
        return phoneNumberUtil.format(normalized, format);
    }

    /**
     * Returns the input unchanged when parsing or validation fails, so callers always get
     * displayable text; only a valid number is reformatted.
     */
    public static String format(final String number, final String defaultCountry, final boolean international) {
        try {
            final PhoneNumber normalized = parse(number, defaultCountry);
            return format(normalized, international);
        } catch (final NumberParseException e) {
            return number;
        }
    }

    /**
     * Returns a formatted number, considering the configuration. The number is in the <code>normalizedNumber</code> form.
     */
    public static String formatNormalized(final String normalizedNumber, final ConfigurationAccessor configuration) {
        final String country = configuration.getCountry();
        final PhoneNumber phoneNumber;
        try {
            phoneNumber = parse(normalizedNumber, country);
        } catch (final NumberParseException e) {
            // Could not parse the phone number: just return it in the normalized form
            return normalizedNumber;
        }
        boolean international = configuration.isAlwaysShowInternationalPhoneNumber();
        if (!international) {
            // Let's see if we must format as international because the user's country code doesn't match the viewer one
            final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // Example: with configured country US the viewer code is 1, so a number parsed with
            // country code 44 is shown internationally, while one with code 1 stays national.
            String viewerRegionCode = toRegionCode(country);
            final int viewerCountryCode = util.getCountryCodeForRegion(viewerRegionCode);
            international = viewerCountryCode != phoneNumber.getCountryCode();
        }
        return format(phoneNumber, international);
    }

    public static String getExampleNumber(final PhoneNature nature, final String countryCode, final boolean international) {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        final String regionCode = toRegionCode(countryCode);
        // Any nature other than LANDLINE, including null, asks for a mobile example; the library
        // returns null when it has no example for that region and type, and that null is passed
        // on.
        final PhoneNumberType type = nature == PhoneNature.LANDLINE ? PhoneNumberType.FIXED_LINE : PhoneNumberType.MOBILE;
        final PhoneNumber number = phoneUtil.getExampleNumberForType(regionCode, type);
        return number == null ? null : phoneUtil.format(number, international ? PhoneNumberFormat.INTERNATIONAL : PhoneNumberFormat.NATIONAL);
    }

    /**
     * Returns a boolean value indicating whether the phone number matches the given phone nature
     */
    public static boolean matchesNature(final PhoneNumber phoneNumber, final PhoneNature nature) {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        final PhoneNumberType type = phoneUtil.getNumberType(phoneNumber);
        // FIXED_LINE_OR_MOBILE and UNKNOWN satisfy both natures, because LANDLINE accepts anything
        // but MOBILE. A null nature makes the switch throw NullPointerException.
        switch (nature) {
            case LANDLINE:
                return type != PhoneNumberType.MOBILE;
            case MOBILE:
                return ObjectHelper.isOneOf(type, PhoneNumberType.MOBILE, PhoneNumberType.FIXED_LINE_OR_MOBILE, PhoneNumberType.UNKNOWN);
            default:
                return false;
        }
    }

    /**
     * Yields E.164, a plus sign, country code and national digits with no separators, or null for
     * an invalid number.
     */
    public static String normalize(final PhoneNumber phoneNumber) {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        if (!phoneUtil.isValidNumber(phoneNumber)) {
            return null;
        }
        return phoneUtil.format(phoneNumber, PhoneNumberFormat.E164);
    }

    /**
     * Null input and any parse or validation failure all collapse to null instead of an exception.
     */
    public static String normalize(final String number, final String defaultCountry) {
        if (number == null) {
            return null;
        }
        try {
            final PhoneNumber phoneNumber = parse(number, defaultCountry);
            return normalize(phoneNumber);
        } catch (final NumberParseException e) {
            return null;
        }
    }

    public static PhoneNumber parse(final String number, final String defaultCountry) throws NumberParseException {
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        final String regionCode = toRegionCode(defaultCountry);
        final PhoneNumber phoneNumber = phoneNumberUtil.parse(number, regionCode);

        // Parsing may succeed for input that is not a valid number, so validity is checked as well
        if (!phoneNumberUtil.isValidNumber(phoneNumber)) {
            // Numbers that parse but fail validation are reported through the same checked
            // exception as unparsable input, so callers handle both failures in one catch.
            throw new NumberParseException(ErrorType.NOT_A_NUMBER, "Invalid number: " + number);
        }

        return phoneNumber;
    }

    /**
     * A null country finds no map entry and comes back as null.
     */
    private static String toRegionCode(final String country) {
        String region = COUNTRY_TO_REGION_MAP.get(country);
        if (region == null) {
            region = country;
        }
        return region;
    }

}
