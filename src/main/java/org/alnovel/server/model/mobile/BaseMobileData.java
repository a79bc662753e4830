/*
 * Packs the settings a mobile client needs at start: version and application username, client
 * time, date, time and number formats, initial translations, language template, locales, theme,
 * root URL, map key and upload limits. It is a plain bean of independent fields with getters and
 * setters and no logic, so none of the formats or limits are checked against each other here.
 */
package org.alnovel.server.model.mobile;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.ThemeResultVO;
import org.alnovel.model.contentmanagement.translations.TranslationsData;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.utils.DateTime;

/**
 * Data of base mobile.
 */
public class BaseMobileData extends Bean {

    /**
     * Fixed class version for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String alnovelVersion;
    private String applicationUsername;
    /**
     * Stored as the given DateTime object; no time zone or clock is applied in this class.
     */
    private DateTime currentClientTime;
    /**
     * Date, time and number formats are three separate fields; nothing here keeps them consistent
     * with languageTemplate or localesData.
     */
    private DateFormat dateFormat;
    /**
     * Carried as a TranslationsData object, stored by reference like the other object fields.
     */
    private TranslationsData initialTranslations;
    /**
     * A primitive int with no range check, so it reads as 0 when unset and accepts values outside
     * any usual quality scale.
     */
    private int jpegQuality;
    private BuiltinLanguage languageTemplate;
    private LocalesData localesData;
    /**
     * Stored as a plain String and returned as is.
     */
    private String mapBrowserApiKey;
    /**
     * Image dimensions and upload size are DimensionsDTO and FileSizeDTO objects, so each limit is
     * null until set rather than a numeric default.
     */
    private DimensionsDTO maxImageDimensions;
    private FileSizeDTO maxUploadSize;
    private NumberFormat numberFormat;
    private String rootUrl;
    /**
     * ThemeResultVO, the same type UiData holds for its theme.
     */
    private ThemeResultVO theme;
    private TimeFormat timeFormat;

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public String getApplicationUsername() {
        return applicationUsername;
    }

    public DateTime getCurrentClientTime() {
        return currentClientTime;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public TranslationsData getInitialTranslations() {
        return initialTranslations;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public BuiltinLanguage getLanguageTemplate() {
        return languageTemplate;
    }

    public LocalesData getLocalesData() {
        return localesData;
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

    public String getRootUrl() {
        return rootUrl;
    }

    public ThemeResultVO getTheme() {
        return theme;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setAlnovelVersion(final String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public void setApplicationUsername(final String applicationUsername) {
        this.applicationUsername = applicationUsername;
    }

    public void setCurrentClientTime(final DateTime currentClientTime) {
        this.currentClientTime = currentClientTime;
    }

    public void setDateFormat(final DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setInitialTranslations(final TranslationsData initialTranslations) {
        this.initialTranslations = initialTranslations;
    }

    public void setJpegQuality(final int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setLanguageTemplate(final BuiltinLanguage languageTemplate) {
        this.languageTemplate = languageTemplate;
    }

    public void setLocalesData(final LocalesData localesData) {
        this.localesData = localesData;
    }

    public void setMapBrowserApiKey(final String mapBrowserApiKey) {
        this.mapBrowserApiKey = mapBrowserApiKey;
    }

    public void setMaxImageDimensions(final DimensionsDTO maxImageDimensions) {
        this.maxImageDimensions = maxImageDimensions;
    }

    public void setMaxUploadSize(final FileSizeDTO maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }

    public void setNumberFormat(final NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setTheme(final ThemeResultVO theme) {
        this.theme = theme;
    }

    public void setTimeFormat(final TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }
}
