/*
 * JPA entity for a row in sessions, holding the session token string, creation date, remote
 * address, source, timeout and the credential context the login used. That context covers the
 * access client, channel, principal type, pin, token, trusted device, identity provider, mobile
 * phone, custom field value and account type, through which it implements
 * DelegatingMutableUserPrincipal. The logged basic user and the user live in two columns but are
 * set together: setBasicUser derives user from basicUser.getUser(), and setUser delegates to it,
 * so this class offers no way to set them apart. The network is read through user. Two flags track
 * whether a login confirmation is still pending and whether it was validated.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.server.model.access.login.SessionSource;

/**
 * A session of a logged user, identified by a session token
 */
@Entity
@Table(name = "sessions")
public class Session extends NetworkedEntity implements DelegatingMutableUserPrincipal {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "basic_user_id")
    private BasicUser basicUser;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    /**
     * Primitive, so it starts false on a new session until setConfirmationValidated(true) is
     * called.
     */
    @Basic
    @Column(name = "confirmation_validated")
    private boolean confirmationValidated;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_value_id")
    private UserCustomFieldValue customFieldValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "identity_provider_id")
    private IdentityProvider identityProvider;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    /**
     * Primitive, so a new session is not pending until setPendingLoginConfirmation(true) is
     * called. isPendingSecondaryPassword reads this same flag.
     */
    @Basic
    @Column(name = "pending_login_confirmation")
    private boolean pendingLoginConfirmation;

    /**
     * Owning side of Pin.sessions: this pin_id column is what persists the link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pin_id")
    private Pin pin;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;

    /**
     * The overrides replace whatever column names TimeInterval declares for amount and field with
     * these session-specific ones.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "session_timeout_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "session_timeout_field")) })
    private TimeInterval sessionTimeout;

    /**
     * Plain string column, and this class neither generates nor checks the token.
     */
    @Basic
    @Column(name = "session_token")
    private String sessionToken;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "source")
    private SessionSource source;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_id")
    private Token token;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id")
    private TrustedDevice trustedDevice;

    /**
     * Written only through setBasicUser, which copies basicUser.getUser() here, because this class
     * has no setter that takes a User.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    @Override
    public AccessClient getAccessClient() {
        return accessClient;
    }

    @Override
    public UserAccountType getAccountType() {
        return accountType;
    }

    @Override
    public BasicUser getBasicUser() {
        return basicUser;
    }

    public Channel getChannel() {
        return channel;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return customFieldValue;
    }

    public IdentityProvider getIdentityProvider() {
        return identityProvider;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        // The network comes from user, not basicUser, so setBasicUser must have run with a
        // non-null value first. Otherwise user is null and this throws a NullPointerException.
        return user.getNetwork();
    }

    public Pin getPin() {
        return pin;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principalType;
    }

    /**
     * @return The session properties, backed by this session
     */
    public SessionProperties getProperties() {
        // Builds a new SessionProperties around this instance on each call, so callers get a fresh
        // wrapper every time rather than a cached one.
        return new SessionProperties(this);
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public TimeInterval getSessionTimeout() {
        return sessionTimeout;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public SessionSource getSource() {
        return source;
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return trustedDevice;
    }

    public User getUser() {
        return user;
    }

    public boolean isConfirmationValidated() {
        return confirmationValidated;
    }

    public boolean isPendingLoginConfirmation() {
        return pendingLoginConfirmation;
    }

    /**
     * @return Whether the session still awaits the login confirmation, formerly known as the
     *         secondary password
     */
    public boolean isPendingSecondaryPassword() {
        // Gives the same result as isPendingLoginConfirmation, since both read one flag.
        return isPendingLoginConfirmation();
    }

    @Override
    public void setAccessClient(final AccessClient accessClient) {
        this.accessClient = accessClient;
    }

    @Override
    public void setAccountType(final UserAccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public void setBasicUser(final BasicUser basicUser) {
        // Assigning both fields here keeps user consistent with basicUser, and passing null clears
        // both.
        this.basicUser = basicUser;
        // The user is the logged user itself, or the owner of the logged operator
        this.user = basicUser == null ? null : basicUser.getUser();
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public void setConfirmationValidated(final boolean confirmationValidated) {
        this.confirmationValidated = confirmationValidated;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void setCustomFieldValue(final UserCustomFieldValue customFieldValue) {
        this.customFieldValue = customFieldValue;
    }

    public void setIdentityProvider(final IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }

    @Override
    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPendingLoginConfirmation(final boolean pendingLoginConfirmation) {
        this.pendingLoginConfirmation = pendingLoginConfirmation;
    }

    public void setPin(final Pin pin) {
        this.pin = pin;
    }

    @Override
    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setSessionTimeout(final TimeInterval sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSource(final SessionSource source) {
        this.source = source;
    }

    @Override
    public void setToken(final Token token) {
        this.token = token;
    }

    @Override
    public void setTrustedDevice(final TrustedDevice trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    /**
     * Sets the logged user or operator, the same as {@link #setBasicUser(BasicUser)}
     */
    public void setUser(final BasicUser user) {
        // Takes a BasicUser, so it also overwrites basicUser, and user then becomes that value's
        // getUser().
        setBasicUser(user);
    }

}
