/*
 * Form data for applying themes within one configuration. It has five ThemeVO slots, one each for
 * the app, guests, mobile, pay and users areas. Each slot is set and read separately. Nothing here
 * requires a slot to be filled, so any of them may be null.
 */
package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data used to create or edit apply themes.
 */
public class ApplyThemesDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The five theme fields are independent, so setting one never changes another.
     */
    private ThemeVO appTheme;
    /**
     * The configuration the chosen themes belong to.
     */
    private ConfigurationVO configuration;
    private ThemeVO guestsTheme;
    private ThemeVO mobileTheme;
    private ThemeVO payTheme;
    private ThemeVO usersTheme;

    public ThemeVO getAppTheme() {
        return appTheme;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public ThemeVO getGuestsTheme() {
        return guestsTheme;
    }

    public ThemeVO getMobileTheme() {
        return mobileTheme;
    }

    public ThemeVO getPayTheme() {
        return payTheme;
    }

    public ThemeVO getUsersTheme() {
        return usersTheme;
    }

    public void setAppTheme(final ThemeVO appTheme) {
        this.appTheme = appTheme;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setGuestsTheme(final ThemeVO guestsTheme) {
        this.guestsTheme = guestsTheme;
    }

    public void setMobileTheme(final ThemeVO mobileTheme) {
        this.mobileTheme = mobileTheme;
    }

    public void setPayTheme(final ThemeVO payTheme) {
        this.payTheme = payTheme;
    }

    public void setUsersTheme(final ThemeVO usersTheme) {
        this.usersTheme = usersTheme;
    }
}
