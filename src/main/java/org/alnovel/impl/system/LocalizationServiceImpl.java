/*
 * Reads two CSV resources once at startup into sorted, read-only collections and serves country
 * codes, time zone ids and per-language default countries from them. The startup method initialize
 * must finish before any other method is called, because until then the lookup fields are null.
 * Country display names come from Locale for the configured language and are built once per
 * language, then cached. getLocalizationData gathers the country list, the converted selected
 * country and time zone, and the selected country's time zones into one result.
 */
package org.alnovel.impl.system;

import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.PostConstruct;

import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.utils.CountryVO;
import org.alnovel.model.utils.LocalizationData;
import org.alnovel.model.utils.TimeZoneVO;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.springframework.stereotype.Component;

@Component
public class LocalizationServiceImpl extends BaseNetworkedHandlerImpl implements LocalizationServiceLocal {
    
    /**
     * Expected layout is a header row, then rows with the country code in column 0 and a time zone
     * id in column 1.
     */
    private static final String TIMEZONES_CSV="/localization/timezones.csv";
    /**
     * Expected layout is a header row, then rows with the language key in column 0 and its country
     * code in column 1.
     */
    private static final String DEFAULT_COUNTRIES_PER_LANGUAGE_CSV="/localization/defaultCountriesPerLanguage.csv";
    
    private List<String> timeZoneIds;
    private List<String> countryCodes;
    private Map<String, List<String>> timeZonesPerCountry;
    private Map<String, String> defaultCountriesPerLanguage;
    /**
     * Filled lazily by getCountriesForLanguage, whose synchronized modifier guards every read and
     * write of this map.
     */
    private Map<BuiltinLanguage, List<CountryVO>> countriesPerLanguage = new HashMap<BuiltinLanguage, List<CountryVO>>();

    @Override
    public List<String> getCountryCodes() throws FrameworkException {
        return countryCodes;
    }
    
    @Override
    public String getCountryName(String countryCode) {
        // The empty-language Locale carries only the country, so getDisplayCountry yields that
        // country's name in the configured language.
        final Locale locale = LocaleHelper.mapLocale(getConfiguration().getLanguage().getTemplate());
        final Locale localeCountry = new Locale("", countryCode);
        return localeCountry.getDisplayCountry(locale);
    }
    
    @Override
    public String getDefaultCountryForLanguage(String language) {
        // Returns null for any language that has no row in the defaults CSV.
        return defaultCountriesPerLanguage.get(language);
    }
    
    @Override
    public LocalizationData getLocalizationData(String countryCode, String timeZoneId) throws FrameworkException {
        final LocalizationData data = new LocalizationData();
        data.setCountries(listCountries());
        data.setSelectedCountry(conversionHandler.convert(CountryVO.class, countryCode));
        data.setSelectedTimeZone(conversionHandler.convert(TimeZoneVO.class, timeZoneId));
        // With a null country the per-country time zone list stays unset rather than being looked
        // up.
        if (countryCode != null) {
            data.setSelectedCountryTimeZones(listTimeZonesByCountry(countryCode));
        }
        return data;
    }
    
    @PostConstruct
    public void initialize() {
        
        // Initialize the timezones and country codes
        final SortedSet<String> countryCodeSet = new TreeSet<String>();
        final SortedSet<String> timeZoneIdSet = new TreeSet<String>();
        final Map<String, SortedSet<String>> timeZoneIdsByCountry = new HashMap<String, SortedSet<String>>();
        // TreeSets drop duplicates and keep ids sorted, so a country listed on several rows
        // collects all of its zones once each.
        try (BufferedReader reader = new BufferedReader(ResourceHelper.openReader(TIMEZONES_CSV));
                CSVReader csvReader = new CSVReader(reader);) {
            // Skip the header line
            csvReader.readNext();
            String[] line = null;
            while ((line = csvReader.readNext()) != null) {
                final String countryCode = line[0];
                final String timeZoneId = line[1];
                countryCodeSet.add(countryCode);
                timeZoneIdSet.add(timeZoneId);
                SortedSet<String> countryTimeZoneIds = timeZoneIdsByCountry.get(countryCode);
                if (countryTimeZoneIds == null) {
                    countryTimeZoneIds = new TreeSet<String>();
                    timeZoneIdsByCountry.put(countryCode, countryTimeZoneIds);
                }
                countryTimeZoneIds.add(timeZoneId);
            }
        } catch (final Exception e) {
            // Any read failure, including a row with fewer than two columns, stops bean startup.
            throw new IllegalStateException("Couldn't initialize the time zone database", e);
        }
        
        this.countryCodes = Collections.unmodifiableList(new ArrayList<String>(countryCodeSet));
        final List<String> timeZoneIdList = new ArrayList<String>(timeZoneIdSet);
        // GMT is inserted after sorting so it is always first; if the CSV also lists GMT, it then
        // appears twice.
        timeZoneIdList.add(0, "GMT");
        this.timeZoneIds = Collections.unmodifiableList(timeZoneIdList);

        final Map<String, List<String>> timeZonesPerCountryMap = new HashMap<String, List<String>>();
        for (final Map.Entry<String, SortedSet<String>> entry: timeZoneIdsByCountry.entrySet()) {
            // Each country's sorted set becomes its own unmodifiable list, so callers cannot
            // change the shared data.
            timeZonesPerCountryMap.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<String>(entry.getValue())));
        }
        this.timeZonesPerCountry = Collections.unmodifiableMap(timeZonesPerCountryMap);
        
        // Initialize default countries per language
        final Map<String, String> defaultCountries = new HashMap<String, String>();
        try (BufferedReader reader = new BufferedReader(ResourceHelper.openReader(DEFAULT_COUNTRIES_PER_LANGUAGE_CSV));
                CSVReader csvReader = new CSVReader(reader);) {
            // Skip the header line
            csvReader.readNext();
            String[] line = null;
            while ((line = csvReader.readNext()) != null) {
                // When a language appears on several rows, the last row's country wins.
                defaultCountries.put(line[0], line[1]);
            }
        } catch (final Exception e) {
            throw new IllegalStateException("Couldn't initialize the default languages per country database", e);
        }
        defaultCountriesPerLanguage = Collections.unmodifiableMap(defaultCountries);
    }

    public List<CountryVO> listCountries() {
        // The configured language selects which cached, name-sorted list is returned.
        return getCountriesForLanguage(getConfiguration().getLanguage().getTemplate());
    }

    @Override
    public List<String> listCountryCodes() {
        return countryCodes;
    }

    @Override
    public List<String> listTimeZoneIds() {
        return timeZoneIds;
    }
    
    public List<String> listTimeZoneIdsForCountry(String countryCode) {
        // Returns null for a country absent from the time zone CSV, and listTimeZonesByCountry
        // passes that null on to convertList.
        return timeZonesPerCountry.get(countryCode);
    }

    public List<TimeZoneVO> listTimeZones() throws FrameworkException {
        return conversionHandler.convertList(TimeZoneVO.class, listTimeZoneIds());
    }
    
    public List<TimeZoneVO> listTimeZonesByCountry(String countryCode) throws FrameworkException {
        return conversionHandler.convertList(TimeZoneVO.class, listTimeZoneIdsForCountry(countryCode));
    }
    
    // Builds and caches the country list, sorted by display name in the given language
    private synchronized List<CountryVO> getCountriesForLanguage(final BuiltinLanguage language) {
        List<CountryVO> countries = countriesPerLanguage.get(language);
        // The first call per language builds the list; later calls return the same cached
        // instance.
        if (countries == null) {
            final Locale locale = LocaleHelper.mapLocale(language);
            countries = new ArrayList<CountryVO>(countryCodes.size());
            for (final String countryCode : countryCodes) {
                final CountryVO info = new CountryVO();
                info.setCode(countryCode);
                info.setName(new Locale("", countryCode).getDisplayCountry(locale));
                countries.add(info);
            }
            // String.compareTo orders by character code rather than locale collation, so, for
            // example, names starting with an accented letter sort after those starting with Z.
            Collections.sort(countries, (o1, o2) -> o1.getName().compareTo(o2.getName()));
            // The cached list is the same mutable ArrayList handed to every caller for this
            // language.
            countriesPerLanguage.put(language, countries);
        }
        return countries;
    }
    
}
