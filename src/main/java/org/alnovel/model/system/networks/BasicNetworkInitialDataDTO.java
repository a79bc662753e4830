/*
 * Carries the localization chosen for a new network: country, time zone id, language and whether
 * localization is customized. Each field has a matching static Property constant that names the
 * field by string and gives its value type, next to plain getters and setters that store values
 * unchecked.
 */
package org.alnovel.model.system.networks;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data transfer object for basic network initial data: the localization a new network starts
 * with, from which the full {@link NetworkInitialDataDTO} is built.
 */
public class BasicNetworkInitialDataDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name string in each constant is spelled the same as the field it describes, so a field
     * rename needs the string changed as well to keep them matching.
     */
    public static final Property<String, BasicNetworkInitialDataDTO> COUNTRY = new Property<>(BasicNetworkInitialDataDTO.class, "country", String.class);
    /**
     * Typed Boolean.class while the field is a primitive boolean, which is false on a new object
     * and cannot hold null.
     */
    public static final Property<Boolean, BasicNetworkInitialDataDTO> CUSTOMIZE_LOCALIZATION = new Property<>(BasicNetworkInitialDataDTO.class, "customizeLocalization", Boolean.class);
    public static final Property<LanguageVO, BasicNetworkInitialDataDTO> LANGUAGE = new Property<>(BasicNetworkInitialDataDTO.class, "language", LanguageVO.class);
    /**
     * Kept as a plain String id; nothing here checks it against known time zones.
     */
    public static final Property<String, BasicNetworkInitialDataDTO> TIME_ZONE_ID = new Property<>(BasicNetworkInitialDataDTO.class, "timeZoneId", String.class);

    private String country;
    private boolean customizeLocalization;
    private LanguageVO language;
    private String timeZoneId;

    public String getCountry() {
        return country;
    }

    public LanguageVO getLanguage() {
        return language;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public boolean isCustomizeLocalization() {
        return customizeLocalization;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCustomizeLocalization(final boolean customizeLocalization) {
        this.customizeLocalization = customizeLocalization;
    }

    public void setLanguage(final LanguageVO language) {
        this.language = language;
    }

    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
