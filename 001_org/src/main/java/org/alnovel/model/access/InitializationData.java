package org.alnovel.model.access;

import java.util.SortedSet;

import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.setup.SetupData;
import org.alnovel.model.utils.DistanceUnit;

/**
 * The data a client needs to initialize, for guests and logged users.
 */
public class InitializationData extends BasicInitializationWithContentData {

    private static final long serialVersionUID = 1L;

    private String accountNumberMask;
    private Integer autocompleteResults;
    private boolean canSearchAds;
    private boolean canSearchUsers;
    private boolean canViewUserProfile;
    private DistanceUnit distanceUnit;
    private boolean globalMode;
    private GuestInitializationData guestData;
    private boolean hideUserSearchInMenu;
    private ListSeparator listSeparator;
    private String loginUrl;
    private String logoutUrl;
    private boolean manageScripts;
    private Integer maxResults;
    private Integer maxResultsOnMap;
    private MenuType menuType;
    private SetupData setupData;
    private SortedSet<String> svgIconNames;
    private boolean useMapDirectory;
    private UserInitializationData userData;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public Integer getAutocompleteResults() {
        return autocompleteResults;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public GuestInitializationData getGuestData() {
        return guestData;
    }

    public ListSeparator getListSeparator() {
        return listSeparator;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public Integer getMaxResultsOnMap() {
        return maxResultsOnMap;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public SetupData getSetupData() {
        return setupData;
    }

    public SortedSet<String> getSvgIconNames() {
        return svgIconNames;
    }

    public UserInitializationData getUserData() {
        return userData;
    }

    public boolean isCanSearchAds() {
        return canSearchAds;
    }

    public boolean isCanSearchUsers() {
        return canSearchUsers;
    }

    public boolean isCanViewUserProfile() {
        return canViewUserProfile;
    }

    public boolean isGlobalMode() {
        return globalMode;
    }

    public boolean isHideUserSearchInMenu() {
        return hideUserSearchInMenu;
    }

    public boolean isManageScripts() {
        return manageScripts;
    }

    public boolean isUseMapDirectory() {
        return useMapDirectory;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setAutocompleteResults(final Integer autocompleteResults) {
        this.autocompleteResults = autocompleteResults;
    }

    public void setCanSearchAds(final boolean canSearchAds) {
        this.canSearchAds = canSearchAds;
    }

    public void setCanSearchUsers(final boolean canSearchUsers) {
        this.canSearchUsers = canSearchUsers;
    }

    public void setCanViewUserProfile(final boolean canViewUserProfile) {
        this.canViewUserProfile = canViewUserProfile;
    }

    public void setDistanceUnit(final DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setGlobalMode(final boolean globalMode) {
        this.globalMode = globalMode;
    }

    public void setGuestData(final GuestInitializationData guestData) {
        this.guestData = guestData;
    }

    public void setHideUserSearchInMenu(final boolean hideUserSearchInMenu) {
        this.hideUserSearchInMenu = hideUserSearchInMenu;
    }

    public void setListSeparator(final ListSeparator listSeparator) {
        this.listSeparator = listSeparator;
    }

    public void setLoginUrl(final String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLogoutUrl(final String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setManageScripts(final boolean manageScripts) {
        this.manageScripts = manageScripts;
    }

    public void setMaxResults(final Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setMaxResultsOnMap(final Integer maxResultsOnMap) {
        this.maxResultsOnMap = maxResultsOnMap;
    }

    public void setMenuType(final MenuType menuType) {
        this.menuType = menuType;
    }

    public void setSetupData(final SetupData setupData) {
        this.setupData = setupData;
    }

    public void setSvgIconNames(final SortedSet<String> svgIconNames) {
        this.svgIconNames = svgIconNames;
    }

    public void setUseMapDirectory(final boolean useMapDirectory) {
        this.useMapDirectory = useMapDirectory;
    }

    public void setUserData(final UserInitializationData userData) {
        this.userData = userData;
    }

}
