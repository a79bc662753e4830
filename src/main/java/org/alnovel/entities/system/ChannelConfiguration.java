package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.utils.ObjectHelper;

/**
 * Configures a channel for a specific configuration
 * @see Channel
 *
 */
@Entity
@Table(name = "channel_configurations", uniqueConstraints = { @UniqueConstraint(columnNames = { "channel_id", "configuration_id" }) })
@DiscriminatorColumn(name = "subclass")
@DiscriminatorValue("DEFAULT")
@Cacheable
public class ChannelConfiguration extends BaseEntity implements ChannelSettingsAccessor, ChannelAccessAccessor {

    // Changing this value makes previously serialized instances fail to deserialize.
    static final long serialVersionUID = -4841214817418047364L;

    // Not updatable. Changing the channel after insert is not written to the database. Together
    // with the unique constraint, each channel has at most one row per configuration.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Channel channel;

    // Not updatable either. Moving a row to another configuration after insert has no effect in
    // the database.
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Configuration configuration;

    /**
     * Whether instance on channel configuration was defined on this configuration, or inherited from its super configuration
     */
    @Column(name = "defined", nullable = false)
    private boolean defined;

    // Both flags are non-null columns, so a new instance persists false unless set.
    @Column(name = "locked", nullable = false)
    private boolean locked;

    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    /**
     * How end-users access this channel. Applies only to end-user channels
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "user_access")
    private UserChannelAccess userAccess;

    @Column(name = "allow_login", nullable = false)
    private boolean allowLogin;

    // Collections start empty rather than null. The setters below replace the set reference and
    // accept whatever is passed, including null.
    @ManyToMany
    @JoinTable(name = "channels_principal_types", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypes = new HashSet<PrincipalType>();

    /**
     * Which is the default principal type to use when login on this channel.
     * Applies only to member channels
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "default_principal_type_id")
    private PrincipalType defaultPrincipalType;

    // Separate join table from principalTypes, so a principal type can be allowed for login and
    // not for QR codes, or the reverse.
    @ManyToMany
    @JoinTable(name = "channels_principals_allowing_qr_code", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypesAllowingQrCode = new HashSet<PrincipalType>();

    // Starts empty. setIdentityProviders replaces the whole set rather than merging into it.
    @ManyToMany
    @JoinTable(name = "channel_configurations_identity_providers", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "identity_provider_id"))
    private Set<IdentityProvider> identityProviders = new HashSet<IdentityProvider>();

    // Nullable. Read it through the getter to get the DISABLED default.
    @Enumerated(EnumType.STRING)
    @Column(name = "reg_with_id_providers")
    private RegistrationWithIdentityProviders registrationWithIdentityProviders;

    @Column(name = "require_trusted_device_for_login")
    private boolean requireTrustedDeviceForLogin;

    // Nullable Integer, returned as is. Callers must handle null.
    @Column(name = "trusted_device_on_startup")
    private Integer trustedDeviceOnStartup;

    /**
     * Whether users must use their login password when confirming a trusted device confirmation
     */
    @Column(name = "require_authentication_for_device_confirmation")
    private boolean requireAuthenticationForDeviceConfirmation;

    // Prefixes the TimeInterval columns so they cannot clash with any other TimeInterval embedded
    // in this table.
    @AttributeOverrides({
        @AttributeOverride(name = "amount", column =
            @Column(name = "session_timeout_amount")),
        @AttributeOverride(name = "field", column =
            @Column(name = "session_timeout_field")) })
    @Embedded
    private TimeInterval sessionTimeout;

    // The whitelist is linked one-to-one and loaded lazily. Its presence alone drives
    // isUseIpWhitelist.
    @JoinColumn(name = "whitelist_id")
    @OneToOne(fetch = FetchType.LAZY)
    private InternetAddressList whitelist;

    // The same embeddable type is mapped twice, as payment and pos. Each copy needs its own column
    // names, or the two would map to the same columns.
    @AttributeOverrides({
        @AttributeOverride(name = "scanQrCode", column =
            @Column(name = "payment_scan_qr_code")),
        @AttributeOverride(name = "autocomplete", column =
            @Column(name = "payment_autocomplete")),
        @AttributeOverride(name = "contacts", column =
            @Column(name = "payment_contacts")),
        @AttributeOverride(name = "defaultIdMethod", column =
            @Column(name = "payment_default_id_method")) })
    @AssociationOverrides({
        // Each embedded copy needs its own join table and foreign key column, so payment and pos
        // principal types stay separate.
        @AssociationOverride(name = "principalTypes", joinTable =
            @JoinTable(name = "channels_payment_principal_types", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))),
        @AssociationOverride(name = "defaultPrincipalType", joinColumns =
            @JoinColumn(name = "payment_default_principal_type_id")) })
    @Embedded
    private PaymentPrincipalsConfiguration payment = new PaymentPrincipalsConfiguration();

    // Mirrors the payment overrides with a pos_ prefix. Keep the two blocks in step when the
    // embeddable gains fields.
    @AttributeOverrides({
        @AttributeOverride(name = "scanQrCode", column =
            @Column(name = "pos_scan_qr_code")),
        @AttributeOverride(name = "autocomplete", column =
            @Column(name = "pos_autocomplete")),
        @AttributeOverride(name = "contacts", column =
            @Column(name = "pos_contacts")),
        @AttributeOverride(name = "defaultIdMethod", column =
            @Column(name = "pos_default_id_method")) })
    @AssociationOverrides({
        // Separate join table and column from payment, for the same reason as the column overrides
        // above.
        @AssociationOverride(name = "principalTypes", joinTable =
            @JoinTable(name = "channels_pos_principal_types", joinColumns =
                @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))),
        @AssociationOverride(name = "defaultPrincipalType", joinColumns =
            @JoinColumn(name = "pos_default_principal_type_id")) })
    @Embedded
    private PaymentPrincipalsConfiguration pos = new PaymentPrincipalsConfiguration();

    /**
     * Password type used to access from this channel. Applies only to end-user channels
     */
    @JoinColumn(name = "access_password_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private PasswordType accessPassword;

    // No overrides, so the embeddable's own column names are used. They must not clash with the
    // prefixed columns above.
    @Embedded
    private PinChannelConfiguration pinConfiguration = new PinChannelConfiguration();

    // CredentialsConfiguration is also embedded as confirmation, so every one of its columns and
    // associations must be renamed here.
    @AttributeOverrides({
        @AttributeOverride(name = "device", column =
            @Column(name = "login_confirmation_device")),
        @AttributeOverride(name = "totp", column =
            @Column(name = "login_confirmation_totp")) })
    @AssociationOverride(name = "password", joinColumns =
        @JoinColumn(name = "login_confirmation_password_id"))
    @Embedded
    private CredentialsConfiguration loginConfirmation = new CredentialsConfiguration();

    // Counterpart of loginConfirmation with the confirmation_ prefix. A field added to
    // CredentialsConfiguration needs an override in both places.
    @AttributeOverrides({
        @AttributeOverride(name = "device", column =
            @Column(name = "confirmation_device")),
        @AttributeOverride(name = "totp", column =
            @Column(name = "confirmation_totp")) })
    @AssociationOverride(name = "password", joinColumns =
        @JoinColumn(name = "confirmation_password_id"))
    @Embedded
    private CredentialsConfiguration confirmation = new CredentialsConfiguration();

    // Boxed so rows without a value can exist. Read through isConfirmationOncePerSession, which
    // maps null to false.
    @Column(name = "confirmation_once_per_session")
    private Boolean confirmationOncePerSession;

    // Boxed for the same reason, and read through isSkipConfirmationForTrustedDevices.
    @Column(name = "skip_confirmation_for_trusted_devices")
    private Boolean skipConfirmationForTrustedDevices;

    /**
     * Transient attribute, indicating if the current operator can set the defined attribute. Defaults to true
     */
    @Transient
    private boolean canBeDefined = true;

    /**
     * Returns the password type used to access from this channel. Applies only
     * to end-user channels
     */
    @Override
    public PasswordType getAccessPassword() {
        return accessPassword;
    }

    /**
     * Returns the channel being configured
     */
    @Override
    public Channel getChannel() {
        return channel;
    }

    /**
     * Returns the configuration this settings belong to
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the configuration for the confirmation password
     */
    @Override
    public CredentialsConfiguration getConfirmation() {
        // Defaults to a new CredentialsConfiguration built by a constructor reference when the
        // field holds null, which setConfirmation allows. A returned default is not stored in the
        // field, so edits to it are lost unless passed back through setConfirmation.
        return ObjectHelper.defaultValue(confirmation, CredentialsConfiguration::new);
    }

    /**
     * @return The principal type selected by default to identify the user to pay
     */
    public PrincipalType getDefaultPaymentPrincipalType() {
        return getPayment().getDefaultPrincipalType();
    }

    /**
     * Returns the default principal type to use when login on this channel.
     * Applies only to end-user channels
     */
    @Override
    public PrincipalType getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    /**
     * Returns the identity providers that can be linked to an user
     */
    @Override
    public Set<IdentityProvider> getIdentityProviders() {
        return identityProviders;
    }

    /**
     * Returns the internet address filters used on this channel
     */
    public String getIpWhitelist() {
        // Returns null, not an empty string, when no whitelist is linked.
        return whitelist == null ? null : whitelist.getAddresses();
    }

    /**
     * Returns the login confirmation configuration
     */
    @Override
    public CredentialsConfiguration getLoginConfirmation() {
        // Same fallback as getConfirmation. A default returned here is not kept on the entity;
        // changes must go through setLoginConfirmation.
        return ObjectHelper.defaultValue(loginConfirmation, CredentialsConfiguration::new);
    }

    /**
     * Returns the network this channel belongs to
     */
    @Override
    public Network getNetwork() {
        // Reads through the owning configuration, so a configuration must be set first, or this
        // throws NullPointerException.
        return configuration.getNetwork();
    }

    /**
     * Returns the configuration for the QR Payments and other similar general purpose tasks
     */
    @Override
    public PaymentPrincipalsConfiguration getPayment() {
        return payment;
    }

    @Override
    public PinChannelConfiguration getPinConfiguration() {
        return pinConfiguration;
    }

    /**
     * Returns the configuration for the QR Point-of-Sale
     */
    @Override
    public PaymentPrincipalsConfiguration getPos() {
        return pos;
    }

    /**
     * Returns the principal types that can use this channel
     */
    @Override
    public Set<PrincipalType> getPrincipalTypes() {
        return principalTypes;
    }

    /**
     * Returns the principal types that can generate a QR Code
     */
    @Override
    public Set<PrincipalType> getPrincipalTypesAllowingQrCode() {
        return principalTypesAllowingQrCode;
    }

    @Override
    public RegistrationWithIdentityProviders getRegistrationWithIdentityProviders() {
        // The column is nullable, and a null value is reported as DISABLED rather than null.
        return ObjectHelper.defaultValue(registrationWithIdentityProviders, RegistrationWithIdentityProviders.DISABLED);
    }

    /**
     * Returns the default time out to when using this channel
     */
    @Override
    public TimeInterval getSessionTimeout() {
        return sessionTimeout;
    }

    @Override
    public Integer getTrustedDeviceOnStartup() {
        return trustedDeviceOnStartup;
    }

    /**
     * Returns how the users access this channel
     */
    @Override
    public UserChannelAccess getUserAccess() {
        return userAccess;
    }

    /**
     * Returns the internet address filters used on this channel
     */
    @Override
    public InternetAddressList getWhitelist() {
        return whitelist;
    }

    /**
     * Returns whether login is allowed for the current configuration
     */
    public boolean isAllowLogin() {
        return allowLogin;
    }

    // Transient, so this is not persisted. Every instance loaded from the database starts as true
    // until setCanBeDefined is called.
    public boolean isCanBeDefined() {
        return canBeDefined;
    }

    @Override
    public boolean isConfirmationOncePerSession() {
        // The column is a nullable Boolean, so a null stored value reads as false. The setter
        // takes a primitive, so null can only come from an existing row.
        return Boolean.TRUE.equals(confirmationOncePerSession);
    }

    /**
     * Whether instance on channel configuration was defined on this configuration, or inherited from its super configuration
     */
    public boolean isDefined() {
        return defined;
    }

    /**
     * Returns whether this channel is enabled for the given configuration
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isRequireAuthenticationForDeviceConfirmation() {
        return requireAuthenticationForDeviceConfirmation;
    }

    @Override
    public boolean isRequireTrustedDeviceForLogin() {
        return requireTrustedDeviceForLogin;
    }

    @Override
    public boolean isSkipConfirmationForTrustedDevices() {
        // A null column value reads as false, as in isConfirmationOncePerSession.
        return Boolean.TRUE.equals(skipConfirmationForTrustedDevices);
    }

    @Override
    public boolean isUseIpWhitelist() {
        // The IP whitelist is in use exactly when a whitelist entity is linked. There is no
        // separate flag, so clearing the link with setWhitelist(null) turns the filter off.
        return whitelist != null;
    }

    /**
     * Sets the password type used to access from this channel. Applies only
     * to end-user channels
     */
    public void setAccessPassword(final PasswordType accessPassword) {
        this.accessPassword = accessPassword;
    }

    /**
     * Sets whether login is allowed for the current configuration
     */
    public void setAllowLogin(final boolean allowLogin) {
        this.allowLogin = allowLogin;
    }
    public void setCanBeDefined(final boolean canBeDefined) {
        this.canBeDefined = canBeDefined;
    }

    /**
     * Sets the channel being configured
     */
    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    /**
     * Sets the configuration this settings belong to
     */
    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Sets the configuration for the confirmation password
     */
    public void setConfirmation(final CredentialsConfiguration confirmation) {
        // May store null; getConfirmation then supplies a default.
        this.confirmation = confirmation;
    }

    // Stores a non-null value because the parameter is primitive.
    public void setConfirmationOncePerSession(final boolean confirmationOncePerSession) {
        this.confirmationOncePerSession = confirmationOncePerSession;
    }

    /**
     * Sets the default principal type to use when login on this channel.
     * Applies only to end-user channels
     */
    public void setDefaultPrincipalType(final PrincipalType defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    /**
     * Sets whether instance on channel configuration was defined on this configuration, or inherited from its super configuration
     */
    public void setDefined(final boolean defined) {
        this.defined = defined;
    }
    /**
     * Sets whether this channel is enabled for the given configuration
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the identity providers that can be linked to an user
     */
    public void setIdentityProviders(final Set<IdentityProvider> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    // May store null; getLoginConfirmation then supplies a default.
    public void setLoginConfirmation(final CredentialsConfiguration loginConfirmation) {
        this.loginConfirmation = loginConfirmation;
    }

    /**
     * Sets the configuration for the QR Payments and other similar general
     * purpose tasks
     */
    public void setPayment(final PaymentPrincipalsConfiguration payment) {
        // Stores the argument as given. A null replaces the embedded instance created at
        // construction.
        this.payment = payment;
    }

    public void setPinConfiguration(final PinChannelConfiguration pinConfiguration) {
        // Unlike setConfirmation and setLoginConfirmation, this setter never stores null: a null
        // argument is replaced by a new PinChannelConfiguration. getPinConfiguration therefore
        // returns the field without a fallback.
        this.pinConfiguration = ObjectHelper.defaultValue(pinConfiguration, new PinChannelConfiguration());
    }

    /**
     * Sets the configuration for the QR Point-of-Sale
     */
    public void setPos(final PaymentPrincipalsConfiguration pos) {
        // Stores the argument as given, like setPayment.
        this.pos = pos;
    }
    /**
     * Sets the principal types that can use this channel
     */
    public void setPrincipalTypes(final Set<PrincipalType> principalTypes) {
        this.principalTypes = principalTypes;
    }

    /**
     * Sets the principal types that can generate a QR Code
     */
    public void setPrincipalTypesAllowingQrCode(final Set<PrincipalType> principalTypesAllowingQrCode) {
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

    /**
     * Sets the default time out to when using this channel
     */
    public void setSessionTimeout(final TimeInterval sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    // Stores a non-null value because the parameter is primitive.
    public void setSkipConfirmationForTrustedDevices(final boolean skipConfirmationForTrustedDevices) {
        this.skipConfirmationForTrustedDevices = skipConfirmationForTrustedDevices;
    }

    public void setTrustedDeviceOnStartup(final Integer trustedDeviceOnStartup) {
        this.trustedDeviceOnStartup = trustedDeviceOnStartup;
    }

    /**
     * Sets how the users access this channel
     */
    public void setUserAccess(final UserChannelAccess users) {
        userAccess = users;
    }

    /**
     * Sets the internet address filters used on this channel
     */
    public void setWhitelist(final InternetAddressList whitelist) {
        this.whitelist = whitelist;
    }
}
