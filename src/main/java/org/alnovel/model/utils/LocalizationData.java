/*
 * Holds the choices for localization settings: all countries, the selected country, the time zones
 * of that country and the selected zone. The four fields are independent; setting selectedCountry
 * does not refill selectedCountryTimeZones or clear selectedTimeZone, so the zone list matches the
 * country only when both are set together.
 */
package org.alnovel.model.utils;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * The data for localization settings: countries and time zones.
 */
public class LocalizationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The two list fields use ListProperty with their element type, the two selections a plain
     * Property.
     */
    public static final ListProperty<CountryVO, LocalizationData> COUNTRIES = new ListProperty<>(LocalizationData.class, "countries", CountryVO.class);
    public static final Property<CountryVO, LocalizationData> SELECTED_COUNTRY = new Property<>(LocalizationData.class, "selectedCountry", CountryVO.class);
    /**
     * Names the zones of the selected country, not of all countries.
     */
    public static final ListProperty<TimeZoneVO, LocalizationData> SELECTED_COUNTRY_TIME_ZONES = new ListProperty<>(LocalizationData.class, "selectedCountryTimeZones", TimeZoneVO.class);
    public static final Property<TimeZoneVO, LocalizationData> SELECTED_TIME_ZONE = new Property<>(LocalizationData.class, "selectedTimeZone", TimeZoneVO.class);

    /**
     * The lists are stored and returned as the same references the setters receive, and all fields
     * start null.
     */
    private List<CountryVO> countries;
    private CountryVO selectedCountry;
    private List<TimeZoneVO> selectedCountryTimeZones;
    private TimeZoneVO selectedTimeZone;

    public List<CountryVO> getCountries() {
        return countries;
    }

    public CountryVO getSelectedCountry() {
        return selectedCountry;
    }

    public List<TimeZoneVO> getSelectedCountryTimeZones() {
        return selectedCountryTimeZones;
    }

    public TimeZoneVO getSelectedTimeZone() {
        return selectedTimeZone;
    }

    public void setCountries(final List<CountryVO> countries) {
        this.countries = countries;
    }

    /**
     * Only replaces the country; the time zone fields keep their earlier values.
     */
    public void setSelectedCountry(final CountryVO selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void setSelectedCountryTimeZones(final List<TimeZoneVO> selectedCountryTimeZones) {
        this.selectedCountryTimeZones = selectedCountryTimeZones;
    }

    public void setSelectedTimeZone(final TimeZoneVO selectedTimeZone) {
        this.selectedTimeZone = selectedTimeZone;
    }
}
