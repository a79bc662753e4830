/*
 * Maps a row of the users table, the base of users and operators, which the subclass column tells
 * apart and which is also read back as nature. It holds the login name, display texts, e-mail,
 * status, registration data and a single validation key slot, plus many one-to-many collections
 * owned by the other side. It fills several roles at once: its own login principal identified by
 * username, its own OTP owner and a custom-field owner. Helper methods derive views from the
 * stored state: phones by kind in id order, the preferred phone, the forgot-password code read out
 * of the shared validation key, and an activity and a TOTP secret each kept as a one-element set.
 */
package org.alnovel.entities.users;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.BuiltinPrincipalTypeResolver;
import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.OtpOwner;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TotpSecret;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.access.UserFailedActionLog;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.UserAccountVisibilitySettings;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.Notification;
import org.alnovel.entities.messaging.NotificationSettings;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.SecurityQuestion;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.users.users.IUser;
import org.alnovel.model.users.users.UserNature;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.CollectionHelper;

/**
 * Base of the users and operators
 */
@Entity
@Table(name = "users")
@DiscriminatorColumn(name = "subclass")
public abstract class BasicUser extends BaseEntity implements DefinesNetwork, IUser, InternalAccountOwner, UserPrincipal, RoleContainer, OtpOwner, EntityWithCustomValues<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, UserCustomFieldValue> {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "short_display")
    private String shortDisplay;

    @Basic
    @Column(name = "identity_provider_request_id")
    private String identityProviderRequestId;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "notifications_last_view_date")
    private Date notificationsLastViewDate;

    /**
     * Treated as single-valued: setActivity keeps at most one element and getActivity reads the
     * first.
     */
    @OneToMany(mappedBy = "basicUser")
    private Set<UserActivity> activities = new HashSet<>();

    @Basic
    @Column(name = "broker_ids")
    protected String brokerIds;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    /**
     * Owned by UserCustomFieldValue.owner; cascade ALL carries persist, merge and remove of the
     * user on to its values.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<UserCustomFieldValue> customValues = new HashSet<>();

    @Basic
    @Column(name = "display_for_managers")
    private String displayForManagers;

    @Basic
    @Column(name = "display_for_others")
    private String displayForOthers;

    @Basic
    @Column(name = "email")
    private String email;

    /**
     * A primitive, so a freshly built user reads false until marked verified.
     */
    @Basic
    @Column(name = "email_verified")
    private boolean emailVerified;

    @OneToMany(mappedBy = "user")
    private Set<UserFailedActionLog> failedActionLogs = new HashSet<>();

    /**
     * Inverse side of BasicAd.favoriteFor; only changes made on the ad side are written to the
     * join table.
     */
    @ManyToMany(mappedBy = "favoriteFor")
    private Set<BasicAd> favoriteAds = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<UserFcmToken> fcmTokens = new HashSet<>();

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend")
    private Frontend frontend;

    @OneToMany(mappedBy = "basicUser")
    private Set<UserIdentityProvider> identityProviders = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "image_id")
    protected UserImage image;

    @Basic
    @Column(name = "locale")
    private String locale;

    @OneToMany(mappedBy = "user")
    private Set<AccessLog> loginHistory = new HashSet<>();

    @Basic
    @Column(name = "name")
    private String name;

    /**
     * Read-only view of the discriminator column; changing this field never changes the stored
     * subclass.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private UserNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Holds an e-mail awaiting confirmation; it counts as pending only while the validation key
     * type is EMAIL_CHANGE, as isPendingNewEmailValidation checks.
     */
    @Basic
    @Column(name = "new_email")
    private String newEmail;

    @OneToMany(mappedBy = "user")
    private Set<NotificationSettings> notificationSettings = new HashSet<>();

    // Read only: Operator.user writes the same column
    @Basic
    @Column(name = "operator_user_id", insertable = false, updatable = false)
    private Long operatorUserId;

    @OneToMany(mappedBy = "user")
    private Set<Otp> otps = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<OutboundSms> outboundSms = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<Password> passwords = new HashSet<>();

    @Basic
    @Column(name = "password_statuses")
    private String passwordStatuses;

    /**
     * Land-line and mobile phones share this set; phonesOf splits them by runtime class.
     */
    @OneToMany(mappedBy = "user")
    private Set<Phone> phones = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<Pin> pins = new HashSet<>();

    /**
     * Lazy self-reference to the user or operator recorded as having created this one; null when
     * none was recorded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "registered_by_id")
    private BasicUser registeredBy;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "registration_confirmation_date")
    private Date registrationConfirmationDate;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "registration_type")
    private UserRegistration registrationType;

    @Basic
    @Column(name = "security_answer")
    private String securityAnswer;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "security_question")
    private SecurityQuestion securityQuestion;

    @Basic
    @Column(name = "send_activation_email")
    private boolean sendActivationEmail;

    /**
     * Stored by enum name. Every status helper below compares against it, and nothing in this
     * class adds a status log when it changes.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private UserStatus status;

    @OneToMany(mappedBy = "user")
    private Set<UserStatusLog> statusLogs = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<Token> tokens = new HashSet<>();

    /**
     * Treated as single-valued through getTotpSecret and setTotpSecret.
     */
    @OneToMany(mappedBy = "user")
    private Set<TotpSecret> totpSecrets = new HashSet<>();

    @OneToMany(mappedBy = "user")
    private Set<UserAgent> userAgents = new HashSet<>();

    @Basic
    @Column(name = "username")
    private String username;

    @OneToMany(mappedBy = "relatedUser")
    private Set<Notification> userNotifications = new HashSet<>();

    /**
     * One slot shared by several flows. validationKeyType says which flow the key and its date
     * belong to, so starting one flow overwrites a key left by another.
     */
    @Basic
    @Column(name = "validation_key")
    private String validationKey;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "validation_key_date")
    private Date validationKeyDate;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "validation_key_type")
    private ValidationKeyType validationKeyType;

    @OneToMany(mappedBy = "user")
    private Set<UserAccountVisibilitySettings> visibilitySettings = new HashSet<>();

    /**
     * The user itself is not located by an access client
     */
    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public UserAccountType getAccountType() {
        // Like the access client, this principal's account type, custom field value, mobile phone,
        // token and trusted device are all null: a user acting as its own principal is identified
        // by username alone.
        return null;
    }

    public Set<UserActivity> getActivities() {
        // Collection getters return the live sets, not copies, so callers change the mapped state
        // directly.
        return activities;
    }

    /**
     * A user is its own principal
     */
    @Override
    public BasicUser getBasicUser() {
        return this;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Class<UserCustomField> getCustomFieldClass() {
        // Class tokens that let generic custom-field code pick UserCustomField and
        // UserCustomFieldValue for this owner.
        return UserCustomField.class;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    @Override
    public Class<UserCustomFieldValue> getCustomFieldValueClass() {
        return UserCustomFieldValue.class;
    }

    public Set<UserCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public String getDisplayForManagers() {
        return displayForManagers;
    }

    public String getDisplayForOthers() {
        return displayForOthers;
    }

    public String getEmail() {
        return email;
    }

    public Set<UserFailedActionLog> getFailedActionLogs() {
        return failedActionLogs;
    }

    public Set<BasicAd> getFavoriteAds() {
        return favoriteAds;
    }

    public Set<UserFcmToken> getFcmTokens() {
        return fcmTokens;
    }

    public Frontend getFrontend() {
        return frontend;
    }

    public Set<UserIdentityProvider> getIdentityProviders() {
        return identityProviders;
    }

    public UserImage getImage() {
        return image;
    }

    public String getLocale() {
        return locale;
    }

    public Set<AccessLog> getLoginHistory() {
        return loginHistory;
    }

    @Override
    public MobilePhone getMobilePhone() {
        // The principal-level phone only; the user's actual phones are reached through
        // getMobilePhones and getPreferredMobilePhone.
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Filled from the discriminator when the row is loaded, so an entity built in code and not yet
     * read back may return null.
     */
    public UserNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public Set<NotificationSettings> getNotificationSettings() {
        return notificationSettings;
    }

    public Long getOperatorUserId() {
        return operatorUserId;
    }

    /**
     * Must match the "user" property on Otp that setAsOwnerFor assigns and that the otps mapping
     * names
     */
    @Override
    public String getOtpOwnerPathName() {
        return "user";
    }

    @Override
    public BasicUser getOtpUser() {
        return this;
    }

    public Set<Otp> getOtps() {
        return otps;
    }

    public Set<OutboundSms> getOutboundSms() {
        return outboundSms;
    }

    public String getPasswordStatuses() {
        return passwordStatuses;
    }

    public Set<Password> getPasswords() {
        return passwords;
    }

    public Set<Phone> getPhones() {
        return phones;
    }

    public Set<Pin> getPins() {
        return pins;
    }

    /**
     * As its own principal, a user is identified by its login name, like
     * {@link UserPrincipals#username(BasicUser)}
     */
    @Override
    public String getPrincipal() {
        return getUsername();
    }

    @Override
    public PrincipalType getPrincipalType() {
        // Resolved from the built-in USERNAME type, which matches getPrincipal answering with the
        // username.
        return BuiltinPrincipalTypeResolver.resolve(ExistingBuiltInPrincipalType.USERNAME);
    }

    public BasicUser getRegisteredBy() {
        return registeredBy;
    }

    public Date getRegistrationConfirmationDate() {
        return registrationConfirmationDate;
    }

    public UserRegistration getRegistrationType() {
        return registrationType;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public SecurityQuestion getSecurityQuestion() {
        return securityQuestion;
    }

    public UserStatus getStatus() {
        return status;
    }

    public Set<UserStatusLog> getStatusLogs() {
        return statusLogs;
    }

    @Override
    public Token getToken() {
        return null;
    }

    public Set<Token> getTokens() {
        return tokens;
    }

    public Set<TotpSecret> getTotpSecrets() {
        return totpSecrets;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public Set<UserAgent> getUserAgents() {
        return userAgents;
    }

    public Set<Notification> getUserNotifications() {
        return userNotifications;
    }

    public String getUsername() {
        return username;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public Date getValidationKeyDate() {
        return validationKeyDate;
    }

    public ValidationKeyType getValidationKeyType() {
        return validationKeyType;
    }

    public Set<UserAccountVisibilitySettings> getVisibilitySettings() {
        return visibilitySettings;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isSendActivationEmail() {
        return sendActivationEmail;
    }

    /**
     * Administrators and brokers manage other users
     */
    @Override
    public boolean isUserManager() {
        // isAdmin answers false in this class and isBroker is abstract, so the result rests on
        // what the subclass overrides.
        return isAdmin() || isBroker();
    }

    public void setActivities(final Set<UserActivity> activities) {
        // Collection setters replace the whole set instance; on inverse-side collections this does
        // not change the foreign keys held by the elements.
        this.activities = activities;
    }

    @Override
    public void setAsOwnerFor(final Otp otp) {
        // Sets only the owning side on the OTP and leaves the otps set untouched, so this user's
        // otps show the new OTP only after being read again.
        otp.setUser(this);
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomValues(final Set<UserCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setDisplayForManagers(final String displayForManagers) {
        this.displayForManagers = displayForManagers;
    }

    public void setDisplayForOthers(final String displayForOthers) {
        this.displayForOthers = displayForOthers;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setEmailVerified(final boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFailedActionLogs(final Set<UserFailedActionLog> failedActionLogs) {
        this.failedActionLogs = failedActionLogs;
    }

    public void setFavoriteAds(final Set<BasicAd> favoriteAds) {
        this.favoriteAds = favoriteAds;
    }

    public void setFcmTokens(final Set<UserFcmToken> fcmTokens) {
        this.fcmTokens = fcmTokens;
    }

    public void setFrontend(final Frontend frontend) {
        this.frontend = frontend;
    }

    public void setIdentityProviders(final Set<UserIdentityProvider> identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setImage(final UserImage image) {
        this.image = image;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setLoginHistory(final Set<AccessLog> loginHistory) {
        this.loginHistory = loginHistory;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setNewEmail(final String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNotificationSettings(final Set<NotificationSettings> notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setOperatorUserId(final Long operatorUserId) {
        // Changes only the in-memory value; the column is mapped as neither insertable nor
        // updatable, so this value is never written.
        this.operatorUserId = operatorUserId;
    }

    public void setOtps(final Set<Otp> otps) {
        this.otps = otps;
    }

    public void setOutboundSms(final Set<OutboundSms> outboundSms) {
        this.outboundSms = outboundSms;
    }

    public void setPasswordStatuses(final String passwordStatuses) {
        this.passwordStatuses = passwordStatuses;
    }

    public void setPasswords(final Set<Password> passwords) {
        this.passwords = passwords;
    }

    public void setPhones(final Set<Phone> phones) {
        this.phones = phones;
    }

    public void setPins(final Set<Pin> pins) {
        this.pins = pins;
    }

    public void setRegisteredBy(final BasicUser registeredBy) {
        this.registeredBy = registeredBy;
    }

    public void setRegistrationConfirmationDate(final Date registrationConfirmationDate) {
        this.registrationConfirmationDate = registrationConfirmationDate;
    }

    public void setRegistrationType(final UserRegistration registrationType) {
        this.registrationType = registrationType;
    }

    public void setSecurityAnswer(final String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public void setSecurityQuestion(final SecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public void setSendActivationEmail(final boolean sendActivationEmail) {
        this.sendActivationEmail = sendActivationEmail;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setStatusLogs(final Set<UserStatusLog> statusLogs) {
        this.statusLogs = statusLogs;
    }

    public void setTokens(final Set<Token> tokens) {
        this.tokens = tokens;
    }

    public void setTotpSecrets(final Set<TotpSecret> totpSecrets) {
        this.totpSecrets = totpSecrets;
    }

    public void setUserAgents(final Set<UserAgent> userAgents) {
        this.userAgents = userAgents;
    }

    public void setUserNotifications(final Set<Notification> userNotifications) {
        this.userNotifications = userNotifications;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setValidationKey(final String validationKey) {
        this.validationKey = validationKey;
    }

    public void setValidationKeyDate(final Date validationKeyDate) {
        this.validationKeyDate = validationKeyDate;
    }

    public void setValidationKeyType(final ValidationKeyType validationKeyType) {
        this.validationKeyType = validationKeyType;
    }

    public void setVisibilitySettings(final Set<UserAccountVisibilitySettings> visibilitySettings) {
        this.visibilitySettings = visibilitySettings;
    }

    /**
     * @return The role which determines the permissions of this user
     */
    public abstract Role getMainRole();

    /**
     * @return The user itself, or the user an operator belongs to
     */
    public abstract User getUser();

    /**
     * @return Whether this is an administrator. Only users can be administrators.
     */
    public boolean isAdmin() {
        // This base class answers false for every role check below that is not abstract; only a
        // subclass override changes that.
        return false;
    }

    /**
     * @return Whether this is an operator without a group, which acts with the permissions of its
     *         user
     */
    public boolean isAliasOperator() {
        return false;
    }

    /**
     * @return Whether this is a broker, or an operator of a broker
     */
    public abstract boolean isBroker();

    /**
     * @return Whether this is an administrator of all networks
     */
    public boolean isGlobalAdmin() {
        return false;
    }

    /**
     * @return Whether this is a member, or an operator of a member
     */
    public abstract boolean isMember();

    /**
     * @return Whether this is an administrator of a single network
     */
    public boolean isNetworkAdmin() {
        return false;
    }

    /**
     * @return Whether this is an operator
     */
    public boolean isOperator() {
        return false;
    }

    /**
     * @return Whether this is an operator in an operator group, which restricts its permissions
     */
    public boolean isRestrictedOperator() {
        return false;
    }

    /**
     * Registers a push notification token of this user
     */
    public void addFcmToken(final UserFcmToken token) {
        // Sets the token's user, the owning side that gets persisted, then adds the token to the
        // in-memory set so this user sees it without reloading.
        token.setUser(this);
        getFcmTokens().add(token);
    }

    /**
     * @return The activity record of this user, or null if none yet
     */
    public UserActivity getActivity() {
        // Reads the first element of the set; because setActivity keeps at most one, that element
        // is the only one when the rule is followed.
        return CollectionHelper.first(getActivities());
    }

    /**
     * The forgot password code is kept as the validation key, with the {@link ValidationKeyType#FORGOT_PASSWORD} type
     */
    public String getForgotPasswordCode() {
        // For example, when the slot holds an EMAIL_CHANGE key the result is null even though a
        // key is stored.
        return getValidationKeyType() == ValidationKeyType.FORGOT_PASSWORD ? getValidationKey() : null;
    }

    public Date getForgotPasswordCodeDate() {
        // Same gate as getForgotPasswordCode: the stored date counts only while the slot's type is
        // FORGOT_PASSWORD.
        return getValidationKeyType() == ValidationKeyType.FORGOT_PASSWORD ? getValidationKeyDate() : null;
    }

    public String getIdentityProviderRequestId() {
        return identityProviderRequestId;
    }

    /**
     * @return The land-line phones of this user
     */
    public List<LandLinePhone> getLandLinePhones() {
        // Built by phonesOf on each call, so the result is a fresh list sorted by id.
        return phonesOf(LandLinePhone.class);
    }

    /**
     * @return The mobile phones of this user
     */
    public List<MobilePhone> getMobilePhones() {
        return phonesOf(MobilePhone.class);
    }

    public Date getNotificationsLastViewDate() {
        return notificationsLastViewDate;
    }

    /**
     * @return The first land-line phone, or null if none
     */
    public LandLinePhone getPreferredLandLinePhone() {
        // The lowest-id land-line phone, since phonesOf sorts by ascending id with unsaved phones
        // last.
        return CollectionHelper.first(getLandLinePhones());
    }

    /**
     * @return The first mobile phone enabled for SMS, or the first mobile phone, or null if none
     */
    public MobilePhone getPreferredMobilePhone() {
        final List<MobilePhone> mobiles = getMobilePhones();
        // Walks the mobiles in ascending id order; for ids 5 (SMS off) and 9 (SMS on) it returns
        // 9, and when no mobile is SMS-enabled it falls back to 5.
        for (final MobilePhone mobile : mobiles) {
            if (mobile.isEnabledForSms()) {
                return mobile;
            }
        }
        // With no mobiles at all, the first of the empty list gives null.
        return CollectionHelper.first(mobiles);
    }

    /**
     * @return The preferred mobile phone, or else the preferred land-line phone
     */
    public Phone getPreferredPhone() {
        final Phone mobile = getPreferredMobilePhone();
        // A mobile phone, even one not enabled for SMS, always wins over a land-line phone.
        return mobile != null ? mobile : getPreferredLandLinePhone();
    }

    public String getShortDisplay() {
        return shortDisplay;
    }

    /**
     * @return The current TOTP secret of this user, or null if none
     */
    public TotpSecret getTotpSecret() {
        // setTotpSecret keeps at most one secret in the set, so the first element is the current
        // one.
        return CollectionHelper.first(getTotpSecrets());
    }

    /**
     * @return Whether the user has a mobile phone which is enabled to receive SMS messages
     */
    public boolean hasMobileEnabledForSMS() {
        // anyMatch over the id-ordered mobiles; a user without mobiles gets false.
        return getMobilePhones().stream().anyMatch(MobilePhone::isEnabledForSms);
    }

    /**
     * @return Whether the user has a verified mobile phone
     */
    public boolean hasVerifiedMobilePhone() {
        // Verification and SMS enablement are separate flags, so a verified mobile need not be
        // enabled for SMS.
        return getMobilePhones().stream().anyMatch(MobilePhone::isVerified);
    }

    public boolean isActive() {
        // Each status check compares against exactly one value; a null status makes all of them
        // false.
        return getStatus() == UserStatus.ACTIVE;
    }

    public boolean isBlocked() {
        return getStatus() == UserStatus.BLOCKED;
    }

    /**
     * @return Whether the user has a pending e-mail change to validate
     */
    public boolean isPendingNewEmailValidation() {
        // Both conditions are needed: if a forgot-password code later takes the validation slot,
        // the stored new e-mail remains but no longer counts as pending.
        return getNewEmail() != null && getValidationKeyType() == ValidationKeyType.EMAIL_CHANGE;
    }

    /**
     * @return Whether the user registration is pending validation
     */
    public boolean isPendingValidation() {
        // Pending here means status PENDING, separate from the e-mail change flow checked by
        // isPendingNewEmailValidation.
        return getStatus() == UserStatus.PENDING;
    }

    public boolean isPurged() {
        return getStatus() == UserStatus.PURGED;
    }

    /**
     * @return Whether the user was removed, either kept as removed or already purged
     */
    public boolean isRemoved() {
        // PURGED counts as removed too, so isRemoved is true for both statuses while isPurged is
        // true only for PURGED.
        return getStatus() == UserStatus.REMOVED || getStatus() == UserStatus.PURGED;
    }

    /**
     * Replaces the activity record of this user
     */
    public void setActivity(final UserActivity activity) {
        // Clearing first keeps the set to at most one element; passing null just empties it.
        getActivities().clear();
        if (activity != null) {
            getActivities().add(activity);
        }
    }

    public void setForgotPasswordCode(final String code) {
        // Writes into the shared validation slot, replacing any EMAIL_CHANGE key; a null code also
        // clears the type, so the slot no longer reads as a forgot-password code.
        setValidationKey(code);
        setValidationKeyType(code == null ? null : ValidationKeyType.FORGOT_PASSWORD);
    }

    public void setForgotPasswordCodeDate(final Date date) {
        // Writes the shared key date without checking the type; it reads back through
        // getForgotPasswordCodeDate only while the type is FORGOT_PASSWORD.
        setValidationKeyDate(date);
    }

    public void setIdentityProviderRequestId(final String identityProviderRequestId) {
        this.identityProviderRequestId = identityProviderRequestId;
    }

    public void setNotificationsLastViewDate(final Date notificationsLastViewDate) {
        this.notificationsLastViewDate = notificationsLastViewDate;
    }

    public void setShortDisplay(final String shortDisplay) {
        this.shortDisplay = shortDisplay;
    }

    /**
     * Replaces the TOTP secret of this user, or removes it when null
     */
    public void setTotpSecret(final TotpSecret totpSecret) {
        // Clearing first keeps at most one secret, which getTotpSecret relies on; the secret's own
        // link to the user is not set here.
        getTotpSecrets().clear();
        if (totpSecret != null) {
            getTotpSecrets().add(totpSecret);
        }
    }

    /**
     * The phones of the given kind, in the order they were created
     */
    private <P extends Phone> List<P> phonesOf(final Class<P> type) {
        // Filters by runtime class and casts, then sorts by ascending id with null ids, such as
        // unsaved phones, last; for ids 7, null and 3 the order is 3, 7, null.
        return getPhones().stream()
                .filter(type::isInstance)
                .map(type::cast)
                .sorted(Comparator.comparing(Phone::getId, Comparator.nullsLast(Comparator.<Long>naturalOrder())))
                .collect(Collectors.toList());
    }

}
