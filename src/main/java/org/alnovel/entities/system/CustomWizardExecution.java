/*
 * Persists the state of one run of a custom wizard: the wizard, the user it concerns, the logged
 * user, channel, access client, device, remote address, a date, a key and a context string. It
 * also acts as a principal holder, mapping the principal accessors to its own columns, and as the
 * owner of one-time passwords, which it binds to itself through setAsOwnerFor and the otps link.
 * The parameter storage is transient, so it is not saved with the row and has to be set again on
 * each loaded instance, while the context column is what persists.
 */
package org.alnovel.entities.system;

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
import javax.persistence.Transient;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.OtpOwner;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.DelegatingMutableUserPrincipal;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.server.utils.ObjectParameterStorage;

/**
 * An execution of a custom wizard, holding its current state
 */
@Entity
@Table(name = "custom_wizard_executions")
public class CustomWizardExecution extends NetworkedEntity implements DefinesNetwork, DelegatingMutableUserPrincipal, EntityWithParameterStorageContext, OtpOwner {

    private static final long serialVersionUID = 1L;

    /**
     * The storage of the wizard parameters, backed by the context
     */
    @Transient
    private ObjectParameterStorage storage;

    /**
     * Like every many-to-one here, this link is lazy and nullable, since no join column sets
     * nullable=false, so any of them may be absent at a given point of a run.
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
     * A plain string column that other code reaches through the overridden getContext and
     * setContext.
     */
    @Basic
    @Column(name = "context")
    private String context;

    /**
     * Only a user custom field value can be linked here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_value_id")
    private UserCustomFieldValue customFieldValue;

    /**
     * Mapped as TIMESTAMP, so both the date and the time of day survive a save and reload.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * Free text; nothing in this class generates it, checks it or makes it unique.
     */
    @Basic
    @Column(name = "key")
    private String key;

    /**
     * getBasicUser and setBasicUser also read and write this field, so both pairs of accessors
     * share it and a change through either one is seen by the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "logged_user_id")
    private BasicUser loggedUser;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Primitive boolean, so a new execution starts as not notified.
     */
    @Basic
    @Column(name = "notified")
    private boolean notified;

    /**
     * Inverse side keyed by Otp.wizardExecution; setAsOwnerFor sets that field, which is what
     * stores the link, while adding to this set only changes the in-memory view.
     */
    @OneToMany(mappedBy = "wizardExecution")
    private Set<Otp> otps = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "principal_type_id")
    private PrincipalType principalType;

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
     * Kept apart from loggedUser: getOtpUser reports this field, so one-time passwords are tied to
     * it and not to whoever is logged in.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    /**
     * Points to the abstract wizard, so the loaded object is one of its concrete kinds.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id")
    private CustomWizard wizard;

    @Override
    public AccessClient getAccessClient() {
        return accessClient;
    }

    @Override
    public UserAccountType getAccountType() {
        return accountType;
    }

    /**
     * Returns loggedUser, not user; the principal seen through the interface is the logged user.
     */
    @Override
    public BasicUser getBasicUser() {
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

    public String getKey() {
        return key;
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
        return network;
    }

    /**
     * Must match the "wizardExecution" property on Otp that setAsOwnerFor assigns and that the
     * otps mapping names
     */
    @Override
    public String getOtpOwnerPathName() {
        return "wizardExecution";
    }

    /**
     * The user the wizard runs for, null while a registration wizard has not created it yet
     */
    @Override
    public BasicUser getOtpUser() {
        return getUser();
    }

    public Set<Otp> getOtps() {
        return otps;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * Null after loading from the database, since the field is transient, until setStorage is
     * called on that instance.
     */
    public ObjectParameterStorage getStorage() {
        return storage;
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

    public CustomWizard getWizard() {
        return wizard;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public void setAccessClient(final AccessClient accessClient) {
        this.accessClient = accessClient;
    }

    @Override
    public void setAccountType(final UserAccountType accountType) {
        this.accountType = accountType;
    }

    /**
     * Sets only the Otp side, which stores the link; the otps set is not touched, so it does not
     * show the new password until the caller adds it or the set is reloaded.
     */
    @Override
    public void setAsOwnerFor(final Otp otp) {
        otp.setWizardExecution(this);
    }

    /**
     * Writes loggedUser, the same field that setLoggedUser writes.
     */
    @Override
    public void setBasicUser(final BasicUser value) {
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

    public void setKey(final String key) {
        this.key = key;
    }

    public void setLoggedUser(final BasicUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    @Override
    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setNotified(final boolean notified) {
        this.notified = notified;
    }

    /**
     * Replaces the whole set, which may become null; it does not change the stored links, since
     * those are kept on each Otp.
     */
    public void setOtps(final Set<Otp> otps) {
        this.otps = otps;
    }

    @Override
    public void setPrincipalType(final PrincipalType principalType) {
        this.principalType = principalType;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    /**
     * Nothing set here is saved; it lasts only as long as this instance.
     */
    public void setStorage(final ObjectParameterStorage storage) {
        this.storage = storage;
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

    /**
     * Changing the wizard leaves the OTPs, storage, context and other links from the previous
     * wizard as they were.
     */
    public void setWizard(final CustomWizard wizard) {
        this.wizard = wizard;
    }

}
