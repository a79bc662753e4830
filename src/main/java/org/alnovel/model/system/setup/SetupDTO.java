/*
 * Holds the values entered for the initial setup: the administrator account (name, username,
 * email, password and its confirmation), the application name, country, language, time zone and a
 * license login. Each field has a matching static Property constant giving its name and Java type,
 * so code can address fields generically instead of through the getters. All values are plain
 * references, set and returned as given. Nothing in this class validates them, for example that
 * the two admin passwords match.
 */
package org.alnovel.model.system.setup;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.languages.LanguageVO;

/**
 * Data transfer object for setup.
 */
public class SetupDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the repeated admin password. This class never compares it with ADMIN_PASSWORD, so that
     * check belongs to whichever code reads both.
     */
    public static final Property<String, SetupDTO> ADMIN_CONFIRM_PASSWORD = new Property<>(SetupDTO.class, "adminConfirmPassword", String.class);
    public static final Property<String, SetupDTO> ADMIN_EMAIL = new Property<>(SetupDTO.class, "adminEmail", String.class);
    public static final Property<String, SetupDTO> ADMIN_NAME = new Property<>(SetupDTO.class, "adminName", String.class);
    public static final Property<String, SetupDTO> ADMIN_PASSWORD = new Property<>(SetupDTO.class, "adminPassword", String.class);
    public static final Property<String, SetupDTO> ADMIN_USERNAME = new Property<>(SetupDTO.class, "adminUsername", String.class);
    public static final Property<String, SetupDTO> APPLICATION_NAME = new Property<>(SetupDTO.class, "applicationName", String.class);
    public static final Property<String, SetupDTO> COUNTRY = new Property<>(SetupDTO.class, "country", String.class);
    /**
     * The only property whose value is not a String, so its declared class is LanguageVO.class
     * rather than String.class.
     */
    public static final Property<LanguageVO, SetupDTO> LANGUAGE = new Property<>(SetupDTO.class, "language", LanguageVO.class);
    public static final Property<String, SetupDTO> LICENSE_PASSWORD = new Property<>(SetupDTO.class, "licensePassword", String.class);
    public static final Property<String, SetupDTO> LICENSE_USERNAME = new Property<>(SetupDTO.class, "licenseUsername", String.class);
    /**
     * A time zone id as a string. Nothing here parses it, so an unknown id passes through
     * unchanged.
     */
    public static final Property<String, SetupDTO> TIME_ZONE_ID = new Property<>(SetupDTO.class, "timeZoneId", String.class);

    /**
     * Field names match the strings given to the Property constants above, for example
     * "adminConfirmPassword", so renaming one needs the matching constant changed too.
     */
    private String adminConfirmPassword;
    private String adminEmail;
    private String adminName;
    private String adminPassword;
    private String adminUsername;
    private String applicationName;
    private String country;
    private LanguageVO language;
    private String licensePassword;
    private String licenseUsername;
    private String timeZoneId;

    public String getAdminConfirmPassword() {
        return adminConfirmPassword;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getCountry() {
        return country;
    }

    public LanguageVO getLanguage() {
        return language;
    }

    public String getLicensePassword() {
        return licensePassword;
    }

    public String getLicenseUsername() {
        return licenseUsername;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setAdminConfirmPassword(final String adminConfirmPassword) {
        this.adminConfirmPassword = adminConfirmPassword;
    }

    public void setAdminEmail(final String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public void setAdminName(final String adminName) {
        this.adminName = adminName;
    }

    public void setAdminPassword(final String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public void setAdminUsername(final String adminUsername) {
        this.adminUsername = adminUsername;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setLanguage(final LanguageVO language) {
        this.language = language;
    }

    public void setLicensePassword(final String licensePassword) {
        this.licensePassword = licensePassword;
    }

    public void setLicenseUsername(final String licenseUsername) {
        this.licenseUsername = licenseUsername;
    }

    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
