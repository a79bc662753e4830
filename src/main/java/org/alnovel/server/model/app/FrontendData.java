/*
 * Collects what a frontend needs to render its shell in one mutable object: configuration and
 * theme, branding images, menu pages and banners, footer content, titles, icons, a set of feature
 * flags and a nested UiData. Each property is an independent field with a getter and setter and no
 * logic, so the class keeps no rule between fields. Boolean flags start as false and object fields
 * as null, so a partly filled instance reads as every feature off.
 */
package org.alnovel.server.model.app;

import java.util.List;
import java.util.SortedSet;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.contentitems.BannerDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.contentmanagement.staticcontents.ContentVO;
import org.alnovel.model.contentmanagement.themes.ThemeImageVO;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.model.contentmanagement.UiData;

/**
 * Data of frontend.
 */
public class FrontendData extends Bean {

    /**
     * Fixed class version for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String afterLogoutUrl;
    /**
     * Primitive booleans here and below cannot be null, so an unset flag and an explicit false
     * look the same to a reader.
     */
    private boolean allowFrontendSwitching;
    /**
     * A second map marker image beside mapMarker; both share the ThemeImageVO type and are set
     * independently of each other.
     */
    private ThemeImageVO altMapMarker;
    /**
     * Like the other list properties, the setter keeps the given list itself rather than a copy,
     * so later changes to that list show through getBanners.
     */
    private List<BannerDetailedVO> banners;
    private boolean canManageQuickAccess;
    private boolean development;
    private String externalLoginUrl;
    private ContentVO footer;
    /**
     * The frontend configuration this data belongs to; none of the other fields are derived from
     * it in this class.
     */
    private Frontend frontend;
    private boolean hasHelp;
    private boolean hasHomePage;
    /**
     * Each FrontendIconVO entry carries its own width, height and rel next to the image.
     */
    private List<FrontendIconVO> icons;
    /**
     * Held as one String rather than a collection, so any splitting of several locales is left to
     * whoever reads it.
     */
    private String locales;
    private ConfigurationImageVO logo;
    private ThemeImageVO mapMarker;
    private boolean menuBar;
    private FrontendLandingPage mobileLandingPage;
    private String mobileMenuTitle;
    private String mobileTitle;
    private List<MenuEntryVO> pages;
    /**
     * A SortedSet keeps the names unique and ordered; the setter keeps the caller's set, so the
     * order is whatever that set defines.
     */
    private SortedSet<String> svgIconNames;
    /**
     * Typed as ThemeVO, unlike the ThemeResultVO inside uiData, so the two theme values are
     * separate and nothing here keeps them in step.
     */
    private ThemeVO theme;
    private String title;
    private boolean topUpEnabled;
    /**
     * Nests a UiData bean by reference, so one FrontendData carries both its own fields and the UI
     * data; it may stay null.
     */
    private UiData uiData;
    private UserMainMenu voucherBuyingMenu;

    public String getAfterLogoutUrl() {
        return afterLogoutUrl;
    }

    public ThemeImageVO getAltMapMarker() {
        return altMapMarker;
    }

    public List<BannerDetailedVO> getBanners() {
        return banners;
    }

    public String getExternalLoginUrl() {
        return externalLoginUrl;
    }

    public ContentVO getFooter() {
        return footer;
    }

    public Frontend getFrontend() {
        return frontend;
    }

    public List<FrontendIconVO> getIcons() {
        return icons;
    }

    public String getLocales() {
        return locales;
    }

    public ConfigurationImageVO getLogo() {
        return logo;
    }

    public ThemeImageVO getMapMarker() {
        return mapMarker;
    }

    public FrontendLandingPage getMobileLandingPage() {
        return mobileLandingPage;
    }

    public String getMobileMenuTitle() {
        return mobileMenuTitle;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public List<MenuEntryVO> getPages() {
        return pages;
    }

    public SortedSet<String> getSvgIconNames() {
        return svgIconNames;
    }

    public ThemeVO getTheme() {
        return theme;
    }

    public String getTitle() {
        return title;
    }

    public UiData getUiData() {
        return uiData;
    }

    public UserMainMenu getVoucherBuyingMenu() {
        return voucherBuyingMenu;
    }

    public boolean isAllowFrontendSwitching() {
        return allowFrontendSwitching;
    }

    public boolean isCanManageQuickAccess() {
        return canManageQuickAccess;
    }

    public boolean isDevelopment() {
        return development;
    }

    /**
     * Boolean getters use the is prefix even for names starting with has or can, so bean
     * introspection reads isHasHelp and setHasHelp as the property hasHelp.
     */
    public boolean isHasHelp() {
        return hasHelp;
    }

    public boolean isHasHomePage() {
        return hasHomePage;
    }

    public boolean isMenuBar() {
        return menuBar;
    }

    public boolean isTopUpEnabled() {
        return topUpEnabled;
    }

    public void setAfterLogoutUrl(final String afterLogoutUrl) {
        this.afterLogoutUrl = afterLogoutUrl;
    }

    public void setAllowFrontendSwitching(final boolean allowFrontendSwitching) {
        this.allowFrontendSwitching = allowFrontendSwitching;
    }

    public void setAltMapMarker(final ThemeImageVO altMapMarker) {
        this.altMapMarker = altMapMarker;
    }

    public void setBanners(final List<BannerDetailedVO> banners) {
        this.banners = banners;
    }

    public void setCanManageQuickAccess(final boolean canManageQuickAccess) {
        this.canManageQuickAccess = canManageQuickAccess;
    }

    public void setDevelopment(final boolean development) {
        this.development = development;
    }

    public void setExternalLoginUrl(final String externalLoginUrl) {
        this.externalLoginUrl = externalLoginUrl;
    }

    public void setFooter(final ContentVO footer) {
        this.footer = footer;
    }

    public void setFrontend(final Frontend frontend) {
        this.frontend = frontend;
    }

    public void setHasHelp(final boolean hasHelp) {
        this.hasHelp = hasHelp;
    }

    public void setHasHomePage(final boolean hasHomePage) {
        this.hasHomePage = hasHomePage;
    }

    public void setIcons(final List<FrontendIconVO> icons) {
        this.icons = icons;
    }

    public void setLocales(final String locales) {
        this.locales = locales;
    }

    public void setLogo(final ConfigurationImageVO logo) {
        this.logo = logo;
    }

    public void setMapMarker(final ThemeImageVO mapMarker) {
        this.mapMarker = mapMarker;
    }

    public void setMenuBar(final boolean menuBar) {
        this.menuBar = menuBar;
    }

    public void setMobileLandingPage(final FrontendLandingPage mobileLandingPage) {
        this.mobileLandingPage = mobileLandingPage;
    }

    public void setMobileMenuTitle(final String mobileMenuTitle) {
        this.mobileMenuTitle = mobileMenuTitle;
    }

    public void setMobileTitle(final String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public void setPages(final List<MenuEntryVO> pages) {
        this.pages = pages;
    }

    public void setSvgIconNames(final SortedSet<String> svgIconNames) {
        this.svgIconNames = svgIconNames;
    }

    public void setTheme(final ThemeVO theme) {
        this.theme = theme;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTopUpEnabled(final boolean topUpEnabled) {
        this.topUpEnabled = topUpEnabled;
    }

    public void setUiData(final UiData uiData) {
        this.uiData = uiData;
    }

    public void setVoucherBuyingMenu(final UserMainMenu voucherBuyingMenu) {
        this.voucherBuyingMenu = voucherBuyingMenu;
    }
}
