/*
 * Holds the authentication state of a logged user as plain fields filled through setters: the
 * user, its principal and principal type, the access client and session token, its roles and
 * permissions, a list of pending passwords, and flags for conditions such as expired passwords and
 * pending agreements. No setter checks its input, so object fields stay null and flags stay false
 * until set.
 */
package org.alnovel.model.access.login;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * The authentication of a logged user.
 */
public class UserAuthVO extends Bean {

    private static final long serialVersionUID = 1L;

    private AccessClientVO accessClient;
    /**
     * Primitive flag; false for a new instance until setGlobal is called.
     */
    private boolean global;
    /**
     * The four flags below are primitive too, so they read false until set and can never be null.
     */
    private boolean hasExpiredPassword;
    private boolean hasExpiredSecondaryPassword;
    private boolean hasPendingAgreements;
    private boolean hasPendingSecondaryPassword;
    private List<PasswordData> pendingPasswords;
    /**
     * Roles and permissions are separate sets; nothing here keeps them consistent with each other.
     */
    private Set<Permission> permissions;
    private String principal;
    private PrincipalTypeVO principalType;
    private Set<Role> roles;
    private String sessionToken;
    private BasicUserVO user;

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

    public List<PasswordData> getPendingPasswords() {
        return pendingPasswords;
    }

    public Set<Permission> getPermissions() {
        return permissions;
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

    public boolean isGlobal() {
        return global;
    }

    /**
     * The getter is named isHas... so that the JavaBeans property name derived from it is
     * hasExpiredPassword, matching the field and the setter; renaming either breaks that pairing
     * for bean-based tools.
     */
    public boolean isHasExpiredPassword() {
        return hasExpiredPassword;
    }

    public boolean isHasExpiredSecondaryPassword() {
        return hasExpiredSecondaryPassword;
    }

    public boolean isHasPendingAgreements() {
        return hasPendingAgreements;
    }

    public boolean isHasPendingSecondaryPassword() {
        return hasPendingSecondaryPassword;
    }

    public void setAccessClient(final AccessClientVO accessClient) {
        this.accessClient = accessClient;
    }

    public void setGlobal(final boolean global) {
        this.global = global;
    }

    public void setHasExpiredPassword(final boolean hasExpiredPassword) {
        this.hasExpiredPassword = hasExpiredPassword;
    }

    public void setHasExpiredSecondaryPassword(final boolean hasExpiredSecondaryPassword) {
        this.hasExpiredSecondaryPassword = hasExpiredSecondaryPassword;
    }

    public void setHasPendingAgreements(final boolean hasPendingAgreements) {
        this.hasPendingAgreements = hasPendingAgreements;
    }

    public void setHasPendingSecondaryPassword(final boolean hasPendingSecondaryPassword) {
        this.hasPendingSecondaryPassword = hasPendingSecondaryPassword;
    }

    public void setPendingPasswords(final List<PasswordData> pendingPasswords) {
        this.pendingPasswords = pendingPasswords;
    }

    /**
     * The set is kept by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    public void setPermissions(final Set<Permission> permissions) {
        this.permissions = permissions;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }

    /**
     * Plain string; nothing here checks its format or emptiness.
     */
    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
