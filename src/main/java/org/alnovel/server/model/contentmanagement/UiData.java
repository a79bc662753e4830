/*
 * Bundles the data a user interface needs at start: login and authentication data, basic
 * initialization data, locales, theme, header and footer elements, registration wizards for three
 * screen sizes, public registration groups, store links and a few counters and flags. It is a
 * plain bean with one field per property and no logic, so callers fill it through setters and read
 * it through getters in any order. Object properties default to null and primitive ones to false
 * and 0.
 */
package org.alnovel.server.model.contentmanagement;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.access.BasicInitializationData;
import org.alnovel.model.access.LoginData;
import org.alnovel.model.access.devices.DeviceActivationMode;
import org.alnovel.model.contentmanagement.ThemeResultVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.server.model.access.login.AuthVO;

/**
 * Data for ui.
 */
public class UiData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both store links are plain Strings passed through unchanged; their format is not checked.
     */
    private String appleStoreUrlMobile;
    /**
     * Sits beside loginData and basicInitializationData as a separate property; nothing here
     * derives one from another or requires more than one to be set.
     */
    private AuthVO auth;
    private BasicInitializationData basicInitializationData;
    /**
     * An object reference, so it is null when never set rather than holding a default mode.
     */
    private DeviceActivationMode deviceActivationMode;
    /**
     * Header and footer share the TranslatableUIElementResultVO type and are set independently.
     */
    private TranslatableUIElementResultVO footer;
    private TranslatableUIElementResultVO header;
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean hideUserSearchInMenu;
    /**
     * One wizard field per screen size, all of type CustomWizardVO; they are independent, so any
     * may be null or all may point to the same wizard object.
     */
    private CustomWizardVO largeScreenRegistrationWizard;
    private LocalesData localesData;
    private LoginData loginData;
    private CustomWizardVO mediumScreenRegistrationWizard;
    private String playStoreUrlMobile;
    /**
     * Stored by reference; an empty list and null are not told apart here.
     */
    private List<InitialGroupVO> publicRegistrationGroups;
    /**
     * A primitive int, so it reads as 0 when never set and holds whatever count the caller passes,
     * negative values included.
     */
    private int shoppingCartWebShopCount;
    private CustomWizardVO smallScreenRegistrationWizard;
    /**
     * ThemeResultVO, the same type BaseMobileData uses for its theme, and separate from the
     * ThemeVO held in FrontendData.
     */
    private ThemeResultVO theme;

    public String getAppleStoreUrlMobile() {
        return appleStoreUrlMobile;
    }

    public AuthVO getAuth() {
        return auth;
    }

    public BasicInitializationData getBasicInitializationData() {
        return basicInitializationData;
    }

    public DeviceActivationMode getDeviceActivationMode() {
        return deviceActivationMode;
    }

    public TranslatableUIElementResultVO getFooter() {
        return footer;
    }

    public TranslatableUIElementResultVO getHeader() {
        return header;
    }

    public CustomWizardVO getLargeScreenRegistrationWizard() {
        return largeScreenRegistrationWizard;
    }

    public LocalesData getLocalesData() {
        return localesData;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public CustomWizardVO getMediumScreenRegistrationWizard() {
        return mediumScreenRegistrationWizard;
    }

    public String getPlayStoreUrlMobile() {
        return playStoreUrlMobile;
    }

    public List<InitialGroupVO> getPublicRegistrationGroups() {
        return publicRegistrationGroups;
    }

    public int getShoppingCartWebShopCount() {
        return shoppingCartWebShopCount;
    }

    public CustomWizardVO getSmallScreenRegistrationWizard() {
        return smallScreenRegistrationWizard;
    }

    public ThemeResultVO getTheme() {
        return theme;
    }

    public boolean isHideUserSearchInMenu() {
        return hideUserSearchInMenu;
    }

    public void setAppleStoreUrlMobile(final String appleStoreUrlMobile) {
        this.appleStoreUrlMobile = appleStoreUrlMobile;
    }

    public void setAuth(final AuthVO auth) {
        this.auth = auth;
    }

    public void setBasicInitializationData(final BasicInitializationData basicInitializationData) {
        this.basicInitializationData = basicInitializationData;
    }

    public void setDeviceActivationMode(final DeviceActivationMode deviceActivationMode) {
        this.deviceActivationMode = deviceActivationMode;
    }

    public void setFooter(final TranslatableUIElementResultVO footer) {
        this.footer = footer;
    }

    public void setHeader(final TranslatableUIElementResultVO header) {
        this.header = header;
    }

    public void setHideUserSearchInMenu(final boolean hideUserSearchInMenu) {
        this.hideUserSearchInMenu = hideUserSearchInMenu;
    }

    public void setLargeScreenRegistrationWizard(final CustomWizardVO largeScreenRegistrationWizard) {
        this.largeScreenRegistrationWizard = largeScreenRegistrationWizard;
    }

    public void setLocalesData(final LocalesData localesData) {
        this.localesData = localesData;
    }

    public void setLoginData(final LoginData loginData) {
        this.loginData = loginData;
    }

    public void setMediumScreenRegistrationWizard(final CustomWizardVO mediumScreenRegistrationWizard) {
        this.mediumScreenRegistrationWizard = mediumScreenRegistrationWizard;
    }

    public void setPlayStoreUrlMobile(final String playStoreUrlMobile) {
        this.playStoreUrlMobile = playStoreUrlMobile;
    }

    public void setPublicRegistrationGroups(final List<InitialGroupVO> publicRegistrationGroups) {
        this.publicRegistrationGroups = publicRegistrationGroups;
    }

    public void setShoppingCartWebShopCount(final int shoppingCartWebShopCount) {
        this.shoppingCartWebShopCount = shoppingCartWebShopCount;
    }

    public void setSmallScreenRegistrationWizard(final CustomWizardVO smallScreenRegistrationWizard) {
        this.smallScreenRegistrationWizard = smallScreenRegistrationWizard;
    }

    public void setTheme(final ThemeResultVO theme) {
        this.theme = theme;
    }
}
