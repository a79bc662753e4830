/*
 * Persists a PIN row in pins that ties a user to the credential context the PIN was set up in:
 * access client, channel, account type, principal type, password type, token, trusted device,
 * mobile phone and custom field value. All of these are lazy many-to-one references. It implements
 * DelegatingMutableUserPrincipal through interface getters and setters that map onto these same
 * fields. getUser/setUser and getBasicUser/setBasicUser share one user field, and
 * getCustomFieldValue/getUserCustomFieldvalue share another. The network is not stored but read
 * through the user. Failed logs and sessions are inverse collections, owned by the pin field on
 * FailedDevicePinLog and on Session.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.UserCustomFieldValue;

/**
 * A PIN defined by a user in a device, used to log in on that device
 */
@Entity
@Table(name = "pins")
public class Pin extends NamedEntity implements DelegatingMutableUserPrincipal {

    private static final long serialVersionUID = 1L;

    /**
     * Like the other many-to-one references in this class, it is fetched lazily, so reading it may
     * need an open persistence context.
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
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Inverse side owned by FailedDevicePinLog.pin. The set starts empty, and changes to it do not
     * write the link.
     */
    @OneToMany(mappedBy = "pin")
    private Set<FailedDevicePinLog> failedLogs = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "password_type_id")
    private PasswordType passwordType;

    @Basic
    @Column(name = "pin_principal")
    private String pinPrincipal;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

    /**
     * Inverse side owned by Session.pin, whose pin_id join column holds the link, so adding a
     * session here alone does not set that column.
     */
    @OneToMany(mappedBy = "pin")
    private Set<Session> sessions = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_id")
    private Token token;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id")
    private TrustedDevice trustedDevice;

    /**
     * Backs both getUser/setUser and getBasicUser/setBasicUser, so either pair reads and writes
     * the same reference.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    /**
     * Backs both the interface's getCustomFieldValue/setCustomFieldValue and
     * getUserCustomFieldvalue/setUserCustomFieldvalue.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_custom_fieldvalue_id")
    private UserCustomFieldValue userCustomFieldvalue;

    @Basic
    @Column(name = "value")
    private String value;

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
        return user;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return userCustomFieldvalue;
    }

    public Date getDate() {
        return date;
    }

    public Set<FailedDevicePinLog> getFailedLogs() {
        return failedLogs;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        // The network is not stored on the pin but read through the user. The user must therefore
        // be set before this is called, or a NullPointerException follows, and with lazy loading
        // the call may also fetch the user.
        return user.getNetwork();
    }

    public PasswordType getPasswordType() {
        return passwordType;
    }

    public String getPinPrincipal() {
        return pinPrincipal;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public Set<Session> getSessions() {
        return sessions;
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return trustedDevice;
    }

    public BasicUser getUser() {
        return user;
    }

    public UserCustomFieldValue getUserCustomFieldvalue() {
        return userCustomFieldvalue;
    }

    public String getValue() {
        return value;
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
        this.user = value;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    @Override
    public void setCustomFieldValue(final UserCustomFieldValue value) {
        this.userCustomFieldvalue = value;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setFailedLogs(final Set<FailedDevicePinLog> failedLogs) {
        this.failedLogs = failedLogs;
    }

    @Override
    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPasswordType(final PasswordType passwordType) {
        this.passwordType = passwordType;
    }

    public void setPinPrincipal(final String pinPrincipal) {
        this.pinPrincipal = pinPrincipal;
    }

    @Override
    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setSessions(final Set<Session> sessions) {
        this.sessions = sessions;
    }

    @Override
    public void setToken(final Token token) {
        this.token = token;
    }

    @Override
    public void setTrustedDevice(final TrustedDevice trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    public void setUserCustomFieldvalue(final UserCustomFieldValue userCustomFieldvalue) {
        this.userCustomFieldvalue = userCustomFieldvalue;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
