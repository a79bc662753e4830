/*
 * Builds in-memory UserPrincipal values from a user's email or username, tagged with the matching
 * built-in principal type, and finds a user's account of a given type through a loader function
 * held in a static field. inializeAccountLoader must install that function before account is
 * called, or account throws. The principal builders return null when the user has no value for
 * that field.
 */
package org.alnovel.entities.utils;

import java.util.function.BiFunction;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.BuiltinPrincipalTypeResolver;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;

public class UserPrincipals {
    /**
     * A single loader shared by every caller in the JVM; each call to inializeAccountLoader
     * replaces it.
     */
    public static BiFunction<User, UserAccountType, UserAccount> accountLoader;

    /**
     * Carries only the user, the principal type and the principal string; every other getter
     * returns null, since no client, token, device, phone, custom field or account type is
     * attached.
     */
    protected static class SimpleUserPrincipal implements UserPrincipal {

        private BasicUser basicUser;
        private PrincipalType principalType;
        private String principal;

        public SimpleUserPrincipal(BasicUser basicUser, PrincipalType principalType, String principal) {
            super();
            this.basicUser = basicUser;
            this.principalType = principalType;
            this.principal = principal;
        }

        protected SimpleUserPrincipal() {
        }

        @Override
        public AccessClient getAccessClient() {
            return null;
        }

        @Override
        public UserAccountType getAccountType() {
            return null;
        }

        @Override
        public BasicUser getBasicUser() {
            return basicUser;
        }

        @Override
        public UserCustomFieldValue getCustomFieldValue() {
            return null;
        }

        @Override
        public MobilePhone getMobilePhone() {
            return null;
        }

        @Override
        public String getPrincipal() {
            return principal;
        }

        @Override
        public PrincipalType getPrincipalType() {
            return principalType;
        }

        @Override
        public Token getToken() {
            return null;
        }

        @Override
        public TrustedDevice getTrustedDevice() {
            return null;
        }

        protected void setBasicUser(BasicUser basicUser) {
            this.basicUser = basicUser;
        }

        protected void setPrincipal(String principal) {
            this.principal = principal;
        }

        protected void setPrincipalType(PrincipalType principalType) {
            this.principalType = principalType;
        }

    }

    /**
     * Returns the account of the given type for a user
     */
    public static UserAccount account(User user, UserAccountType type) {
        // Until a loader is installed, each call fails with IllegalStateException instead of
        // returning null.
        if (accountLoader == null) {
            throw new IllegalStateException("accountLoader not initialized");
        }
        return accountLoader.apply(user, type);
    }

    public static UserPrincipal email(BasicUser user) {
        // A null user throws NullPointerException here, while a user without an email gets null
        // instead of a principal.
        final String email = user.getEmail();
        if (email == null) {
            return null;
        }
        return new SimpleUserPrincipal(user, BuiltinPrincipalTypeResolver.resolve(ExistingBuiltInPrincipalType.EMAIL), email);
    }

    public static void inializeAccountLoader(BiFunction<User, UserAccountType, UserAccount> accountLoader) {
        // Passing null makes later account calls throw again.
        UserPrincipals.accountLoader = accountLoader;
    }

    public static UserPrincipal username(BasicUser user) {
        // A user without a username gets null, the same way email handles a missing address.
        final String username = user.getUsername();
        if (username == null) {
            return null;
        }
        return new SimpleUserPrincipal(user, BuiltinPrincipalTypeResolver.resolve(ExistingBuiltInPrincipalType.USERNAME), username);
    }

}
