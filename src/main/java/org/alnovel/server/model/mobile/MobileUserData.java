/*
 * Mutable holder for the values BaseMobileData carries for a signed-in user: lists, flags, counts,
 * prompt values and status objects. Each private field has one plain getter and setter that store
 * or return it as is, with no checks, copies or derived values. The fields share no state and need
 * no call order. Object fields stay null until set, primitive ones start at false or 0, and the
 * two Integer prompts can be null.
 */
package org.alnovel.server.model.mobile;

import java.util.List;
import java.util.Set;

import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.access.MobileOperation;
import org.alnovel.model.access.devices.DeviceActivationMode;
import org.alnovel.model.access.principaltypes.PrincipalVO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.messaging.messages.MessagesStatusVO;
import org.alnovel.model.messaging.notifications.NotificationsStatusVO;
import org.alnovel.model.system.configurations.MapPreference;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.utils.PushNotificationEventType;
import org.alnovel.server.model.access.login.AuthVO;

/**
 * Data of mobile user.
 */
public class MobileUserData extends BaseMobileData {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The list is kept by reference, so a caller that changes the list it passed in or got back
     * also changes what this object holds.
     */
    private List<MobileOperation> allowedOperations;
    private boolean applyDefaultUserSearchFiltersOnPayment;
    private AuthVO auth;
    /**
     * A plain int with no range check: it starts at 0 and accepts negative values unchanged.
     */
    private int autoCompleteResults;
    private boolean canReceiveFromNfcTag;
    /**
     * A raw List, so the compiler checks no element type on set or get. Readers must cast each
     * element themselves, and a wrong cast fails only at runtime.
     */
    private List customOperations;
    private DeviceActivationMode deviceActivationMode;
    private boolean enableBluetoothPrinter;
    private boolean hideQuickActions;
    private boolean hideUsersSearchMenu;
    private TranslatableUIElementResultVO homePage;
    /**
     * The homePageEnabled flag and the homePage content are independent fields; setting one never
     * sets or clears the other.
     */
    private boolean homePageEnabled;
    private MapPreference mapPreference;
    private MessagesStatusVO messagesStatus;
    private boolean mobileCameraOnPayment;
    private TranslatableUIElementResultVO mobileHelp;
    /**
     * Whatever String is set is kept without trimming or an empty check, and it is null until set.
     */
    private String nameOfUser;
    private NotificationsStatusVO notificationsStatus;
    private List<MobilePageVO> pages;
    private boolean personalizeOtherUsers;
    /**
     * This is an Integer, not an int, so null is a distinct state from 0. Unboxing a null value
     * into an int throws NullPointerException.
     */
    private Integer pinPrompt;
    private TranslatableUIElementResultVO posHelp;
    private List<PrincipalVO> principalsAllowingQRCode;
    private boolean reloadHomePage;
    private boolean scanQR;
    /**
     * It starts at 0 and is never recomputed here, so it shows only the last number passed to the
     * setter.
     */
    private int shoppingCartWebShopCount;
    private boolean topUpEnabled;
    /**
     * Like pinPrompt, this nullable Integer separates "not set" (null) from an explicit 0.
     */
    private Integer trustedDevicePrompt;
    /**
     * The wildcard lets one set hold PushNotificationEventType values with different type
     * arguments. Whether duplicates collapse depends on that type's equals and hashCode.
     */
    private Set<PushNotificationEventType<?>> updateHomeOnEvents;
    /**
     * The list is held by reference, like the other lists here. The same CustomWizardVO type is
     * also used for single wizard fields elsewhere in this package.
     */
    private List<CustomWizardVO> wizards;

    public List<MobileOperation> getAllowedOperations() {
        return allowedOperations;
    }

    public AuthVO getAuth() {
        return auth;
    }

    public int getAutoCompleteResults() {
        return autoCompleteResults;
    }

    /**
     * Returns the raw list as stored, so assigning it to a typed List gives an unchecked warning
     * and no element check.
     */
    public List getCustomOperations() {
        return customOperations;
    }

    public DeviceActivationMode getDeviceActivationMode() {
        return deviceActivationMode;
    }

    public TranslatableUIElementResultVO getHomePage() {
        return homePage;
    }

    public MapPreference getMapPreference() {
        return mapPreference;
    }

    public MessagesStatusVO getMessagesStatus() {
        return messagesStatus;
    }

    public TranslatableUIElementResultVO getMobileHelp() {
        return mobileHelp;
    }

    public String getNameOfUser() {
        return nameOfUser;
    }

    public NotificationsStatusVO getNotificationsStatus() {
        return notificationsStatus;
    }

    public List<MobilePageVO> getPages() {
        return pages;
    }

    /**
     * Returns null when no prompt value was set. Assigning that result directly to an int throws
     * NullPointerException.
     */
    public Integer getPinPrompt() {
        return pinPrompt;
    }

    public TranslatableUIElementResultVO getPosHelp() {
        return posHelp;
    }

    public List<PrincipalVO> getPrincipalsAllowingQRCode() {
        return principalsAllowingQRCode;
    }

    public int getShoppingCartWebShopCount() {
        return shoppingCartWebShopCount;
    }

    public Integer getTrustedDevicePrompt() {
        return trustedDevicePrompt;
    }

    /**
     * Returns the stored set itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public Set<PushNotificationEventType<?>> getUpdateHomeOnEvents() {
        return updateHomeOnEvents;
    }

    public List<CustomWizardVO> getWizards() {
        return wizards;
    }

    public boolean isApplyDefaultUserSearchFiltersOnPayment() {
        return applyDefaultUserSearchFiltersOnPayment;
    }

    public boolean isCanReceiveFromNfcTag() {
        return canReceiveFromNfcTag;
    }

    public boolean isEnableBluetoothPrinter() {
        return enableBluetoothPrinter;
    }

    public boolean isHideQuickActions() {
        return hideQuickActions;
    }

    public boolean isHideUsersSearchMenu() {
        return hideUsersSearchMenu;
    }

    public boolean isHomePageEnabled() {
        return homePageEnabled;
    }

    public boolean isMobileCameraOnPayment() {
        return mobileCameraOnPayment;
    }

    public boolean isPersonalizeOtherUsers() {
        return personalizeOtherUsers;
    }

    public boolean isReloadHomePage() {
        return reloadHomePage;
    }

    public boolean isScanQR() {
        return scanQR;
    }

    public boolean isTopUpEnabled() {
        return topUpEnabled;
    }

    public void setAllowedOperations(final List<MobileOperation> allowedOperations) {
        this.allowedOperations = allowedOperations;
    }

    public void setApplyDefaultUserSearchFiltersOnPayment(final boolean applyDefaultUserSearchFiltersOnPayment) {
        this.applyDefaultUserSearchFiltersOnPayment = applyDefaultUserSearchFiltersOnPayment;
    }

    public void setAuth(final AuthVO auth) {
        this.auth = auth;
    }

    public void setAutoCompleteResults(final int autoCompleteResults) {
        this.autoCompleteResults = autoCompleteResults;
    }

    public void setCanReceiveFromNfcTag(final boolean canReceiveFromNfcTag) {
        this.canReceiveFromNfcTag = canReceiveFromNfcTag;
    }

    public void setCustomOperations(final List customOperations) {
        this.customOperations = customOperations;
    }

    public void setDeviceActivationMode(final DeviceActivationMode deviceActivationMode) {
        this.deviceActivationMode = deviceActivationMode;
    }

    public void setEnableBluetoothPrinter(final boolean enableBluetoothPrinter) {
        this.enableBluetoothPrinter = enableBluetoothPrinter;
    }

    public void setHideQuickActions(final boolean hideQuickActions) {
        this.hideQuickActions = hideQuickActions;
    }

    public void setHideUsersSearchMenu(final boolean hideUsersSearchMenu) {
        this.hideUsersSearchMenu = hideUsersSearchMenu;
    }

    public void setHomePage(final TranslatableUIElementResultVO homePage) {
        this.homePage = homePage;
    }

    public void setHomePageEnabled(final boolean homePageEnabled) {
        this.homePageEnabled = homePageEnabled;
    }

    public void setMapPreference(final MapPreference mapPreference) {
        this.mapPreference = mapPreference;
    }

    public void setMessagesStatus(final MessagesStatusVO messagesStatus) {
        this.messagesStatus = messagesStatus;
    }

    public void setMobileCameraOnPayment(final boolean mobileCameraOnPayment) {
        this.mobileCameraOnPayment = mobileCameraOnPayment;
    }

    public void setMobileHelp(final TranslatableUIElementResultVO mobileHelp) {
        this.mobileHelp = mobileHelp;
    }

    public void setNameOfUser(final String nameOfUser) {
        this.nameOfUser = nameOfUser;
    }

    public void setNotificationsStatus(final NotificationsStatusVO notificationsStatus) {
        this.notificationsStatus = notificationsStatus;
    }

    public void setPages(final List<MobilePageVO> pages) {
        this.pages = pages;
    }

    public void setPersonalizeOtherUsers(final boolean personalizeOtherUsers) {
        this.personalizeOtherUsers = personalizeOtherUsers;
    }

    public void setPinPrompt(final Integer pinPrompt) {
        this.pinPrompt = pinPrompt;
    }

    public void setPosHelp(final TranslatableUIElementResultVO posHelp) {
        this.posHelp = posHelp;
    }

    public void setPrincipalsAllowingQRCode(final List<PrincipalVO> principalsAllowingQRCode) {
        this.principalsAllowingQRCode = principalsAllowingQRCode;
    }

    public void setReloadHomePage(final boolean reloadHomePage) {
        this.reloadHomePage = reloadHomePage;
    }

    public void setScanQR(final boolean scanQR) {
        this.scanQR = scanQR;
    }

    public void setShoppingCartWebShopCount(final int shoppingCartWebShopCount) {
        this.shoppingCartWebShopCount = shoppingCartWebShopCount;
    }

    public void setTopUpEnabled(final boolean topUpEnabled) {
        this.topUpEnabled = topUpEnabled;
    }

    public void setTrustedDevicePrompt(final Integer trustedDevicePrompt) {
        this.trustedDevicePrompt = trustedDevicePrompt;
    }

    public void setUpdateHomeOnEvents(final Set<PushNotificationEventType<?>> updateHomeOnEvents) {
        this.updateHomeOnEvents = updateHomeOnEvents;
    }

    public void setWizards(final List<CustomWizardVO> wizards) {
        this.wizards = wizards;
    }
}
