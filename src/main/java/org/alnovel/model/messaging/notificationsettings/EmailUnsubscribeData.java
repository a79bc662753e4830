/*
 * Gathers what an email unsubscribe view needs: the affected user and email address, the
 * EmailUnsubscribeType of what is being unsubscribed from, locale and country, the application
 * name, logo and shortcut icon, several URLs and a resource cache key. It is a flat bean with one
 * getter and one setter per field. Values are stored as given with no parsing or checking, so the
 * URLs, locale and country are plain strings whose format depends entirely on whoever fills them.
 */
package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for email unsubscribe.
 */
public class EmailUnsubscribeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Logo and shortcut icon share the ConfigurationImageVO type but are independent fields;
     * either may be null until set.
     */
    private ConfigurationImageVO applicationLogo;
    private String applicationName;
    /**
     * Locale and country are separate strings rather than a java.util.Locale, so combining them is
     * left to the reader.
     */
    private String country;
    private String email;
    private String homeUrl;
    private String locale;
    private String notificationSettingsUrl;
    private String resourceCacheKey;
    private String rootUrl;
    private ConfigurationImageVO shortcutIcon;
    /**
     * Null until setType is called, so code that switches over MAILING, MESSAGE and NOTIFICATION
     * must also handle null.
     */
    private EmailUnsubscribeType type;
    private BasicUserVO user;

    public ConfigurationImageVO getApplicationLogo() {
        return applicationLogo;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getLocale() {
        return locale;
    }

    public String getNotificationSettingsUrl() {
        return notificationSettingsUrl;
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

    public EmailUnsubscribeType getType() {
        return type;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setApplicationLogo(final ConfigurationImageVO applicationLogo) {
        this.applicationLogo = applicationLogo;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setHomeUrl(final String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setNotificationSettingsUrl(final String notificationSettingsUrl) {
        this.notificationSettingsUrl = notificationSettingsUrl;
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

    public void setType(final EmailUnsubscribeType type) {
        this.type = type;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
