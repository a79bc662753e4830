/*
 * Holds the values a screen or service needs to show or edit one channel configuration, on top of
 * the ChannelConfigurationDTO that EntityData carries. Every member is a plain field with a getter
 * and a setter, and no method validates, copies or links one field to another. Whatever fills the
 * object therefore decides whether the fields agree with each other. Lists and sets are stored and
 * handed back as the same references, flags never set read as false, and object fields never set
 * read as null. SmsChannelConfigurationData extends this class with SMS-specific fields.
 */
package org.alnovel.model.system.channelconfigurations;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Availability;
import org.alnovel.model.EntityData;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data of channel configuration.
 */
public class ChannelConfigurationData extends EntityData<ChannelConfigurationDTO> {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize against this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Access, confirmation and login-confirmation credentials each keep their own Availability;
     * none is derived from another here, and one that was never set is null.
     */
    private Availability accessCredential;
    private List<PasswordTypeVO> accessPasswordTypes;
    private List<PrincipalTypeVO> accessPrincipalTypes;
    /**
     * Held as a Set, so each CredentialType appears at most once; which Set implementation is
     * used, and whether it keeps an order, depends on the caller of the setter.
     */
    private Set<CredentialType> allowedConfirmationCredentials;
    /**
     * Primitive flags default to false, so a flag the producer never set cannot be told apart from
     * one explicitly set to false.
     */
    private boolean canActivateTrustedDevice;
    private boolean canBeUsedByTrustedSession;
    private boolean canDisable;
    private boolean configurationAccessibleForLogin;
    private Availability confirmationCredential;
    private List<PasswordTypeVO> confirmationPasswordTypes;
    private Availability defaultPaymentPrincipalTypeAvailability;
    private Availability defaultPrincipalTypeAvailability;
    private boolean editable;
    private boolean hasIdentificationMethods;
    private boolean hasIpWhitelist;
    private List<IdentityProviderVO> identityProviders;
    /**
     * A second ChannelConfigurationDTO kept apart from the one held by EntityData; it is null
     * unless a producer calls setInherited.
     */
    private ChannelConfigurationDTO inherited;
    private Availability loginConfirmationCredential;
    /**
     * A single password type, unlike the list-valued password-type fields above; null when not
     * set.
     */
    private PasswordTypeVO mobileAccessPasswordForPin;
    private List<PrincipalTypeVO> paymentPrincipalTypes;
    private boolean pinSupported;
    private List<PrincipalTypeVO> posPrincipalTypes;
    private List<PrincipalTypeVO> principalTypesAllowingQrCode;
    private boolean statefulChannel;

    public Availability getAccessCredential() {
        return accessCredential;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this object.
     */
    public List<PasswordTypeVO> getAccessPasswordTypes() {
        return accessPasswordTypes;
    }

    public List<PrincipalTypeVO> getAccessPrincipalTypes() {
        return accessPrincipalTypes;
    }

    public Set<CredentialType> getAllowedConfirmationCredentials() {
        return allowedConfirmationCredentials;
    }

    public Availability getConfirmationCredential() {
        return confirmationCredential;
    }

    public List<PasswordTypeVO> getConfirmationPasswordTypes() {
        return confirmationPasswordTypes;
    }

    public Availability getDefaultPaymentPrincipalTypeAvailability() {
        return defaultPaymentPrincipalTypeAvailability;
    }

    public Availability getDefaultPrincipalTypeAvailability() {
        return defaultPrincipalTypeAvailability;
    }

    public List<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public ChannelConfigurationDTO getInherited() {
        return inherited;
    }

    public Availability getLoginConfirmationCredential() {
        return loginConfirmationCredential;
    }

    public PasswordTypeVO getMobileAccessPasswordForPin() {
        return mobileAccessPasswordForPin;
    }

    public List<PrincipalTypeVO> getPaymentPrincipalTypes() {
        return paymentPrincipalTypes;
    }

    public List<PrincipalTypeVO> getPosPrincipalTypes() {
        return posPrincipalTypes;
    }

    public List<PrincipalTypeVO> getPrincipalTypesAllowingQrCode() {
        return principalTypesAllowingQrCode;
    }

    /**
     * Boolean getters keep the is prefix even when the field already begins with can or has,
     * giving names such as isHasIpWhitelist; under JavaBeans naming these pair with the matching
     * setters, so renaming only one side of a pair breaks that property.
     */
    public boolean isCanActivateTrustedDevice() {
        return canActivateTrustedDevice;
    }

    public boolean isCanBeUsedByTrustedSession() {
        return canBeUsedByTrustedSession;
    }

    public boolean isCanDisable() {
        return canDisable;
    }

    public boolean isConfigurationAccessibleForLogin() {
        return configurationAccessibleForLogin;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHasIdentificationMethods() {
        return hasIdentificationMethods;
    }

    public boolean isHasIpWhitelist() {
        return hasIpWhitelist;
    }

    public boolean isPinSupported() {
        return pinSupported;
    }

    public boolean isStatefulChannel() {
        return statefulChannel;
    }

    /**
     * Setters store the argument as given, null included, with no checks.
     */
    public void setAccessCredential(final Availability accessCredential) {
        this.accessCredential = accessCredential;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getAccessPasswordTypes.
     */
    public void setAccessPasswordTypes(final List<PasswordTypeVO> accessPasswordTypes) {
        this.accessPasswordTypes = accessPasswordTypes;
    }

    public void setAccessPrincipalTypes(final List<PrincipalTypeVO> accessPrincipalTypes) {
        this.accessPrincipalTypes = accessPrincipalTypes;
    }

    public void setAllowedConfirmationCredentials(final Set<CredentialType> allowedConfirmationCredentials) {
        this.allowedConfirmationCredentials = allowedConfirmationCredentials;
    }

    public void setCanActivateTrustedDevice(final boolean canActivateTrustedDevice) {
        this.canActivateTrustedDevice = canActivateTrustedDevice;
    }

    public void setCanBeUsedByTrustedSession(final boolean canBeUsedByTrustedSession) {
        this.canBeUsedByTrustedSession = canBeUsedByTrustedSession;
    }

    public void setCanDisable(final boolean canDisable) {
        this.canDisable = canDisable;
    }

    public void setConfigurationAccessibleForLogin(final boolean configurationAccessibleForLogin) {
        this.configurationAccessibleForLogin = configurationAccessibleForLogin;
    }

    public void setConfirmationCredential(final Availability confirmationCredential) {
        this.confirmationCredential = confirmationCredential;
    }

    public void setConfirmationPasswordTypes(final List<PasswordTypeVO> confirmationPasswordTypes) {
        this.confirmationPasswordTypes = confirmationPasswordTypes;
    }

    public void setDefaultPaymentPrincipalTypeAvailability(final Availability defaultPaymentPrincipalTypeAvailability) {
        this.defaultPaymentPrincipalTypeAvailability = defaultPaymentPrincipalTypeAvailability;
    }

    public void setDefaultPrincipalTypeAvailability(final Availability defaultPrincipalTypeAvailability) {
        this.defaultPrincipalTypeAvailability = defaultPrincipalTypeAvailability;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setHasIdentificationMethods(final boolean hasIdentificationMethods) {
        this.hasIdentificationMethods = hasIdentificationMethods;
    }

    public void setHasIpWhitelist(final boolean hasIpWhitelist) {
        this.hasIpWhitelist = hasIpWhitelist;
    }

    public void setIdentityProviders(final List<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    /**
     * Passing null makes getInherited return null again.
     */
    public void setInherited(final ChannelConfigurationDTO inherited) {
        this.inherited = inherited;
    }

    public void setLoginConfirmationCredential(final Availability loginConfirmationCredential) {
        this.loginConfirmationCredential = loginConfirmationCredential;
    }

    public void setMobileAccessPasswordForPin(final PasswordTypeVO mobileAccessPasswordForPin) {
        this.mobileAccessPasswordForPin = mobileAccessPasswordForPin;
    }

    public void setPaymentPrincipalTypes(final List<PrincipalTypeVO> paymentPrincipalTypes) {
        this.paymentPrincipalTypes = paymentPrincipalTypes;
    }

    public void setPinSupported(final boolean pinSupported) {
        this.pinSupported = pinSupported;
    }

    public void setPosPrincipalTypes(final List<PrincipalTypeVO> posPrincipalTypes) {
        this.posPrincipalTypes = posPrincipalTypes;
    }

    public void setPrincipalTypesAllowingQrCode(final List<PrincipalTypeVO> principalTypesAllowingQrCode) {
        this.principalTypesAllowingQrCode = principalTypesAllowingQrCode;
    }

    public void setStatefulChannel(final boolean statefulChannel) {
        this.statefulChannel = statefulChannel;
    }
}
