/*
 * Gathers one permission object per module into a single root, each held in its own field with a
 * plain getter and setter. Nested types such as MessagesPermissionsVO, OperationsPermissionsVO,
 * PasswordsPermissionsVO and RecordsPermissionsVO carry their own flags and lists, so a check
 * reads two or more levels deep, for example getMessages().getMy().isView(). No field depends on
 * another and the constructor fills in nothing, so a caller builds the tree by calling setters in
 * any order.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions of the logged user, by module.
 */
public class PermissionsVO extends Bean {

    /**
     * Java serialization uses this value to check that a stored stream matches this class when
     * reading an instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every module field starts null and stays null until its setter runs, so a deep read such as
     * getAgreements() followed by a call on the result throws NullPointerException if that module
     * was never set.
     */
    private AgreementsPermissionsVO agreements;
    private BankingPermissionsVO banking;
    private ConnectedUsersPermissionsVO connectedUsers;
    private ContactsPermissionsVO contacts;
    private DocumentsPermissionsVO documents;
    private IdentityProvidersPermissionsVO identityProviders;
    private ImagesPermissionsVO images;
    private ImportsPermissionsVO imports;
    private InvitePermissionsVO invite;
    private MarketplacePermissionsVO marketplace;
    private MessagesPermissionsVO messages;
    /**
     * The profile module field is named myProfile while its type is ProfilePermissionsVO, so its
     * accessors are getMyProfile and setMyProfile rather than being named after the type.
     */
    private ProfilePermissionsVO myProfile;
    private NotificationSettingsPermissionsVO notificationSettings;
    private NotificationsPermissionsVO notifications;
    private OperationsPermissionsVO operations;
    private OperatorsPermissionsVO operators;
    private PasswordsPermissionsVO passwords;
    private PrivacySettingsPermissionsVO privacySettings;
    private RecordsPermissionsVO records;
    /**
     * references and transactionFeedbacks share the type ReferencesPermissionsVO, so each exposes
     * give, receive and view flags; they are separate fields and hold separate objects unless a
     * caller passes the same instance to both setters.
     */
    private ReferencesPermissionsVO references;
    private TokensPermissionsVO tokens;
    private ReferencesPermissionsVO transactionFeedbacks;
    private UserAlertsPermissionsVO userAlerts;
    private UsersPermissionsVO users;
    private VouchersPermissionsVO vouchers;
    private WizardsPermissionsVO wizards;

    /**
     * Getters return the stored reference without copying, so changing a flag on the returned
     * object changes what later reads through this root see.
     */
    public AgreementsPermissionsVO getAgreements() {
        return agreements;
    }

    public BankingPermissionsVO getBanking() {
        return banking;
    }

    public ConnectedUsersPermissionsVO getConnectedUsers() {
        return connectedUsers;
    }

    public ContactsPermissionsVO getContacts() {
        return contacts;
    }

    public DocumentsPermissionsVO getDocuments() {
        return documents;
    }

    public IdentityProvidersPermissionsVO getIdentityProviders() {
        return identityProviders;
    }

    public ImagesPermissionsVO getImages() {
        return images;
    }

    public ImportsPermissionsVO getImports() {
        return imports;
    }

    public InvitePermissionsVO getInvite() {
        return invite;
    }

    public MarketplacePermissionsVO getMarketplace() {
        return marketplace;
    }

    /**
     * The returned holder splits message flags into the objects from getMy and getSystem, and
     * either of those may itself be null.
     */
    public MessagesPermissionsVO getMessages() {
        return messages;
    }

    public ProfilePermissionsVO getMyProfile() {
        return myProfile;
    }

    public NotificationSettingsPermissionsVO getNotificationSettings() {
        return notificationSettings;
    }

    public NotificationsPermissionsVO getNotifications() {
        return notifications;
    }

    /**
     * getOperations and getRecords lead to holders whose lists start null rather than empty, so
     * iterating them needs a null check at both levels.
     */
    public OperationsPermissionsVO getOperations() {
        return operations;
    }

    public OperatorsPermissionsVO getOperators() {
        return operators;
    }

    /**
     * Leads to a manage flag plus a list of per-type entries; finding the entry for one password
     * type means scanning that list and comparing each entry's getType.
     */
    public PasswordsPermissionsVO getPasswords() {
        return passwords;
    }

    public PrivacySettingsPermissionsVO getPrivacySettings() {
        return privacySettings;
    }

    public RecordsPermissionsVO getRecords() {
        return records;
    }

    public ReferencesPermissionsVO getReferences() {
        return references;
    }

    public TokensPermissionsVO getTokens() {
        return tokens;
    }

    public ReferencesPermissionsVO getTransactionFeedbacks() {
        return transactionFeedbacks;
    }

    public UserAlertsPermissionsVO getUserAlerts() {
        return userAlerts;
    }

    public UsersPermissionsVO getUsers() {
        return users;
    }

    public VouchersPermissionsVO getVouchers() {
        return vouchers;
    }

    public WizardsPermissionsVO getWizards() {
        return wizards;
    }

    /**
     * Setters store whatever reference they are given, including null, so calling one with null
     * returns that module to its initial state.
     */
    public void setAgreements(final AgreementsPermissionsVO agreements) {
        this.agreements = agreements;
    }

    public void setBanking(final BankingPermissionsVO banking) {
        this.banking = banking;
    }

    public void setConnectedUsers(final ConnectedUsersPermissionsVO connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setContacts(final ContactsPermissionsVO contacts) {
        this.contacts = contacts;
    }

    public void setDocuments(final DocumentsPermissionsVO documents) {
        this.documents = documents;
    }

    public void setIdentityProviders(final IdentityProvidersPermissionsVO identityProviders) {
        this.identityProviders = identityProviders;
    }

    public void setImages(final ImagesPermissionsVO images) {
        this.images = images;
    }

    public void setImports(final ImportsPermissionsVO imports) {
        this.imports = imports;
    }

    public void setInvite(final InvitePermissionsVO invite) {
        this.invite = invite;
    }

    public void setMarketplace(final MarketplacePermissionsVO marketplace) {
        this.marketplace = marketplace;
    }

    public void setMessages(final MessagesPermissionsVO messages) {
        this.messages = messages;
    }

    /**
     * ProfilePermissionsVO carries both boolean flags and Integer limits, and those limits may be
     * null.
     */
    public void setMyProfile(final ProfilePermissionsVO myProfile) {
        this.myProfile = myProfile;
    }

    public void setNotificationSettings(final NotificationSettingsPermissionsVO notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setNotifications(final NotificationsPermissionsVO notifications) {
        this.notifications = notifications;
    }

    public void setOperations(final OperationsPermissionsVO operations) {
        this.operations = operations;
    }

    public void setOperators(final OperatorsPermissionsVO operators) {
        this.operators = operators;
    }

    public void setPasswords(final PasswordsPermissionsVO passwords) {
        this.passwords = passwords;
    }

    public void setPrivacySettings(final PrivacySettingsPermissionsVO privacySettings) {
        this.privacySettings = privacySettings;
    }

    public void setRecords(final RecordsPermissionsVO records) {
        this.records = records;
    }

    public void setReferences(final ReferencesPermissionsVO references) {
        this.references = references;
    }

    public void setTokens(final TokensPermissionsVO tokens) {
        this.tokens = tokens;
    }

    public void setTransactionFeedbacks(final ReferencesPermissionsVO transactionFeedbacks) {
        this.transactionFeedbacks = transactionFeedbacks;
    }

    public void setUserAlerts(final UserAlertsPermissionsVO userAlerts) {
        this.userAlerts = userAlerts;
    }

    public void setUsers(final UsersPermissionsVO users) {
        this.users = users;
    }

    public void setVouchers(final VouchersPermissionsVO vouchers) {
        this.vouchers = vouchers;
    }

    public void setWizards(final WizardsPermissionsVO wizards) {
        this.wizards = wizards;
    }

}
