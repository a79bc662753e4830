/*
 * Resolves an Account entity from an AccountLocator or an AccountVO. The whole lookup happens in
 * instantiate, and fill adds nothing. Locators are loaded through the account service. VOs are
 * resolved by id first, then by number, then by type together with owner, and the last two paths
 * run an access check. Any other source falls back to the base converter.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.impl.utils.validation.validations.RequiredValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converter to get an account from an account locator or an account VO
 */
@Component
public class AccountConverter extends BaseEntityConverter<Account> {

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private AccountHandler accountHandler;

    public AccountConverter() {
        super(Account.class);
    }

    /**
     * Empty because instantiate already returns the loaded entity, and nothing is copied from the
     * source.
     */
    @Override
    protected void fill(final Object from, final Account to, final Object[] alreadyConverter, final InvocationContext.ConversionContext context) {
    }

    @Override
    protected Account instantiate(final Class<Account> entityClass, final Object from, final InvocationContext.ConversionContext context) {
        if (from instanceof AccountLocator) {
            // Just load the account from the service
            AccountLocator locator = (AccountLocator) from;
            return accountService.load(locator);
        } else if (from instanceof AccountVO) {
            AccountVO vo = (AccountVO) from;
            // An id takes priority over the number and the type.
            if (vo.getId() != null) {
                // Just load by id
                return find(Account.class, vo.getId());
            }
            Account account = null;
            if (StringHelper.isNotBlank(vo.getNumber())) {
                // Load the account by number
                account = accountService.findByNumber(vo.getNumber());
            } else if (RequiredValidation.isValid(vo.getType())) {
                // Load by account type
                AccountType type = conversionHandler.convert(AccountType.class, vo.getType());
                // The owner is resolved first, so the account of the requested type can be loaded
                // for that owner's internal account owner.
                LocateAccountOwnerResult res = accountHandler.locateOrCurrent(vo.getOwner(), true);
                account = accountService.load(res.getInternalAccountOwner(), type, true);
            }
            if (account != null) {
                // Ensure we have access to this account
                entityManagerHandler.checkAccess(account);
                return account;
            }
            // Reached when neither a non-blank number nor a valid type is set, or when the lookup
            // returned null.
            throw new EntityNotFoundException(Account.class);
        }
        return super.instantiate(entityClass, from, context);
    }
}
