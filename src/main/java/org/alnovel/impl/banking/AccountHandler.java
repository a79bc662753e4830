package org.alnovel.impl.banking;

import java.util.Collection;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * Resolves account owners, either the system or a user, and converts them to value objects. Every
 * locate overload shares one rule: finding an owner says nothing about whether it may be used.
 * Callers must still check the accessibility of the resolved user. The single-argument locate is
 * documented to throw EntityNotFoundException for an invalid user, while the other overloads are
 * documented to throw BadAccountOwnerException. Callers switching between overloads must therefore
 * handle a different exception type. Only the locateOrCurrent variants accept a null owner, and
 * they fall back to the current user. The system owner returned by getAccountOwner needs no
 * security checks, unlike the locate results.
 */
public interface AccountHandler {

    /**
     * Returns the number of the given account
     */
    String getAccountNumber(IAccount account);

    /**
     * Returns the system as a {@link InternalAccountOwner}. This method does not need security checks.
     */
    InternalAccountOwner getAccountOwner();

    /**
     * Returns true only if it's a system owner
     */
    boolean isSystemAccountOwner(AccountOwner owner);

    /**
     * Tries to locate an account owner by the given identification methods.
     * Returns a {@link LocateAccountOwnerResult}. If the user is not a valid user,
     * throws {@link EntityNotFoundException}. The user may or may not be
     * accessible according to its status - this should be checked on the particular
     * entity being resolved by calling {@link UsersServiceLocal#isAccessible(User)}
     * or {@link OwnerServiceLocal#isAccessible(OwnerType, User)}
     */
    LocateAccountOwnerResult locate(AccountOwner owner);

    /**
     * Tries to locate an account owner by the given identification methods.
     * Returns a {@link LocateAccountOwnerResult}. If the user is not a valid user,
     * throws {@link BadAccountOwnerException}. The user may or may not be
     * accessible according to its status - this should be checked on the particular
     * entity being resolved by calling {@link UsersServiceLocal#isAccessible(User)}
     * or {@link OwnerServiceLocal#isAccessible(OwnerType, User)}
     */
    LocateAccountOwnerResult locate(AccountOwner owner, boolean allowDisposed);

    /**
     * Tries to locate an account owner by the given identification methods.
     * Returns a {@link LocateAccountOwnerResult}. If the user is not a valid user,
     * throws {@link BadAccountOwnerException}. The user may or may not be
     * accessible according to its status - this should be checked on the particular
     * entity being resolved by calling {@link UsersServiceLocal#isAccessible(User)}
     * or {@link OwnerServiceLocal#isAccessible(OwnerType, User)}
     */
    LocateAccountOwnerResult locate(final AccountOwner owner,
            final boolean allowSystem, final boolean allowTransferTypeOwnership,
            final boolean allowTicketOwnership, final boolean allowVouchers,
            final Collection<PrincipalType> allowedPrincipalTypes,
            final PrincipalType principalType, final boolean allowOtherGroups);

    /**
     * Tries to locate an account owner by the given identification methods.
     * Returns a {@link LocateAccountOwnerResult}. Returns the current user if owner is null.
     */
    LocateAccountOwnerResult locateOrCurrent(AccountOwner owner);

    /**
     * Tries to locate an account owner by the given identification methods.
     * Returns a {@link LocateAccountOwnerResult}. Returns the current user if owner is null.
     */
    LocateAccountOwnerResult locateOrCurrent(AccountOwner owner, boolean allowOtherGroups);

    /**
     * Converts the given VO to an {@link AccountOwner}
     */
    AccountOwner toAccountOwnerVO(AccountOwner owner);

    /**
     * Converts the given VO to an {@link AccountOwner}
     */
    AccountOwner toAccountOwnerVO(AccountOwner owner, boolean portion);

    /**
     * Converts the given VO to an {@link InternalAccountOwner}
     */
    InternalAccountOwner toAccountOwnerVO(InternalAccountOwner owner);

    /**
     * Converts the given VO to an {@link InternalAccountOwner}
     */
    InternalAccountOwner toAccountOwnerVO(InternalAccountOwner owner, boolean portion);

    /**
     * Converts the given result from {@link #locate(AccountOwner)} into an {@link AccountOwner}.
     */
    AccountOwner toAccountOwnerVO(LocateAccountOwnerResult result);

    /**
     * Converts the given result from {@link #locate(AccountOwner)} into an {@link AccountOwner}.
     */
    AccountOwner toAccountOwnerVO(LocateAccountOwnerResult locate,
            boolean full);

}
