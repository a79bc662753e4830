/*
 * Holds who owns an account: a located user or operator, or a singleton owner such as the system
 * or external owner, or nothing. Factory methods hand out shared instances for empty, system and
 * external results. A constructor taking a LocateUserResult keeps the located user, the principal
 * type and an invoker handler. The getters derive accounts, users and value objects from that
 * owner, mapping an operator to its user where an account owner is asked for.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SingletonAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.IUser;
import org.alnovel.model.users.users.UserVO;

/**
 * The result of locating an account owner
 */
public class LocateAccountOwnerResult {

    /**
     * Shared immutable results: empty(), system() and external() return these same objects instead
     * of new ones.
     */
    private static final LocateAccountOwnerResult EMPTY = new LocateAccountOwnerResult();
    private static final LocateAccountOwnerResult SYSTEM = new LocateAccountOwnerResult(SystemAccountOwner.instance());
    private static final LocateAccountOwnerResult EXTERNAL = new LocateAccountOwnerResult(ExternalAccountOwner.instance());

    public static LocateAccountOwnerResult empty() {
        return EMPTY;
    }

    public static LocateAccountOwnerResult external() {
        return EXTERNAL;
    }

    /**
     * A null owner maps to EMPTY, and system or external owners map to their shared instances; any
     * other singleton owner gets a new result.
     */
    public static LocateAccountOwnerResult instance(final SingletonAccountOwner owner) {
        if (owner == null) {
            return EMPTY;
        } else if (owner instanceof SystemAccountOwner) {
            return SYSTEM;
        } else if (owner instanceof ExternalAccountOwner) {
            return EXTERNAL;
        } else {
            return new LocateAccountOwnerResult(owner);
        }
    }

    public static LocateAccountOwnerResult system() {
        return SYSTEM;
    }

    private AccountOwner accountOwner;
    private LocateUserResult locateUserResult;
    private PrincipalType principalType;
    private InvokerHandler invokerHandler;

    /**
     * When the locate result carries no principal type, the principal type service's username type
     * is used. Only this constructor sets invokerHandler, which getVO needs when a locate result
     * is present.
     */
    public LocateAccountOwnerResult(final LocateUserResult locateUserResult) {
        super();
        accountOwner = locateUserResult.getBasicUser();
        this.locateUserResult = locateUserResult;
        principalType = locateUserResult.getPrincipalType();
        if (principalType == null) {
            principalType = InvocationContext.bean(PrincipalTypeServiceLocal.class).getUsername();
        }
        invokerHandler = InvocationContext.bean(InvokerHandler.class);
    }

    private LocateAccountOwnerResult() {
    }

    private LocateAccountOwnerResult(final SingletonAccountOwner accountOwner) {
        this.accountOwner = accountOwner;
    }

    public UserAccount getAccount() {
        if (locateUserResult != null) {
            return locateUserResult.getAccount();
        } else {
            return null;
        }
    }

    /**
     * Uses the account found while locating the user, if any; otherwise loads the owner's account
     * of the given type. A missing account returns null instead of throwing
     * EntityNotFoundException.
     */
    public Account getAccount(final AccountType type) {
        try {
            Account account = getAccount();
            if (account == null) {
                final AccountServiceLocal accountService = InvocationContext.bean(AccountServiceLocal.class);
                account = accountService.load(getInternalAccountOwner(), type);
            }
            return account;
        } catch (final EntityNotFoundException ex) {
            return null;
        }
    }

    public AccountOwner getAccountOwner() {
        // An operator is replaced by the user it belongs to, because accounts belong to that user.
        return isOperator() ? ((Operator) accountOwner).getUser() : accountOwner;
    }

    public BasicUser getBasicUser() {
        return accountOwner instanceof BasicUser ? (BasicUser) accountOwner : null;
    }

    public InternalAccountOwner getInternalAccountOwner() {
        final AccountOwner accOwner = getAccountOwner();
        // Returns null for the system or external owner and for an empty result.
        return (InternalAccountOwner) (accOwner instanceof InternalAccountOwner ? accOwner : null);
    }

    public InternalAccountOwner getInternalVO() {
        final AccountOwner vo = getVO();
        if (vo instanceof InternalAccountOwner) {
            return (InternalAccountOwner) vo;
        } else {
            return null;
        }
    }

    public LocateUserResult getLocateUserResult() {
        return locateUserResult;
    }

    public Operator getOperator() {
        final BasicUser basicUser = getBasicUser();
        if (basicUser instanceof Operator) {
            return (Operator) basicUser;
        } else {
            return null;
        }
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public User getUser() {
        final BasicUser basicUser = getBasicUser();
        return basicUser == null ? null : basicUser.getUser();
    }

    /**
     * Singleton owners are returned as they are. A located user is converted in a session built
     * from the locate result, and keeps the locator that found it. A plain User becomes a UserVO,
     * and anything else gives null.
     */
    public AccountOwner getVO() {
        if (accountOwner instanceof SingletonAccountOwner) {
            return accountOwner;
        }

        final ConversionHandler conversionHandler = InvocationContext.bean(ConversionHandler.class);
        if (locateUserResult != null) {
            // Convert to VO in a session built from the locate result
            return invokerHandler.runAs(SessionDataFactory.direct(locateUserResult).build(), () -> {
                // Convert the user
                final BasicUserVO userVO = conversionHandler.convert(BasicUserVO.class, accountOwner);
                // Set back the locator used to find the user
                userVO.setLocator(locateUserResult.getLocator());
                return userVO;
            });
        } else if (accountOwner instanceof User) {
            return conversionHandler.convert(UserVO.class, accountOwner);
        } else {
            // No VO to return
            return null;
        }
    }

    /**
     * True only for the empty result.
     */
    public boolean isEmpty() {
        return accountOwner == null;
    }

    public boolean isExternal() {
        return accountOwner instanceof ExternalAccountOwner;
    }

    public boolean isOperator() {
        return accountOwner instanceof Operator;
    }

    public boolean isSystem() {
        return accountOwner instanceof SystemAccountOwner;
    }

    public boolean isUser() {
        return accountOwner instanceof IUser;
    }
}
