package org.alnovel.server.model.app;

import java.util.List;
import java.util.SortedSet;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.contentitems.BannerVO;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.FrontendLandingPage;

/**
 * Data of frontend.
 */
public class FrontendData extends Bean {

    private static final long serialVersionUID = 1L;

    private String afterLogoutUrl;
    private boolean allowFrontendSwitching;
    private Object altMapMarker;
    private List<BannerVO> banners;
    private boolean canManageQuickAccess;
    private boolean development;
    private String externalLoginUrl;
    private Object footer;
    private Object frontend;
    private boolean hasHelp;
    private boolean hasHomePage;
    private List<FrontendIconVO> icons;
    private String locales;
    private ConfigurationImageVO logo;
    private Object mapMarker;
    private boolean menuBar;
    private FrontendLandingPage mobileLandingPage;
    private String mobileMenuTitle;
    private String mobileTitle;
    private Object pages;
    private SortedSet<String> svgIconNames;
    private ThemeVO theme;
    private String title;
    private boolean topUpEnabled;
    private Object uiData;
    private Object voucherBuyingMenu;

    public String getAfterLogoutUrl() {
        return afterLogoutUrl;
    }

    public Object getAltMapMarker() {
        return altMapMarker;
    }

    public List<BannerVO> getBanners() {
        return banners;
    }

    public String getExternalLoginUrl() {
        return externalLoginUrl;
    }

    public Object getFooter() {
        return footer;
    }

    public Object getFrontend() {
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

    public Object getMapMarker() {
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

    public Object getPages() {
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

    public Object getUiData() {
        return uiData;
    }

    public Object getVoucherBuyingMenu() {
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

    public void setAltMapMarker(final Object altMapMarker) {
        this.altMapMarker = altMapMarker;
    }

    public void setBanners(final List<BannerVO> banners) {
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

    public void setFooter(final Object footer) {
        this.footer = footer;
    }

    public void setFrontend(final Object frontend) {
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

    public void setMapMarker(final Object mapMarker) {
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

    public void setPages(final Object pages) {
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

    public void setUiData(final Object uiData) {
        this.uiData = uiData;
    }

    public void setVoucherBuyingMenu(final Object voucherBuyingMenu) {
        this.voucherBuyingMenu = voucherBuyingMenu;
    }
}
