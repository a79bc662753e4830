/*
 * Declares country, language and time zone lookups keyed by plain String codes and ids. It also
 * builds LocalizationData from a chosen country code and time zone id.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.utils.LocalizationData;
import org.alnovel.services.Service;

/**
 * Service interface for localization.
 */
public interface LocalizationService extends Service {

    /**
     * Unlike listCountryCodes, this call declares FrameworkException.
     */
    List<String> getCountryCodes() throws FrameworkException;

    String getCountryName(String countryCode);

    String getDefaultCountryForLanguage(String language);

    /**
     * Combines a country code and a time zone id into one LocalizationData result.
     */
    LocalizationData getLocalizationData(String countryCode, String timeZoneId) throws FrameworkException;

    List<String> listCountryCodes();

    List<String> listTimeZoneIds();

}
