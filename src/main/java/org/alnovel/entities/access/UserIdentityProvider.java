/*
 * Persistent row in user_identity_providers linking a local user (basicUser) to an identity on an
 * external IdentityProvider. It keeps the remote identifier, name, email and status, plus when and
 * from which address the link was made. The class also implements the principal interfaces it
 * declares. Each principal part (access client, account type, custom field value, mobile phone,
 * network, principal type, token and trusted device) is a separate lazily loaded reference, read
 * and written through the overridden accessors. Nothing is derived: every accessor only reads or
 * writes its own field.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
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
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderStatus;

/**
 * The link between a user and its identity on an external identity provider
 */
@Entity
@Table(name = "user_identity_providers")
public class UserIdentityProvider extends NetworkedEntity implements DefinesNetwork, DelegatingMutableUserPrincipal {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id")
    private TrustedDevice trustedDevice;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "access_client_id")
    private AccessClient accessClient;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    /**
     * The local user this identity belongs to, also exposed as the principal's basic user through
     * getBasicUser.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "basic_user_id")
    private BasicUser basicUser;

    @Basic
    @Column(name = "email")
    private String email;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_value_id")
    private UserCustomFieldValue customFieldValue;

    @Basic
    @Column(name = "identifier")
    private String identifier;

    /**
     * The external provider this row belongs to; identifier, name and email hold the values tied
     * to that provider's identity.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "identity_provider_id")
    private IdentityProvider identityProvider;

    /**
     * TIMESTAMP keeps both the date and the time of the link, alongside linkRemoteAddress recorded
     * for the same event.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "link_date")
    private Date linkDate;

    @Basic
    @Column(name = "link_remote_address")
    private String linkRemoteAddress;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    /**
     * Stored on the row instead of derived from basicUser, so getNetwork answers even when no user
     * is set. Nothing here keeps it in step with the user's own network.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "name")
    private String name;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

    /**
     * Stored as the enum constant's name, so renaming a UserIdentityProviderStatus constant would
     * no longer match the values in existing rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private UserIdentityProviderStatus status;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_id")
    private Token token;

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

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return customFieldValue;
    }

    public String getEmail() {
        return email;
    }

    public String getIdentifier() {
        return identifier;
    }

    public IdentityProvider getIdentityProvider() {
        return identityProvider;
    }

    public Date getLinkDate() {
        return linkDate;
    }

    public String getLinkRemoteAddress() {
        return linkRemoteAddress;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public UserIdentityProviderStatus getStatus() {
        return status;
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return trustedDevice;
    }

    /**
     * The setters store the given value as is, null included, and change no other field. For
     * example, setBasicUser leaves network and accountType untouched.
     */
    @Override
    public void setAccessClient(final AccessClient value) {
        this.accessClient = value;
    }

    @Override
    public void setAccountType(final UserAccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public void setBasicUser(final BasicUser basicUser) {
        this.basicUser = basicUser;
    }

    @Override
    public void setCustomFieldValue(final UserCustomFieldValue customFieldValue) {
        this.customFieldValue = customFieldValue;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public void setIdentityProvider(final IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setLinkDate(final Date linkDate) {
        this.linkDate = linkDate;
    }

    public void setLinkRemoteAddress(final String linkRemoteAddress) {
        this.linkRemoteAddress = linkRemoteAddress;
    }

    @Override
    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    @Override
    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setStatus(final UserIdentityProviderStatus status) {
        this.status = status;
    }

    @Override
    public void setToken(final Token token) {
        this.token = token;
    }

    @Override
    public void setTrustedDevice(final TrustedDevice value) {
        this.trustedDevice = value;
    }

}
