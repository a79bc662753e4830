/*
 * Records one execution of a custom operation that hands the user to an external site, in the
 * external_redirect_executions table. Along with the operation, user, date, remote address,
 * verification token and a serialized parameter context, it keeps the principal details of whoever
 * started it and exposes them through the user-principal interface, with the logged user serving
 * as that principal's basic user. Its network is derived rather than stored here: from the user
 * when there is one, otherwise from the operation.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;

/**
 * An execution which redirects the user to an external site and waits for its callback
 */
@Entity
@Table(name = "external_redirect_executions")
public class ExternalRedirectExecution extends NetworkedEntity implements DelegatingMutableUserPrincipal, EntityWithParameterStorageContext {

    private static final long serialVersionUID = 1L;

    /**
     * This and the account type, custom field value, mobile phone, principal type, token and
     * trusted device below are the principal's details, read and written through the overridden
     * principal getters and setters.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    /**
     * Holds the parameter storage context as one string; this entity neither parses nor checks it.
     */
    @Basic
    @Column(name = "context")
    private String context;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_value_id")
    private UserCustomFieldValue customFieldValue;

    /**
     * Stored as a full timestamp, date and time.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Backs both getLoggedUser and getBasicUser, and both setters write it, so the two names
     * always agree.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "logged_user_id")
    private BasicUser loggedUser;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    /**
     * Also the fallback source of the network when no user is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "operation_id")
    private CustomOperation operation;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

    /**
     * Kept as a plain string; no format is checked here.
     */
    @Basic
    @Column(name = "remote_address")
    private String remoteAddress;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_id")
    private Token token;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id")
    private TrustedDevice trustedDevice;

    /**
     * The user the operation runs for, kept apart from the logged user; only this one drives
     * getNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    /**
     * Stored as given; this entity neither generates nor compares it.
     */
    @Basic
    @Column(name = "verification_token")
    private String verificationToken;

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
        // Returns the logged user, which is the principal's basic user for this execution.
        return loggedUser;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return customFieldValue;
    }

    public Date getDate() {
        return date;
    }

    public BasicUser getLoggedUser() {
        return loggedUser;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        // The user's network wins whenever a user is set, even over the operation's; with neither
        // a user nor an operation the result is null, so callers must handle an execution without
        // a network.
        if (user != null) {
            return user.getNetwork();
        }
        // Without a user, the execution belongs to the network of its operation
        return operation == null ? null : operation.getNetwork();
    }

    public CustomOperation getOperation() {
        return operation;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public String getRemoteAddress() {
        return remoteAddress;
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

    public String getVerificationToken() {
        return verificationToken;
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
    public void setBasicUser(final BasicUser value) {
        // Writes the same field as setLoggedUser, so whichever of the two is called last decides
        // the value.
        this.loggedUser = value;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    @Override
    public void setContext(final String context) {
        this.context = context;
    }

    @Override
    public void setCustomFieldValue(final UserCustomFieldValue customFieldValue) {
        this.customFieldValue = customFieldValue;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setLoggedUser(final BasicUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    @Override
    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOperation(final CustomOperation operation) {
        this.operation = operation;
    }

    @Override
    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    @Override
    public void setToken(final Token token) {
        this.token = token;
    }

    @Override
    public void setTrustedDevice(final TrustedDevice trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public void setVerificationToken(final String verificationToken) {
        this.verificationToken = verificationToken;
    }

}
