/*
 * Parses, formats, compares and gives examples of phone numbers for a configuration's country. A
 * configured script runs first; otherwise libphonenumber handles the number. Parsing yields one of
 * two descriptors: one backed by the data a script returned, or one wrapping a libphonenumber
 * PhoneNumber. Country codes go through a small remap table before they reach the library. format
 * shows national or international form by comparing calling codes, and equals compares E.164
 * forms.
 */
package org.alnovel.impl.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.alnovel.entities.system.CustomScriptConfiguration;
import org.alnovel.entities.users.Phone;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.PhoneNumberHandlingScriptFunction;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PhoneNumberHandlerImpl extends BaseNetworkedHandlerImpl implements PhoneNumberHandler {

    /**
     * Descriptor built from a script's PhoneNumberData. Every format comes straight from the data,
     * already checked and completed in parse.
     */
    private class PhoneNumberDescriptorDataImpl implements PhoneNumberDescriptor {

        private final PhoneNumberData pojo;
        /**
         * Taken from the configuration's region in parse, not read from the number itself.
         */
        private final int countryCode;
        private final String rawNumber;

        public PhoneNumberDescriptorDataImpl(final PhoneNumberData pojo, final String rawNumber, final int countryCode) {
            this.pojo = pojo;
            this.rawNumber = rawNumber;
            this.countryCode = countryCode;
        }

        @Override
        public int getCountryCode() {
            return this.countryCode;
        }

        @Override
        public String getRawNumber() {
            return this.rawNumber;
        }

        public boolean isCustom() {
            return true;
        }

        public boolean isLandLine() {
            return this.pojo.isLandLine();
        }

        @Override
        public boolean isMobile() {
            return this.pojo.isMobile();
        }

        @Override
        public String toE164() {
            return this.pojo.getE164();
        }

        public String toInternationalFormat() {
            return this.pojo.getInternational();
        }

        @Override
        public String toNationalFormat() {
            return this.pojo.getNational();
        }

        @Override
        public String toString() {
            return this.rawNumber;
        }

    }

    /**
     * Descriptor backed by libphonenumber; each format call formats the wrapped number again on
     * demand.
     */
    private class PhoneNumberDescriptorLibImpl implements PhoneNumberDescriptor {

        private final PhoneNumber phoneNumber;
        private final String rawNumber;

        public PhoneNumberDescriptorLibImpl(final PhoneNumber phoneNumber, final String rawNumber) {
            this.phoneNumber = phoneNumber;
            this.rawNumber = rawNumber;
        }

        @Override
        public int getCountryCode() {
            return this.phoneNumber.getCountryCode();
        }

        @Override
        public String getRawNumber() {
            return this.rawNumber;
        }

        public boolean isCustom() {
            return false;
        }

        public boolean isLandLine() {
            // Anything other than MOBILE counts as a landline, so FIXED_LINE_OR_MOBILE and UNKNOWN
            // numbers are both a landline and mobile.
            return UTIL.getNumberType(this.phoneNumber) != PhoneNumberType.MOBILE;
        }

        @Override
        public boolean isMobile() {
            // Besides MOBILE, ambiguous types count as mobile: a FIXED_LINE_OR_MOBILE or UNKNOWN
            // number gives true here.
            return ObjectHelper.isOneOf(UTIL.getNumberType(this.phoneNumber), PhoneNumberType.MOBILE, PhoneNumberType.FIXED_LINE_OR_MOBILE, PhoneNumberType.UNKNOWN);
        }

        @Override
        public String toE164() {
            return UTIL.format(this.phoneNumber, PhoneNumberFormat.E164);
        }

        public String toInternationalFormat() {
            return UTIL.format(this.phoneNumber, PhoneNumberFormat.INTERNATIONAL);
        }

        @Override
        public String toNationalFormat() {
            return UTIL.format(this.phoneNumber, PhoneNumberFormat.NATIONAL);
        }

        @Override
        public String toString() {
            return this.rawNumber;
        }

    }

    /**
     * Shared library instance used by both descriptors and by every handler method.
     */
    private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();

    private static final Map<String, String> COUNTRY_TO_REGION_MAP;

    private static final Pattern E164;

    static {
        // Country codes which are mapped to another region for phone number handling
        final Map<String, String> countryToRegion = new HashMap<>();
        countryToRegion.put("AN", "BQ"); // Netherlands Antilles to Bonaire
        countryToRegion.put("AQ", "NF"); // Antarctica to Norfolk Island
        countryToRegion.put("BU", "MM"); // Burma to Myanmar
        countryToRegion.put("BV", "NO"); // Bouvet Island to Norway
        countryToRegion.put("CS", "RS"); // Serbia and Montenegro to Serbia
        countryToRegion.put("GS", "FK"); // South Georgia to Falkland Islands
        countryToRegion.put("HM", "NF"); // Heard and McDonald Islands to Norfolk Island
        countryToRegion.put("PN", "NZ"); // Pitcairn Islands to New Zealand
        countryToRegion.put("TF", "MQ"); // French Southern and Antarctic Lands to Martinique
        countryToRegion.put("TP", "TL"); // East Timor to Timor-Leste
        countryToRegion.put("UM", "US"); // United States Minor Outlying Islands to United States
        countryToRegion.put("YU", "HR"); // Yugoslavia to Croatia
        COUNTRY_TO_REGION_MAP = Collections.unmodifiableMap(countryToRegion);
        // Plus sign followed by 5 to 30 digits; matches() requires the whole string to fit, so
        // "+12345" passes and "+1234" or "+12 345" fail.
        E164 = Pattern.compile("\\+\\d{5,30}");
    }

    /**
     * Codes not in the table pass through unchanged: "YU" becomes "HR", while any other code is
     * used as given.
     */
    private static String toRegionCode(final String country) {
        final String region = COUNTRY_TO_REGION_MAP.get(country);
        return region == null ? country : region;
    }

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    /**
     * Both null are equal. Otherwise, numbers are equal when both have the same E.164 form.
     */
    @Override
    public boolean equals(final PhoneNumberDescriptor phone1, final PhoneNumberDescriptor phone2) {
        if (phone1 == null || phone2 == null) {
            // Null equals only null; a null and a non-null descriptor are never equal.
            return phone1 == phone2;
        }
        // Descriptors of different kinds, one from a script and one from the library, are equal
        // when their E.164 strings match.
        return Objects.equals(phone1.toE164(), phone2.toE164());
    }

    /**
     * Numbers of the configuration's country are shown in the national format, and the others in
     * the international format.
     */
    @Override
    public String format(final PhoneNumberDescriptor phone, final ConfigurationAccessor cfg) {
        if (phone == null) {
            return null;
        }
        // Compares calling codes, not countries. When the configured country's code is 33, any
        // number with code 33 shows in national format and every other number in international
        // format.
        final boolean national = phone.getCountryCode() == getCountryCode(cfg.getCountry());
        return national ? phone.toNationalFormat() : phone.toInternationalFormat();
    }

    public int getCountryCode(final String country) {
        final String region = toRegionCode(country);
        // libphonenumber gives 0 for a region it does not know, so no number's country code
        // matches it.
        return UTIL.getCountryCodeForRegion(region);
    }

    @Override
    public String getExampleNumber(final PhoneNature nature, final ConfigurationAccessor cfg) {
        final String region = toRegionCode(cfg.getCountry());

        // Try running the script first
        final CustomScriptConfiguration customConfig = cfg.getPhoneNumberHandlingConfiguration();
        if (customConfig != null && customConfig.getScript() != null) {
            // The script gets the remapped region and two flags. For a nature other than MOBILE or
            // LANDLINE, both flags are false.
            final String customValue = customScriptService.newAccessor(customConfig.getScript(), customConfig.getScriptParameters())
                    .bind("country", region)
                    .bind("mobile", nature == PhoneNature.MOBILE)
                    .bind("landLine", nature == PhoneNature.LANDLINE)
                    .run(String.class, PhoneNumberHandlingScriptFunction.EXAMPLE);
            // A null script result falls through to the library's example.
            if (customValue != null) {
                return customValue;
            }
        }

        // Lets go with the defaults
        final PhoneNumberType type = nature == PhoneNature.LANDLINE ? PhoneNumberType.FIXED_LINE : PhoneNumberType.MOBILE;
        final PhoneNumber phoneNumber = UTIL.getExampleNumberForType(region, type);
        return UTIL.format(phoneNumber, PhoneNumberFormat.NATIONAL);
    }

    @Override
    public PhoneNumberDescriptor parse(final String rawNumber, final ConfigurationAccessor cfg) throws CoercionException {
        // Null, empty or whitespace-only input yields null before any script or library call.
        final String clean = StringHelper.trimToNull(rawNumber);
        if (clean == null) {
            return null;
        }
        final String country = cfg.getCountry();
        final String region = toRegionCode(country);

        // Try running the script first
        final CustomScriptConfiguration customConfig = cfg.getPhoneNumberHandlingConfiguration();
        if (customConfig != null && customConfig.getScript() != null) {
            final Object customValue = customScriptService.newAccessor(customConfig.getScript(), customConfig.getScriptParameters())
                    .bind("country", region)
                    .bind("number", clean)
                    .run(PhoneNumberHandlingScriptFunction.PARSE);
            // Boolean false from the script rejects the number outright, with no library fallback.
            // A null result instead falls through to library parsing.
            if (Boolean.FALSE.equals(customValue)) {
                return null;
            }
            // A descriptor returned by the script is used as is, with none of the checks below.
            if (customValue instanceof PhoneNumberDescriptor) {
                return (PhoneNumberDescriptor) customValue;
            } else if (customValue != null) {
                // Any other result is converted to PhoneNumberData. It must carry a valid E.164
                // form and at least one of the landline or mobile flags, or parsing fails with a
                // CustomScriptException.
                final PhoneNumberData pojo = conversionHandler.convert(PhoneNumberData.class, customValue);
                final String e164 = pojo.getE164();
                if (StringHelper.isBlank(e164) || !E164.matcher(e164).matches()) {
                    throw new CustomScriptException("The script " + customConfig.getScript().getName() + " returned a number without a valid E164 format");
                }
                if (!pojo.isLandLine() && !pojo.isMobile()) {
                    throw new CustomScriptException("The script " + customConfig.getScript().getName() + " returned a number without data for landline / mobile");
                }
                // Missing formats fall back in a chain: international defaults to the E.164
                // string, and national defaults to international, which may itself be that E.164
                // value.
                if (StringHelper.isBlank(pojo.getInternational())) {
                    pojo.setInternational(e164);
                }
                if (StringHelper.isBlank(pojo.getNational())) {
                    pojo.setNational(pojo.getInternational());
                }
                return new PhoneNumberDescriptorDataImpl(pojo, clean, UTIL.getCountryCodeForRegion(region));
            }
        }

        PhoneNumber number = null;
        try {
            // The region is the default for numbers written without a leading plus sign.
            // Unparseable and parsed-but-invalid numbers both end as null.
            number = UTIL.parse(clean, region);
            if (!UTIL.isValidNumber(number)) {
                number = null;
            }
        } catch (final NumberParseException e) {
            number = null;
        }
        return number == null ? null : new PhoneNumberDescriptorLibImpl(number, clean);
    }

    /**
     * Returns the E.164 form of the given number, or the number as given when it can't be parsed.
     */
    @Override
    public String tryNormalize(final String rawNumber, final ConfigurationAccessor cfg) {
        final PhoneNumberDescriptor descriptor = parse(rawNumber, cfg);
        // Blank input returns rawNumber unchanged, since parse gives null for it. A
        // CustomScriptException from the script checks still propagates.
        return descriptor == null ? rawNumber : descriptor.toE164();
    }

    @Override
    public PhoneNumberDescriptor toDescriptor(final Phone phone) {
        // The normalized number is preferred over the raw one. It is parsed with the configuration
        // of the phone's user.
        return phone == null ? null : parse(ObjectHelper.defaultValue(phone.getNormalizedNumber(), phone.getRawNumber()), configurationHandler.getAccessor(phone.getUser()));
    }

}
