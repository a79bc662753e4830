/*
 * Stores one row of channel_configurations holding the settings a configuration applies to a
 * single channel. These cover login and access rules, principal types offered for identification,
 * payment and receive-payment defaults, password and device requirements, session timeout, an IP
 * whitelist and PIN settings. The overridden getters serve ChannelSettingsAccessor and
 * ChannelAccessAccessor, mostly returning fields as stored; a few derive values or substitute
 * defaults. No setter checks one field against another, so keeping related fields consistent is up
 * to callers. The channel and configuration must both be set before the first insert, because
 * their columns are non-null and never written by updates.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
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
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.system.ChannelAccessAccessor;
import org.alnovel.impl.system.ChannelSettingsAccessor;
import org.alnovel.model.Availability;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.utils.ObjectHelper;

/**
 * Rows mapped by this class carry DEFAULT in the subclass column, so other entity classes can
 * share the table under their own discriminator values. The unique constraint allows at most one
 * row per channel and configuration pair, so inserting a second row for the same pair fails in the
 * database. The entity is marked eligible for the JPA shared cache.
 */
@DiscriminatorValue("DEFAULT")
@DiscriminatorColumn(name = "subclass")
@Entity
@Table(name = "channel_configurations", uniqueConstraints = @UniqueConstraint(columnNames = {
        "channel_id", "configuration_id"
}))
@Cacheable(true)
public class ChannelConfiguration extends BaseEntity implements
        ChannelSettingsAccessor, ChannelAccessAccessor {
    // Fixes the serialized form of instances. Changing it makes previously serialized instances
    // unreadable.
    static final long serialVersionUID = 4636421234758561441L;

    // The column is excluded from UPDATE statements, so reassigning the channel after insert has
    // no effect on the stored row. Moving settings to another channel means creating a new row.
    @ReadOnlyFromDTO(onInsert = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id", updatable = false, nullable = false)
    private Channel channel;

    // Like channel, this link is written only on insert. getNetwork dereferences it, so it must be
    // set before that getter is called.
    @ReadOnlyFromDTO(onInsert = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", updatable = false, nullable = false)
    private Configuration configuration;

    @Basic
    @Column(name = "defined", nullable = false)
    private boolean defined;

    @Basic
    @Column(name = "locked", nullable = false)
    private boolean locked;

    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled;

    // Stored by constant name, so renaming a UserChannelAccess constant leaves existing rows
    // unreadable. The same holds for every enum column below.
    @Basic
    @Column(name = "user_access")
    @Enumerated(EnumType.STRING)
    private UserChannelAccess userAccess;

    @Basic
    @Column(name = "allow_login", nullable = false)
    private boolean allowLogin;

    // Each principal type set has its own join table. A type can therefore sit in several sets
    // without those sets affecting each other.
    @ManyToMany
    @JoinTable(name = "channels_principal_types", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypes = new HashSet<PrincipalType>();

    // Kept separately from principalTypes. Nothing here requires the default to be a member of
    // that set.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "default_principal_type_id")
    private PrincipalType defaultPrincipalType;

    // Starts as an empty set, so new instances never return null here unless a setter passes null.
    @ManyToMany
    @JoinTable(name = "channel_configurations_identity_providers", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "identity_provider_id"))
    private Set<IdentityProvider> identityProviders = new HashSet<IdentityProvider>();

    // May be null in the database; the getter then reports DISABLED instead.
    @Basic
    @Column(name = "reg_with_id_providers")
    @Enumerated(EnumType.STRING)
    private RegistrationWithIdentityProviders registrationWithIdentityProviders;

    @ManyToMany
    @JoinTable(name = "channels_payment_principal_types", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> paymentPrincipalTypes = new HashSet<PrincipalType>();

    @ManyToMany
    @JoinTable(name = "channels_principals_allowing_qr_code", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> principalTypesAllowingQrCode = new HashSet<PrincipalType>();

    @Basic
    @Column(name = "autocomplete_on_payment")
    private boolean autocompleteOnPayment;

    @Basic
    @Column(name = "allow_scan_qr_code_on_receive_payment")
    private boolean allowScanQrCodeOnReceivePayment;

    @Basic
    @Column(name = "allow_scan_qr_code_on_payment")
    private boolean allowScanQrCodeOnPayment;

    @Basic
    @Column(name = "skip_confirmation_for_trusted_devices")
    private boolean skipConfirmationForTrustedDevices;

    @Basic
    @Column(name = "require_authentication_for_device_confirmation")
    private boolean requireAuthenticationForDeviceConfirmation;

    @Basic
    @Column(name = "require_trusted_device_for_login")
    private boolean requireTrustedDeviceForLogin;

    @Basic
    @Column(name = "contacts_on_payment")
    private boolean contactsOnPayment;

    // This default identification method and the one for receiving payments are independent
    // columns, and each may be null.
    @Basic
    @Column(name = "def_pmt_id_method")
    @Enumerated(EnumType.STRING)
    private IdentificationMethod defaultPaymentIdMethod;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "default_payment_principal_type_id")
    private PrincipalType defaultPaymentPrincipalType;

    @ManyToMany
    @JoinTable(name = "channels_receive_principal_types", joinColumns = @JoinColumn(name = "channel_configuration_id"), inverseJoinColumns = @JoinColumn(name = "principal_type_id"))
    private Set<PrincipalType> receivePaymentPrincipalTypes = new HashSet<PrincipalType>();

    @Basic
    @Column(name = "autocomplete_on_receive_payment")
    private boolean autocompleteOnReceivePayment;

    @Basic
    @Column(name = "contacts_on_receive_payment")
    private boolean contactsOnReceivePayment;

    @Basic
    @Column(name = "def_rec_pmt_id_method")
    @Enumerated(EnumType.STRING)
    private IdentificationMethod defaultReceivePaymentIdMethod;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "default_receive_principal_type_id")
    private PrincipalType defaultReceivePaymentPrincipalType;

    // The access, secondary and confirmation passwords are three separate optional links to
    // password types. Each may be null independently of the others.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_password_id")
    private PasswordType accessPassword;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "secondary_password_id")
    private PasswordType secondaryPassword;

    // DISABLED is only the starting value for new instances. A row loaded with a null column
    // overwrites it with null, which is why the getter applies the default again.
    @Basic
    @Column(name = "secondary_device_availability")
    @Enumerated(EnumType.STRING)
    private Availability secondaryDeviceAvailability = Availability.DISABLED;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "confirmation_password_id")
    private PasswordType confirmationPassword;

    // Also defaults to DISABLED for new instances. Unlike the secondary device setting, its getter
    // returns the stored value as-is, so a null column reaches callers as null.
    @Basic
    @Column(name = "confirmation_device_availability")
    @Enumerated(EnumType.STRING)
    private Availability confirmationDeviceAvailability = Availability.DISABLED;

    @Basic
    @Column(name = "confirmation_once_per_session", nullable = false)
    private boolean confirmationOncePerSession;

    // Maps the embedded interval's amount and field properties onto session_timeout_amount and
    // session_timeout_field. Other embeddings of TimeInterval in this table therefore do not clash
    // with these columns.
    @Embedded
    @AttributeOverrides( {
            @AttributeOverride(name = "amount", column = @Column(name = "session_timeout_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "session_timeout_field")) })
    private TimeInterval sessionTimeout;

    // Presence of this link alone is what turns IP whitelisting on, as isUseIpWhitelist shows. No
    // separate flag is stored.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "whitelist_id")
    private InternetAddressList whitelist;

    // The PIN settings are stored as columns of this same row rather than in their own table.
    @Embedded
    private PinChannelConfiguration pinConfiguration;

    @Override
    public PasswordType getAccessPassword() {
        return accessPassword;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    // Not part of either accessor interface. Access to the configuration goes through this entity
    // itself.
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public Availability getConfirmationDeviceAvailability() {
        // May return null for rows whose column is empty, since no default is applied here.
        return confirmationDeviceAvailability;
    }

    @Override
    public PasswordType getConfirmationPassword() {
        return confirmationPassword;
    }

    @Override
    public IdentificationMethod getDefaultPaymentIdMethod() {
        return defaultPaymentIdMethod;
    }

    @Override
    public PrincipalType getDefaultPaymentPrincipalType() {
        return defaultPaymentPrincipalType;
    }

    @Override
    public PrincipalType getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    @Override
    public IdentificationMethod getDefaultReceivePaymentIdMethod() {
        return defaultReceivePaymentIdMethod;
    }

    @Override
    public PrincipalType getDefaultReceivePaymentPrincipalType() {
        return defaultReceivePaymentPrincipalType;
    }

    @Override
    public Set<IdentityProvider> getIdentityProviders() {
        return identityProviders;
    }

    // Returns the address text of the whitelist, or null when no whitelist is linked. Callers
    // cannot tell an absent whitelist from one whose addresses are null without also calling
    // isUseIpWhitelist.
    public String getIpWhitelist() {
        return whitelist == null ? null : whitelist.getAddresses();
    }

    // Delegates to the owning configuration. Calling this before setConfiguration, or with a null
    // configuration, throws NullPointerException.
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    @Override
    public Set<PrincipalType> getPaymentPrincipalTypes() {
        return paymentPrincipalTypes;
    }

    @Override
    public PinChannelConfiguration getPinConfiguration() {
        return pinConfiguration;
    }

    @Override
    public Set<PrincipalType> getPrincipalTypes() {
        return principalTypes;
    }

    @Override
    public Set<PrincipalType> getPrincipalTypesAllowingQrCode() {
        return principalTypesAllowingQrCode;
    }

    @Override
    public Set<PrincipalType> getReceivePaymentPrincipalTypes() {
        return receivePaymentPrincipalTypes;
    }

    // Passes the stored value and DISABLED to ObjectHelper.defaultValue. A row saved without this
    // column thus reads as DISABLED rather than null.
    @Override
    public RegistrationWithIdentityProviders getRegistrationWithIdentityProviders() {
        return ObjectHelper.defaultValue(registrationWithIdentityProviders,
                RegistrationWithIdentityProviders.DISABLED);
    }

    // Applies the same fallback as the registration setting. This covers rows loaded with a null
    // column, where the field initializer no longer holds.
    @Override
    public Availability getSecondaryDeviceAvailability() {
        return ObjectHelper.defaultValue(secondaryDeviceAvailability,
                Availability.DISABLED);
    }

    @Override
    public PasswordType getSecondaryPassword() {
        return secondaryPassword;
    }

    @Override
    public TimeInterval getSessionTimeout() {
        return sessionTimeout;
    }

    @Override
    public UserChannelAccess getUserAccess() {
        return userAccess;
    }

    @Override
    public InternetAddressList getWhitelist() {
        return whitelist;
    }

    // Not declared by either accessor interface, unlike most boolean getters here. The defined,
    // enabled and locked flags below are likewise only reachable through this class.
    public boolean isAllowLogin() {
        return allowLogin;
    }

    @Override
    public boolean isAllowScanQrCodeOnPayment() {
        return allowScanQrCodeOnPayment;
    }

    @Override
    public boolean isAllowScanQrCodeOnReceivePayment() {
        return allowScanQrCodeOnReceivePayment;
    }

    @Override
    public boolean isAutocompleteOnPayment() {
        return autocompleteOnPayment;
    }

    @Override
    public boolean isAutocompleteOnReceivePayment() {
        return autocompleteOnReceivePayment;
    }

    @Override
    public boolean isConfirmationOncePerSession() {
        return confirmationOncePerSession;
    }

    @Override
    public boolean isContactsOnPayment() {
        return contactsOnPayment;
    }

    @Override
    public boolean isContactsOnReceivePayment() {
        return contactsOnReceivePayment;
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
        return skipConfirmationForTrustedDevices;
    }

    // Derived rather than stored: true exactly when a whitelist entity is linked. For example,
    // setWhitelist(null) makes it false and setWhitelist(list) makes it true.
    @Override
    public boolean isUseIpWhitelist() {
        return whitelist != null;
    }

    public void setAccessPassword(final PasswordType password) {
        accessPassword = password;
    }

    public void setAllowLogin(final boolean allowLogin) {
        this.allowLogin = allowLogin;
    }

    public void setAllowScanQrCodeOnPayment(
            final boolean allowScanQrCodeOnPayment) {
        this.allowScanQrCodeOnPayment = allowScanQrCodeOnPayment;
    }

    public void setAllowScanQrCodeOnReceivePayment(
            final boolean allowScanQrCodeOnReceivePayment) {
        this.allowScanQrCodeOnReceivePayment = allowScanQrCodeOnReceivePayment;
    }

    public void setAutocompleteOnPayment(final boolean autocompleteOnPayment) {
        this.autocompleteOnPayment = autocompleteOnPayment;
    }

    public void setAutocompleteOnReceivePayment(
            final boolean autocompleteOnReceivePayment) {
        this.autocompleteOnReceivePayment = autocompleteOnReceivePayment;
    }

    // Only effective before the row is first inserted, because the column is not updatable.
    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    // The same insert-only rule as setChannel applies here. This value also decides what
    // getNetwork returns.
    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setConfirmationDeviceAvailability(
            final Availability confirmationDeviceAvailability) {
        this.confirmationDeviceAvailability = confirmationDeviceAvailability;
    }

    public void setConfirmationOncePerSession(
            final boolean confirmationOncePerSession) {
        this.confirmationOncePerSession = confirmationOncePerSession;
    }

    public void setConfirmationPassword(
            final PasswordType confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setContactsOnPayment(final boolean contactsOnPayment) {
        this.contactsOnPayment = contactsOnPayment;
    }

    public void setContactsOnReceivePayment(
            final boolean contactsOnReceivePayment) {
        this.contactsOnReceivePayment = contactsOnReceivePayment;
    }

    public void setDefaultPaymentIdMethod(
            final IdentificationMethod defaultPaymentIdMethod) {
        this.defaultPaymentIdMethod = defaultPaymentIdMethod;
    }

    public void setDefaultPaymentPrincipalType(
            final PrincipalType defaultPaymentPrincipalType) {
        this.defaultPaymentPrincipalType = defaultPaymentPrincipalType;
    }

    public void setDefaultPrincipalType(
            final PrincipalType defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setDefaultReceivePaymentIdMethod(
            final IdentificationMethod defaultReceivePaymentIdMethod) {
        this.defaultReceivePaymentIdMethod = defaultReceivePaymentIdMethod;
    }

    public void setDefaultReceivePaymentPrincipalType(
            final PrincipalType defaultReceivePaymentPrincipalType) {
        this.defaultReceivePaymentPrincipalType = defaultReceivePaymentPrincipalType;
    }

    public void setDefined(final boolean defined) {
        this.defined = defined;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    // Replaces the set reference itself instead of copying entries into the current set. Later
    // changes to the passed set are therefore seen by this entity, and passing null leaves the
    // getter returning null. The other set setters behave the same way.
    public void setIdentityProviders(
            final Set<IdentityProvider> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setPaymentPrincipalTypes(
            final Set<PrincipalType> paymentPrincipalTypes) {
        this.paymentPrincipalTypes = paymentPrincipalTypes;
    }

    // Stores a new empty PinChannelConfiguration when given null, so getPinConfiguration does not
    // return null after this setter has run. Java evaluates the new instance on every call, even
    // when a non-null configuration is passed and the instance is discarded.
    public void setPinConfiguration(final PinChannelConfiguration configuration) {
        pinConfiguration = ObjectHelper.defaultValue(configuration,
                new PinChannelConfiguration());
    }

    public void setPrincipalTypes(final Set<PrincipalType> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setPrincipalTypesAllowingQrCode(
            Set<PrincipalType> principalTypesAllowingQrCode) {
        this.principalTypesAllowingQrCode = principalTypesAllowingQrCode;
    }

    public void setReceivePaymentPrincipalTypes(
            final Set<PrincipalType> receivePaymentPrincipalTypes) {
        this.receivePaymentPrincipalTypes = receivePaymentPrincipalTypes;
    }

    public void setRegistrationWithIdentityProviders(
            RegistrationWithIdentityProviders registrationWithIdentityProviders) {
        this.registrationWithIdentityProviders = registrationWithIdentityProviders;
    }

    public void setRequireAuthenticationForDeviceConfirmation(
            final boolean requireAuthenticationForDeviceConfirmation) {
        this.requireAuthenticationForDeviceConfirmation = requireAuthenticationForDeviceConfirmation;
    }

    public void setRequireTrustedDeviceForLogin(
            boolean requireTrustedDeviceForLogin) {
        this.requireTrustedDeviceForLogin = requireTrustedDeviceForLogin;
    }

    // Accepts null. The getter still reports DISABLED in that case, but the stored column becomes
    // null.
    public void setSecondaryDeviceAvailability(
            final Availability secondaryDeviceAvailability) {
        this.secondaryDeviceAvailability = secondaryDeviceAvailability;
    }

    public void setSecondaryPassword(final PasswordType secondaryPassword) {
        this.secondaryPassword = secondaryPassword;
    }

    // The interval is held by reference and written to the two overridden session timeout columns
    // on flush.
    public void setSessionTimeout(final TimeInterval sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setSkipConfirmationForTrustedDevices(
            final boolean skipConfirmationForTrustedDevices) {
        this.skipConfirmationForTrustedDevices = skipConfirmationForTrustedDevices;
    }

    public void setUserAccess(final UserChannelAccess userAccess) {
        this.userAccess = userAccess;
    }

    // Setting or clearing the whitelist is the only way to switch IP whitelisting on or off. It
    // changes isUseIpWhitelist and getIpWhitelist together.
    public void setWhitelist(final InternetAddressList whitelist) {
        this.whitelist = whitelist;
    }
}
