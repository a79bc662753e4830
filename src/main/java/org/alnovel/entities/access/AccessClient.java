package org.alnovel.entities.access;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.clients.AccessClientStatus;

/**
 * An access client of a user, identified by a token.
 */
@Entity
@Table(name = "access_clients", indexes = {@Index(columnList = "token", name = "ix_access_clients_token", unique = true),
        @Index(columnList = "user_id, activation_code", name = "ix_access_clients_activation_code", unique = true)})
public class AccessClient extends NamedEntity implements UserPrincipal {

    static final long serialVersionUID = 3564975044462728984L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    private User user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private AccessClientPrincipalType type;

    // Stored as the enum constant name, so renaming an AccessClientStatus constant breaks rows
    // that hold the old name.
    @Column(name = "status", length = 100, nullable = false)
    @Enumerated(EnumType.STRING)
    @ReadOnlyFromDTO
    private AccessClientStatus status;

    /**
     * When the activation code was set
     */
    @Column(name = "activation_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date activationDate;

    // Unique only together with the owner user, via ix_access_clients_activation_code, so two
    // users may hold the same code.
    @Column(name = "activation_code")
    private String activationCode;

    // The ix_access_clients_token index makes each token unique across all access clients.
    @Column(name = "token")
    private String token;

    @OneToMany(mappedBy = "accessClient", cascade = CascadeType.REMOVE)
    private Set<Session> sessions;

    @OneToMany(mappedBy = "accessClient", cascade = CascadeType.REMOVE)
    private Set<ExternalRedirectExecution> externalRedirectExecutions;

    // Logs are loaded newest first and are removed together with the client.
    @OneToMany(mappedBy = "accessClient", cascade = CascadeType.REMOVE)
    @OrderBy("date DESC")
    private List<AccessClientLog> logs;

    // No cascade is declared, so the address list is not removed or saved together with the
    // client.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "whitelist_id")
    private InternetAddressList whitelist;

    // Unlike sessions, redirect executions, logs and pins, transactions are not cascaded on
    // removal, so deleting a client leaves its transactions in place.
    @OneToMany(mappedBy = "accessClient")
    private Set<Transaction> transactions;

    @OneToMany(mappedBy = "accessClient", cascade = CascadeType.REMOVE)
    private Set<Pin> pins;

    /**
     * Returns this access client itself.
     */
    @Override
    public AccessClient getAccessClient() {
        return this;
    }

    /**
     * Returns the generated token for the user client
     */
    public String getAccessClientToken() {
        return token;
    }

    /**
     * Access clients have no account type.
     *
     * @return null
     */
    @Override
    public UserAccountType getAccountType() {
        return null;
    }

    /**
     * The activation code of this client
     */
    public String getActivationCode() {
        return activationCode;
    }

    /**
     * The date of when the activation code was created
     */
    public Date getActivationDate() {
        return activationDate;
    }

    /**
     * Returns the owner user.
     */
    @Override
    public BasicUser getBasicUser() {
        return getUser();
    }

    /**
     * Access clients have no custom field value.
     */
    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    /**
     * Return the string representation of the ip address white list. If the
     * list is null, returns null too.
     */
    public String getIpWhitelist() {
        // Returns null, not an empty string, when no whitelist is linked.
        return whitelist == null ? null : whitelist.getAddresses();
    }

    /**
     * The list of the processed requests logs
     */
    public List<AccessClientLog> getLogs() {
        return logs;
    }

    /**
     * Access clients have no mobile phone.
     */
    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public Network getNetwork() {
        // Dereferences the owner without a check, so this throws a NullPointerException on a
        // client whose user has not been set yet.
        return getUser().getNetwork();
    }

    /**
     * Access clients have no principal value.
     */
    @Override
    public String getPrincipal() {
        return null;
    }

    /**
     * Returns the access client type.
     */
    @Override
    public PrincipalType getPrincipalType() {
        return getType();
    }

    public AccessClientStatus getStatus() {
        return status;
    }

    /**
     * Access clients have no token principal.
     */
    @Override
    public Token getToken() {
        return null;
    }

    /**
     * Access clients have no trusted device.
     */
    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public AccessClientPrincipalType getType() {
        return type;
    }

    /**
     * Returns the owner user of the client
     */
    public User getUser() {
        return user;
    }

    public InternetAddressList getWhitelist() {
        return whitelist;
    }

    /**
     * Whether whitelisting is being used or not
     */
    public boolean isUseIpWhitelist() {
        // Whitelisting is tied to whether a list is linked, not to its contents; an attached list
        // with no addresses still counts as in use.
        return whitelist != null;
    }

    // The generated token lives in the token field, but getToken() refers to the Token principal
    // and always returns null; use getAccessClientToken() to read this value.
    public void setAccessClientToken(final String accessClientToken) {
        token = accessClientToken;
    }

    public void setActivationCode(final String activationCode) {
        this.activationCode = activationCode;
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setLogs(final List<AccessClientLog> logs) {
        this.logs = logs;
    }

    public void setStatus(final AccessClientStatus status) {
        this.status = status;
    }

    public void setType(final AccessClientPrincipalType type) {
        this.type = type;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    public void setWhitelist(final InternetAddressList whitelist) {
        this.whitelist = whitelist;
    }

}
