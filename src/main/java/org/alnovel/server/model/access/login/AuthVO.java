/*
 * Carries the session's authentication state in one bean: who is logged in and through which
 * principal and client, the session and PIN tokens, the permissions, the configuration and
 * language in force, and flags for pending steps such as agreements, an expired password or login
 * confirmation. Each field is independent; setters store values as given and getters return them,
 * with no check or derived value. Object fields and the two version numbers are null, and each
 * boolean false, until set.
 */
package org.alnovel.server.model.access.login;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.pins.PinInputDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The authentication data of the current session.
 */
public class AuthVO extends Bean {

    private static final long serialVersionUID = 1L;

    private AccessClientVO accessClient;
    private ConfigurationVO configuration;
    /**
     * Integer, not int, so it can be null when no version is set; the same holds for
     * languageVersion.
     */
    private Integer configurationVersion;
    /**
     * Booleans here default to false, so a flag nobody set reads as not applying.
     */
    private boolean everAcceptedAgreements;
    private boolean global;
    private IdentityProviderNotLinkReason identityProviderNotLinkReason;
    private LanguageVO language;
    private Integer languageVersion;
    private PasswordTypeVO passwordType;
    /**
     * Holds the permissions bean by reference as set; it is not copied.
     */
    private PermissionsVO permissions;
    /**
     * Tokens are plain strings kept as given; nothing here checks or formats them.
     */
    private String pinCreationToken;
    private PinInputDTO pinInput;
    private String principal;
    private PrincipalTypeVO principalType;
    /**
     * Sets are stored and returned as given, not copied, so a change to the set returned by
     * getRoles changes this object too; loginConfirmation behaves the same.
     */
    private Set<Role> roles;
    private String sessionToken;
    private boolean trustedSession;
    private BasicUserVO user;
    private GroupVO group;
    private boolean totpEnabled;
    private boolean unauthorizedAddress;
    private boolean expiredPassword;
    /**
     * A null set and an empty set are both possible and are kept apart; this class does not turn
     * one into the other.
     */
    private Set<CredentialType> loginConfirmation;
    private boolean pendingAgreements;

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public Integer getConfigurationVersion() {
        return configurationVersion;
    }

    public GroupVO getGroup() {
        return group;
    }

    public IdentityProviderNotLinkReason getIdentityProviderNotLinkReason() {
        return identityProviderNotLinkReason;
    }

    public LanguageVO getLanguage() {
        return language;
    }

    public Integer getLanguageVersion() {
        return languageVersion;
    }

    /**
     * Returns the stored set itself, or null when it was never set.
     */
    public Set<CredentialType> getLoginConfirmation() {
        return loginConfirmation;
    }

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

    public PermissionsVO getPermissions() {
        return permissions;
    }

    public String getPinCreationToken() {
        return pinCreationToken;
    }

    public PinInputDTO getPinInput() {
        return pinInput;
    }

    public String getPrincipal() {
        return principal;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isEverAcceptedAgreements() {
        return everAcceptedAgreements;
    }

    public boolean isExpiredPassword() {
        return expiredPassword;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isPendingAgreements() {
        return pendingAgreements;
    }

    public boolean isTotpEnabled() {
        return totpEnabled;
    }

    public boolean isTrustedSession() {
        return trustedSession;
    }

    public boolean isUnauthorizedAddress() {
        return unauthorizedAddress;
    }

    public void setAccessClient(final AccessClientVO accessClient) {
        this.accessClient = accessClient;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setConfigurationVersion(final Integer configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    public void setEverAcceptedAgreements(final boolean everAcceptedAgreements) {
        this.everAcceptedAgreements = everAcceptedAgreements;
    }

    public void setExpiredPassword(final boolean expiredPassword) {
        this.expiredPassword = expiredPassword;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    /**
     * The group is stored apart from the user; setting one leaves the other unchanged.
     */
    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setIdentityProviderNotLinkReason(final IdentityProviderNotLinkReason identityProviderNotLinkReason) {
        this.identityProviderNotLinkReason = identityProviderNotLinkReason;
    }

    public void setLanguage(final LanguageVO language) {
        this.language = language;
    }

    public void setLanguageVersion(final Integer languageVersion) {
        this.languageVersion = languageVersion;
    }

    /**
     * Stores the caller's set directly; a later change to it by the caller shows through
     * getLoginConfirmation.
     */
    public void setLoginConfirmation(final Set<CredentialType> loginConfirmation) {
        this.loginConfirmation = loginConfirmation;
    }

    public void setPasswordType(final PasswordTypeVO passwordType) {
        this.passwordType = passwordType;
    }

    public void setPendingAgreements(final boolean pendingAgreements) {
        this.pendingAgreements = pendingAgreements;
    }

    public void setPermissions(final PermissionsVO permissions) {
        this.permissions = permissions;
    }

    public void setPinCreationToken(final String pinCreationToken) {
        this.pinCreationToken = pinCreationToken;
    }

    public void setPinInput(final PinInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    /**
     * Stores the principal string as given; no check here ties it to principalType.
     */
    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }

    /**
     * As with setLoginConfirmation, the set is kept by reference.
     */
    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }

    /**
     * Kept as given; a null token is stored like any other value.
     */
    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTotpEnabled(final boolean totpEnabled) {
        this.totpEnabled = totpEnabled;
    }

    public void setTrustedSession(final boolean trustedSession) {
        this.trustedSession = trustedSession;
    }

    public void setUnauthorizedAddress(final boolean unauthorizedAddress) {
        this.unauthorizedAddress = unauthorizedAddress;
    }

    /**
     * Sets only the user; principal, principal type and group have their own setters and are not
     * kept in step with it.
     */
    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
