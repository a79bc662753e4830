/*
 * Holds the values a client receives to start up: application identity, URLs, language, theme,
 * formats, map settings, image and upload limits, licence and shortcut icon. Each one sits in a
 * private field with one getter and one setter. No method derives, validates or copies anything. A
 * caller fills the object through the setters and reads the same values back unchanged through the
 * getters. BasicInitializationWithContentData extends this class and InitializationData extends
 * that one, so every field here also travels in those larger objects.
 */
package org.alnovel.model.access;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.licensing.BasicLicenseVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.utils.DateTime;

/**
 * The basic data a client needs to initialize.
 */
public class BasicInitializationData extends Bean {

    /**
     * Fixed serialization version, so Java serialization, where it is used, treats this class as
     * compatible only with streams written under the same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reference-typed fields are null until their setter runs. Only useMap is a primitive, so it
     * starts as false rather than null.
     */
    private String apiUrl;
    private String applicationDescription;
    private String applicationName;
    private String applicationUsername;
    private BuiltinLanguage builtinLanguage;
    /**
     * Wrapper types allow null to mean "not set". A caller that unboxes the getter result into a
     * long or int gets a NullPointerException when the value was never set.
     */
    private Long configurationId;
    private Integer configurationVersion;
    private String country;
    private DateFormat dateFormat;
    private LatLongDTO defaultMapLocation;
    /**
     * Mobile and web zoom are kept apart, and nothing in this class chooses between them, so the
     * reader of the object decides which one applies.
     */
    private Integer defaultMapZoomMobile;
    private Integer defaultMapZoomWeb;
    /**
     * Stored as given with no range check, so null, zero or negative values pass through the
     * setter and come back from the getter unchanged.
     */
    private Integer jpegQuality;
    /**
     * The language id, last-modified string and version are set independently. Setting one never
     * touches the others, so nothing here keeps the three in step.
     */
    private Long languageId;
    private String languageLastModified;
    private Integer languageVersion;
    private String mapBrowserApiKey;
    private NumberFormat numberFormat;
    private String resourceCacheKey;
    private String rootUrl;
    /**
     * Like the language trio, the theme id, last-modified string and version are independent
     * fields that no method keeps consistent.
     */
    private Long themeId;
    private String themeLastModified;
    private Integer themeVersion;
    private TimeFormat timeFormat;
    /**
     * Held as a plain String with no check that it names a valid time zone.
     */
    private String timeZoneId;
    private boolean useMap;
    private String applicationCommitId;
    private String applicationVersion;
    private DateTime currentClientTime;
    private Frontend frontend;
    private BasicLicenseVO license;
    /**
     * The setter stores the DimensionsDTO reference it receives, so later changes to that object
     * are visible through the getter.
     */
    private DimensionsDTO maxImageDimensions;
    /**
     * InitializationData overrides getMaxUploadSize and setMaxUploadSize with its own field. On
     * such an instance, calls reach that field through dynamic dispatch, and this field is written
     * only by code that reaches this class's setter directly.
     */
    private FileSizeDTO maxUploadSize;
    private String language;
    private ConfigurationImageVO shortcutIcon;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getApplicationCommitId() {
        return applicationCommitId;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationUsername() {
        return applicationUsername;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public BuiltinLanguage getBuiltinLanguage() {
        return builtinLanguage;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    public Integer getConfigurationVersion() {
        return configurationVersion;
    }

    public String getCountry() {
        return country;
    }

    public DateTime getCurrentClientTime() {
        return currentClientTime;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public LatLongDTO getDefaultMapLocation() {
        return defaultMapLocation;
    }

    public Integer getDefaultMapZoomMobile() {
        return defaultMapZoomMobile;
    }

    /**
     * Example: if setDefaultMapZoomWeb(null) was called or the setter never ran,
     * getDefaultMapZoomWeb returns null, and "int zoom = getDefaultMapZoomWeb();" throws a
     * NullPointerException while unboxing.
     */
    public Integer getDefaultMapZoomWeb() {
        return defaultMapZoomWeb;
    }

    public Frontend getFrontend() {
        return frontend;
    }

    public Integer getJpegQuality() {
        return jpegQuality;
    }

    public String getLanguage() {
        return language;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public String getLanguageLastModified() {
        return languageLastModified;
    }

    public Integer getLanguageVersion() {
        return languageVersion;
    }

    public BasicLicenseVO getLicense() {
        return license;
    }

    public String getMapBrowserApiKey() {
        return mapBrowserApiKey;
    }

    public DimensionsDTO getMaxImageDimensions() {
        return maxImageDimensions;
    }

    public FileSizeDTO getMaxUploadSize() {
        return maxUploadSize;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public String getResourceCacheKey() {
        return resourceCacheKey;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public ConfigurationImageVO getShortcutIcon() {
        return shortcutIcon;
    }

    public Long getThemeId() {
        return themeId;
    }

    public String getThemeLastModified() {
        return themeLastModified;
    }

    public Integer getThemeVersion() {
        return themeVersion;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * The boolean getter uses the "is" prefix, so JavaBeans introspection sees a read property
     * named useMap, matching the setter.
     */
    public boolean isUseMap() {
        return useMap;
    }

    /**
     * Setters assign the argument directly, accept null and return nothing, so passing null clears
     * a value.
     */
    public void setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setApplicationCommitId(final String applicationCommitId) {
        this.applicationCommitId = applicationCommitId;
    }

    public void setApplicationDescription(final String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationUsername(final String applicationUsername) {
        this.applicationUsername = applicationUsername;
    }

    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setBuiltinLanguage(final BuiltinLanguage builtinLanguage) {
        this.builtinLanguage = builtinLanguage;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setConfigurationVersion(final Integer configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    /**
     * The DateTime reference is stored as received, not copied.
     */
    public void setCurrentClientTime(final DateTime currentClientTime) {
        this.currentClientTime = currentClientTime;
    }

    public void setDateFormat(final DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDefaultMapLocation(final LatLongDTO defaultMapLocation) {
        this.defaultMapLocation = defaultMapLocation;
    }

    public void setDefaultMapZoomMobile(final Integer defaultMapZoomMobile) {
        this.defaultMapZoomMobile = defaultMapZoomMobile;
    }

    public void setDefaultMapZoomWeb(final Integer defaultMapZoomWeb) {
        this.defaultMapZoomWeb = defaultMapZoomWeb;
    }

    public void setFrontend(final Frontend frontend) {
        this.frontend = frontend;
    }

    public void setJpegQuality(final Integer jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setLanguageId(final Long languageId) {
        this.languageId = languageId;
    }

    public void setLanguageLastModified(final String languageLastModified) {
        this.languageLastModified = languageLastModified;
    }

    public void setLanguageVersion(final Integer languageVersion) {
        this.languageVersion = languageVersion;
    }

    public void setLicense(final BasicLicenseVO license) {
        this.license = license;
    }

    public void setMapBrowserApiKey(final String mapBrowserApiKey) {
        this.mapBrowserApiKey = mapBrowserApiKey;
    }

    public void setMaxImageDimensions(final DimensionsDTO maxImageDimensions) {
        this.maxImageDimensions = maxImageDimensions;
    }

    /**
     * Overridden in InitializationData, so on instances of that class this setter body does not
     * run for ordinary calls.
     */
    public void setMaxUploadSize(final FileSizeDTO maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }

    public void setNumberFormat(final NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setResourceCacheKey(final String resourceCacheKey) {
        this.resourceCacheKey = resourceCacheKey;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setShortcutIcon(final ConfigurationImageVO shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }

    public void setThemeId(final Long themeId) {
        this.themeId = themeId;
    }

    public void setThemeLastModified(final String themeLastModified) {
        this.themeLastModified = themeLastModified;
    }

    public void setThemeVersion(final Integer themeVersion) {
        this.themeVersion = themeVersion;
    }

    public void setTimeFormat(final TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * setUseMap(false) leaves the object in the same state as never calling it, so the two cases
     * cannot be told apart afterwards.
     */
    public void setUseMap(final boolean useMap) {
        this.useMap = useMap;
    }

}
