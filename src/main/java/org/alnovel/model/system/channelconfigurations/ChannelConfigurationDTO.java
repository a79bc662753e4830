/*
 * Holds the settings of one channel as a mutable bean: a ChannelVO and a ConfigurationVO, login
 * and access flags, principal types, identity providers, confirmation and PIN settings, payment
 * and POS principals, an IP whitelist and a session timeout. Each of its twenty-six fields has a
 * public static Property or SetProperty constant with the same name string and value type, which
 * gives other code a typed handle to that field. Getters and setters store and return references
 * with no copying or checking, so any rule linking fields must be enforced by the code that fills
 * or reads the object.
 */
package org.alnovel.model.system.channelconfigurations;

import java.util.Collection;
import java.util.Set;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for channel configuration.
 */
public class ChannelConfigurationDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The constants are in alphabetical order, and each one passes the declaring class, the field
     * name and the value type. The name string is what ties a constant to its field, so renaming a
     * field means updating the matching string too.
     */
    public static final Property<PasswordTypeVO, ChannelConfigurationDTO> ACCESS_PASSWORD = new Property<>(ChannelConfigurationDTO.class, "accessPassword", PasswordTypeVO.class);
    /**
     * Declares Boolean while the field is a primitive boolean. A null Boolean therefore cannot be
     * stored, because passing one to setAllowLogin unboxes it and throws NullPointerException.
     */
    public static final Property<Boolean, ChannelConfigurationDTO> ALLOW_LOGIN = new Property<>(ChannelConfigurationDTO.class, "allowLogin", Boolean.class);
    public static final Property<ChannelVO, ChannelConfigurationDTO> CHANNEL = new Property<>(ChannelConfigurationDTO.class, "channel", ChannelVO.class);
    public static final Property<ConfigurationVO, ChannelConfigurationDTO> CONFIGURATION = new Property<>(ChannelConfigurationDTO.class, "configuration", ConfigurationVO.class);
    /**
     * CONFIRMATION and LOGIN_CONFIRMATION share the CredentialsConfigurationDTO value type but
     * name different fields.
     */
    public static final Property<CredentialsConfigurationDTO, ChannelConfigurationDTO> CONFIRMATION = new Property<>(ChannelConfigurationDTO.class, "confirmation", CredentialsConfigurationDTO.class);
    public static final Property<Boolean, ChannelConfigurationDTO> CONFIRMATION_ONCE_PER_SESSION = new Property<>(ChannelConfigurationDTO.class, "confirmationOncePerSession", Boolean.class);
    /**
     * Holds a single PrincipalTypeVO, unlike PRINCIPAL_TYPES. Nothing here checks that this
     * default is a member of that collection.
     */
    public static final Property<PrincipalTypeVO, ChannelConfigurationDTO> DEFAULT_PRINCIPAL_TYPE = new Property<>(ChannelConfigurationDTO.class, "defaultPrincipalType", PrincipalTypeVO.class);
    public static final Property<Boolean, ChannelConfigurationDTO> DEFINED = new Property<>(ChannelConfigurationDTO.class, "defined", Boolean.class);
    public static final Property<Boolean, ChannelConfigurationDTO> ENABLED = new Property<>(ChannelConfigurationDTO.class, "enabled", Boolean.class);
    /**
     * Uses SetProperty instead of Property because the value is a set, with IdentityProviderVO as
     * its element type.
     */
    public static final SetProperty<IdentityProviderVO, ChannelConfigurationDTO> IDENTITY_PROVIDERS = new SetProperty<>(ChannelConfigurationDTO.class, "identityProviders", IdentityProviderVO.class);
    public static final Property<String, ChannelConfigurationDTO> IP_WHITELIST = new Property<>(ChannelConfigurationDTO.class, "ipWhitelist", String.class);
    public static final Property<Boolean, ChannelConfigurationDTO> LOCKED = new Property<>(ChannelConfigurationDTO.class, "locked", Boolean.class);
    public static final Property<CredentialsConfigurationDTO, ChannelConfigurationDTO> LOGIN_CONFIRMATION = new Property<>(ChannelConfigurationDTO.class, "loginConfirmation", CredentialsConfigurationDTO.class);
    /**
     * PAYMENT and POS both have PaymentPrincipalsConfigurationDTO as their value type and differ
     * only in their name strings.
     */
    public static final Property<PaymentPrincipalsConfigurationDTO, ChannelConfigurationDTO> PAYMENT = new Property<>(ChannelConfigurationDTO.class, "payment", PaymentPrincipalsConfigurationDTO.class);
    public static final Property<PinChannelConfigurationDTO, ChannelConfigurationDTO> PIN_CONFIGURATION = new Property<>(ChannelConfigurationDTO.class, "pinConfiguration", PinChannelConfigurationDTO.class);
    public static final Property<PaymentPrincipalsConfigurationDTO, ChannelConfigurationDTO> POS = new Property<>(ChannelConfigurationDTO.class, "pos", PaymentPrincipalsConfigurationDTO.class);
    public static final SetProperty<PrincipalTypeVO, ChannelConfigurationDTO> PRINCIPAL_TYPES = new SetProperty<>(ChannelConfigurationDTO.class, "principalTypes", PrincipalTypeVO.class);
    /**
     * Element type PrincipalTypeVO, the same as in PRINCIPAL_TYPES and DEFAULT_PRINCIPAL_TYPE.
     * Three separate fields refer to principal types.
     */
    public static final SetProperty<PrincipalTypeVO, ChannelConfigurationDTO> PRINCIPAL_TYPES_ALLOWING_QR_CODE = new SetProperty<>(ChannelConfigurationDTO.class, "principalTypesAllowingQrCode", PrincipalTypeVO.class);
    public static final Property<RegistrationWithIdentityProviders, ChannelConfigurationDTO> REGISTRATION_WITH_IDENTITY_PROVIDERS = new Property<>(ChannelConfigurationDTO.class, "registrationWithIdentityProviders", RegistrationWithIdentityProviders.class);
    public static final Property<Boolean, ChannelConfigurationDTO> REQUIRE_AUTHENTICATION_FOR_DEVICE_CONFIRMATION = new Property<>(ChannelConfigurationDTO.class, "requireAuthenticationForDeviceConfirmation", Boolean.class);
    public static final Property<Boolean, ChannelConfigurationDTO> REQUIRE_TRUSTED_DEVICE_FOR_LOGIN = new Property<>(ChannelConfigurationDTO.class, "requireTrustedDeviceForLogin", Boolean.class);
    public static final Property<TimeIntervalDTO, ChannelConfigurationDTO> SESSION_TIMEOUT = new Property<>(ChannelConfigurationDTO.class, "sessionTimeout", TimeIntervalDTO.class);
    public static final Property<Boolean, ChannelConfigurationDTO> SKIP_CONFIRMATION_FOR_TRUSTED_DEVICES = new Property<>(ChannelConfigurationDTO.class, "skipConfirmationForTrustedDevices", Boolean.class);
    /**
     * The only Integer-valued constant. Its field is a nullable Integer rather than an int, so
     * null is distinct from zero.
     */
    public static final Property<Integer, ChannelConfigurationDTO> TRUSTED_DEVICE_ON_STARTUP = new Property<>(ChannelConfigurationDTO.class, "trustedDeviceOnStartup", Integer.class);
    /**
     * USE_IP_WHITELIST and IP_WHITELIST are separate fields, and the whitelist string is kept
     * whether or not the flag is set.
     */
    public static final Property<Boolean, ChannelConfigurationDTO> USE_IP_WHITELIST = new Property<>(ChannelConfigurationDTO.class, "useIpWhitelist", Boolean.class);
    public static final Property<UserChannelAccess, ChannelConfigurationDTO> USER_ACCESS = new Property<>(ChannelConfigurationDTO.class, "userAccess", UserChannelAccess.class);

    /**
     * The fields mirror the constants one to one and in the same order. Object fields start as
     * null and primitive booleans as false, and nothing in this class assigns any other defaults.
     */
    private PasswordTypeVO accessPassword;
    /**
     * allowLogin, enabled, defined and locked are independent flags. No code here makes one depend
     * on another, so a combination such as locked true with enabled false can be stored.
     */
    private boolean allowLogin;
    private ChannelVO channel;
    private ConfigurationVO configuration;
    private CredentialsConfigurationDTO confirmation;
    /**
     * Stored apart from confirmation, so it can be true even while confirmation is null.
     */
    private boolean confirmationOncePerSession;
    private PrincipalTypeVO defaultPrincipalType;
    private boolean defined;
    private boolean enabled;
    /**
     * Set fields are stored exactly as passed, so the set implementation, its ordering and its
     * handling of duplicates all come from the caller.
     */
    private Set<IdentityProviderVO> identityProviders;
    private String ipWhitelist;
    private boolean locked;
    private CredentialsConfigurationDTO loginConfirmation;
    private PaymentPrincipalsConfigurationDTO payment;
    private PinChannelConfigurationDTO pinConfiguration;
    private PaymentPrincipalsConfigurationDTO pos;
    /**
     * Typed as Collection, so unlike the two Set fields it keeps duplicates if the caller passes a
     * list that has them.
     */
    private Collection<PrincipalTypeVO> principalTypes;
    private Set<PrincipalTypeVO> principalTypesAllowingQrCode;
    private RegistrationWithIdentityProviders registrationWithIdentityProviders;
    private boolean requireAuthenticationForDeviceConfirmation;
    private boolean requireTrustedDeviceForLogin;
    /**
     * A TimeIntervalDTO reference that stays null until set.
     */
    private TimeIntervalDTO sessionTimeout;
    /**
     * skipConfirmationForTrustedDevices, requireTrustedDeviceForLogin and
     * requireAuthenticationForDeviceConfirmation are independent, and no combination of them is
     * checked here.
     */
    private boolean skipConfirmationForTrustedDevices;
    private Integer trustedDeviceOnStartup;
    private boolean useIpWhitelist;
    private UserChannelAccess userAccess;

    /**
     * Getters return the stored reference, so a caller that changes a returned set, collection or
     * DTO changes this object's state too.
     */
    public PasswordTypeVO getAccessPassword() {
        return accessPassword;
    }

    public ChannelVO getChannel() {
        return channel;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public CredentialsConfigurationDTO getConfirmation() {
        return confirmation;
    }

    public PrincipalTypeVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public Set<IdentityProviderVO> getIdentityProviders() {
        return identityProviders;
    }

    public String getIpWhitelist() {
        return ipWhitelist;
    }

    public CredentialsConfigurationDTO getLoginConfirmation() {
        return loginConfirmation;
    }

    public PaymentPrincipalsConfigurationDTO getPayment() {
        return payment;
    }

    public PinChannelConfigurationDTO getPinConfiguration() {
        return pinConfiguration;
    }

    public PaymentPrincipalsConfigurationDTO getPos() {
        return pos;
    }

    /**
     * Returns the Collection as stored, so callers cannot rely on set behaviour such as having no
     * duplicates.
     */
    public Collection<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    public Set<PrincipalTypeVO> getPrincipalTypesAllowingQrCode() {
        return principalTypesAllowingQrCode;
    }

    public RegistrationWithIdentityProviders getRegistrationWithIdentityProviders() {
        return registrationWithIdentityProviders;
    }

    public TimeIntervalDTO getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * May return null, and unboxing that result into an int throws NullPointerException.
     */
    public Integer getTrustedDeviceOnStartup() {
        return trustedDeviceOnStartup;
    }

    public UserChannelAccess getUserAccess() {
        return userAccess;
    }

    /**
     * The boolean getters use the is prefix, while the object getters use get.
     */
    public boolean isAllowLogin() {
        return allowLogin;
    }

    public boolean isConfirmationOncePerSession() {
        return confirmationOncePerSession;
    }

    public boolean isDefined() {
        return defined;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isRequireAuthenticationForDeviceConfirmation() {
        return requireAuthenticationForDeviceConfirmation;
    }

    public boolean isRequireTrustedDeviceForLogin() {
        return requireTrustedDeviceForLogin;
    }

    public boolean isSkipConfirmationForTrustedDevices() {
        return skipConfirmationForTrustedDevices;
    }

    public boolean isUseIpWhitelist() {
        return useIpWhitelist;
    }

    /**
     * Setters assign without copying or checking, and passing null clears an object field.
     */
    public void setAccessPassword(final PasswordTypeVO accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setAllowLogin(final boolean allowLogin) {
        this.allowLogin = allowLogin;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setConfirmation(final CredentialsConfigurationDTO confirmation) {
        this.confirmation = confirmation;
    }

    public void setConfirmationOncePerSession(final boolean confirmationOncePerSession) {
        this.confirmationOncePerSession = confirmationOncePerSession;
    }

    public void setDefaultPrincipalType(final PrincipalTypeVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setDefined(final boolean defined) {
        this.defined = defined;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The given set itself is kept, so later changes the caller makes to it show up here.
     */
    public void setIdentityProviders(final Set<IdentityProviderVO> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setIpWhitelist(final String ipWhitelist) {
        this.ipWhitelist = ipWhitelist;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setLoginConfirmation(final CredentialsConfigurationDTO loginConfirmation) {
        this.loginConfirmation = loginConfirmation;
    }

    /**
     * payment and pos can be given the same instance, and edits made through either getter would
     * then affect both.
     */
    public void setPayment(final PaymentPrincipalsConfigurationDTO payment) {
        this.payment = payment;
    }

    public void setPinConfiguration(final PinChannelConfigurationDTO pinConfiguration) {
        this.pinConfiguration = pinConfiguration;
    }

    public void setPos(final PaymentPrincipalsConfigurationDTO pos) {
        this.pos = pos;
    }

    /**
     * Accepts any Collection, and a List containing duplicates is kept as is.
     */
    public void setPrincipalTypes(final Collection<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setPrincipalTypesAllowingQrCode(final Set<PrincipalTypeVO> principalTypesAllowingQrCode) {
        this.principalTypesAllowingQrCode = principalTypesAllowingQrCode;
    }

    public void setRegistrationWithIdentityProviders(final RegistrationWithIdentityProviders registrationWithIdentityProviders) {
        this.registrationWithIdentityProviders = registrationWithIdentityProviders;
    }

    public void setRequireAuthenticationForDeviceConfirmation(final boolean requireAuthenticationForDeviceConfirmation) {
        this.requireAuthenticationForDeviceConfirmation = requireAuthenticationForDeviceConfirmation;
    }

    public void setRequireTrustedDeviceForLogin(final boolean requireTrustedDeviceForLogin) {
        this.requireTrustedDeviceForLogin = requireTrustedDeviceForLogin;
    }

    public void setSessionTimeout(final TimeIntervalDTO sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setSkipConfirmationForTrustedDevices(final boolean skipConfirmationForTrustedDevices) {
        this.skipConfirmationForTrustedDevices = skipConfirmationForTrustedDevices;
    }

    /**
     * Accepts null, which the getter then returns unchanged.
     */
    public void setTrustedDeviceOnStartup(final Integer trustedDeviceOnStartup) {
        this.trustedDeviceOnStartup = trustedDeviceOnStartup;
    }

    public void setUseIpWhitelist(final boolean useIpWhitelist) {
        this.useIpWhitelist = useIpWhitelist;
    }

    public void setUserAccess(final UserChannelAccess userAccess) {
        this.userAccess = userAccess;
    }
}
