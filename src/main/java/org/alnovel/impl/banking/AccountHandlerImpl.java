/*
 * Resolves which account owner a value stands for and turns the result into a value object, and
 * formats account numbers for display. locate sends each kind of input down its own path: a
 * singleton owner is returned directly, a user entity is wrapped, and any other value becomes a
 * user locator searched with options based on the flags and the session channel. Operators count
 * as owners only when allowed, or when they are the logged operator, who is replaced by the
 * session's logged user. Administrators resolve to the system owner. The other locate,
 * locateOrCurrent and toAccountOwnerVO variants all go through this method with fixed flags.
 */
package org.alnovel.impl.banking;

import java.util.Collection;
import java.util.EnumSet;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ContactServiceLocal;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SingletonAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation class for {@link AccountHandler}
 *
 * @see org.alnovel.impl.banking.AccountHandler
 */
@Component
public class AccountHandlerImpl extends BaseNetworkedHandlerImpl implements AccountHandler {

    /**
     * Used by locate to accept a hidden user who is a contact of the logged user.
     */
    @Autowired
    private ContactServiceLocal contactService;

    @Override
    public String getAccountNumber(final IAccount account) {
        if (account == null) {
            return null;
        }
        final AccountNumberConfiguration accountNumberConfiguration = configurationHandler.getAccessor(account).getAccountNumberConfiguration();
        // The number is shown only when a number configuration exists and is enabled.
        boolean visible = accountNumberConfiguration != null && accountNumberConfiguration.isEnabled();
        if (visible && account instanceof UserAccount) {
            // For user accounts, the account number profile field must be visible
            final User user = ((UserAccount) account).getUser();
            // For user accounts, the owner's account number profile field must also be viewable.
            visible = profileFieldHandler.isAllowed(user, BasicProfileField.ACCOUNT_NUMBER, ProfileFieldAction.VIEW);
        }
        if (visible) {
            String accountNumber = account.getNumber();
            // A blank mask returns the raw number unchanged.
            final String mask = accountNumberConfiguration.getMask();
            if (StringHelper.isNotBlank(mask)) {
                accountNumber = MaskHelper.applyMask(mask, accountNumber);
            }
            return accountNumber;
        } else {
            // Returns null when the number is not visible, so callers cannot tell a hidden number
            // from a missing configuration.
            return null;
        }
    }

    @Override
    public InternalAccountOwner getAccountOwner() {
        // Locates the logged user and takes the internal owner from the result.
        return locate(getLoggedUser()).getInternalAccountOwner();
    }

    public boolean isSystemAccountOwner(final AccountOwner accountOwner) {
        // True for a system owner instance, and for administrators, since locate turns them into
        // the system owner.
        return locate(accountOwner).getAccountOwner() instanceof SystemAccountOwner;
    }

    @Override
    public LocateAccountOwnerResult locate(final AccountOwner entity) {
        return locate(entity, false);
    }

    public LocateAccountOwnerResult locate(final AccountOwner entity, final boolean allowNonOwners) {
        // Allows hidden users, contacts and operators, with no principal type limits and no
        // failure recording.
        return locate(entity, true, true, true, allowNonOwners, null, null, false);
    }

    @Override
    public LocateAccountOwnerResult locate(AccountOwner entity, final boolean allowHidden, final boolean allowContacts, final boolean allowOperators, final boolean allowNonOwners, final Collection<PrincipalType> allowedPrincipalTypes, final PrincipalType requiredPrincipalType,
            final boolean failIfNoPermission) {
        if (entity == null) {
            return LocateAccountOwnerResult.empty();
        }

        // Check if it's the system account owner instance
        if (entity instanceof SingletonAccountOwner) {
            // Singleton owners are returned without any user lookup.
            return LocateAccountOwnerResult.instance((SingletonAccountOwner) entity);
        }

        // Try to resolve the user
        LocateUserResult locateResult;
        if (entity instanceof BasicUser) {
            // An operator is accepted only when it is the logged operator, and is then replaced by
            // the session's logged user. Otherwise it is reported as a missing user.
            if (entity instanceof Operator && !allowOperators) {
                // operators are not account owners
                final SessionData sessionData = getSessionData();
                if (sessionData.isOperator() && sessionData.getLoggedBasicUser().equals(entity)) {
                    entity = sessionData.getLoggedUser();
                } else {
                    throw new EntityNotFoundException(User.class);
                }
            }
            locateResult = new LocateUserResult((BasicUser) entity);
        } else {
            // We need to get an UserLocatorVO from the entity

            UserLocatorVO locator = null;
            // Builds the locator from the input: used as-is, taken from the user VO and converted
            // if absent, or converted from another entity. Any other value is reported as not
            // found.
            if (entity instanceof UserLocatorVO) {
                locator = (UserLocatorVO) entity;
            } else if (entity instanceof BasicUserVO) {
                locator = ((BasicUserVO) entity).getLocator();
                if (locator == null) {
                    locator = conversionHandler.convert(UserLocatorVO.class, entity);
                }
            } else if (entity instanceof IEntity) {
                locator = conversionHandler.convert(UserLocatorVO.class, entity);
            } else {
                throw new EntityNotFoundException();
            }

            EnumSet<LocateUserOption> options = null;
            // Hidden users are always ignored. Users who are not account owners are ignored as
            // well unless allowNonOwners is set.
            if (allowNonOwners) {
                options = EnumSet.of(LocateUserOption.IGNORE_HIDDEN);
            } else {
                options = EnumSet.of(LocateUserOption.IGNORE_HIDDEN, LocateUserOption.ACCOUNT_OWNER_ONLY);
            }
            if (failIfNoPermission) {
                options.add(LocateUserOption.RECORD_FAILURE);
            }
            // On the POS channel, the lookup also runs in inverse relation and enforces the
            // channel.
            if (getSessionData().getChannel().isPos()) {
                // In the POS channel, we can only select accounts from users that have this requesting system as channel
                options.add(LocateUserOption.INVERSE_RELATION);
                options.add(LocateUserOption.ENFORCE_CHANNEL);
            }
            locateResult = userLocatorHandler.locate(locator, options, allowedPrincipalTypes, requiredPrincipalType);

            // The same operator rule is applied after the lookup, since a locator may resolve to
            // an operator.
            if (locateResult.getBasicUser().isOperator() && !allowOperators) {
                // operators are not account owners
                final SessionData sessionData = getSessionData();
                if (sessionData.isOperator() && sessionData.getLoggedBasicUser().equals(locateResult.getBasicUser())) {
                    locateResult = new LocateUserResult(sessionData.getLoggedUser());
                } else {
                    throw new EntityNotFoundException(User.class);
                }
            }

            // A result without a principal type is rejected unless hidden users are allowed, or
            // contacts are allowed and the user is a contact of the logged user.
            if (locateResult.getPrincipalType() == null && !allowHidden && !(allowContacts && contactService.isContact(getLoggedUser(), locateResult.getUser()))) {
                throw new EntityNotFoundException(User.class);
            }

        }
        // We've located the user. Now check if it's an administrator
        if (locateResult.getBasicUser().isAdmin()) {
            // Administrators resolve to the system owner, not to their own user.
            return LocateAccountOwnerResult.system();
        } else {
            return new LocateAccountOwnerResult(locateResult);
        }
    }

    @Override
    public LocateAccountOwnerResult locateOrCurrent(final AccountOwner entity) {
        return locateOrCurrent(entity, false);
    }

    @Override
    public LocateAccountOwnerResult locateOrCurrent(AccountOwner entity, final boolean allowNonOwners) {
        if (entity == null) {
            // A null owner means the logged user's own owner.
            entity = getAccountOwner();
        }
        return locate(entity, allowNonOwners);
    }

    public AccountOwner toAccountOwnerVO(final AccountOwner entity) {
        return toAccountOwnerVO(entity, false);
    }

    public AccountOwner toAccountOwnerVO(final AccountOwner entity, final boolean allowOperatorInstance) {
        if (entity == null) {
            return null;
        }
        // Locates with allowNonOwners set, so users who are not account owners can still be
        // converted.
        final LocateAccountOwnerResult result = locate(entity, true);
        return toAccountOwnerVO(result, allowOperatorInstance);
    }

    @Override
    public InternalAccountOwner toAccountOwnerVO(final InternalAccountOwner entity) {
        return toAccountOwnerVO(entity, false);
    }

    public InternalAccountOwner toAccountOwnerVO(final InternalAccountOwner entity, final boolean allowOperatorInstance) {
        return (InternalAccountOwner) toAccountOwnerVO((AccountOwner) entity, allowOperatorInstance);
    }

    @Override
    public AccountOwner toAccountOwnerVO(final LocateAccountOwnerResult result) {
        return toAccountOwnerVO(result, false);
    }

    public AccountOwner toAccountOwnerVO(final LocateAccountOwnerResult result, final boolean allowOperatorInstance) {
        if (result == null) {
            return null;
        }
        // An operator value object is returned only when the caller asks for one and the result is
        // an operator.
        if (allowOperatorInstance && result.isOperator()) {
            // Return the operator instance
            return conversionHandler.convert(OperatorVO.class, result.getOperator());
        }
        // Users are converted to a user VO, while the system owner and other non-users are
        // returned as the same instance.
        if (result.isUser()) {
            // Return the user instance
            return conversionHandler.convert(UserVO.class, result.getUser());
        } else {
            // Not an user (potentially the system account owner) - use the same instance!
            return result.getAccountOwner();
        }
    }
}
