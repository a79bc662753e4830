package org.alnovel.impl.utils.thymeleaf;

import java.util.stream.Stream;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.AccountWrapper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Used as 'accounts' expression object, for:
 * <ul>
 * <li>${{accounts.all}}: a list of all visible accounts</li>
 * <li>${accounts.get([account type identifier or entity])}: the specified account</li>
 * </ul>
 * 
 * 
 */
@Component
public class AccountsExpressionObject implements ThymeleafExpressionObject {

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private AccountHandler accountHandler;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private ThymeleafWrappers thymeleafWrappers;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    /**
     * Returns a list of all accounts visible by the logged user (or the logged entity, if operator is acting)
     */
    public Stream<AccountWrapper> all() {
        // Passing null resolves the current owner.
        InternalAccountOwner iao = accountHandler.locateOrCurrent(null).getInternalAccountOwner();
        // The owner may have no internal account owner, and then there is nothing to list.
        if (iao == null) {
            // No internal account owner, so there are no accounts to list
            return Stream.empty();
        }
        return accountService.listVisible(iao).stream().map(thymeleafWrappers::wrap);
    }

    /**
     * Returns the {@link #get(Object) account identified by 'account'}.
     */
    public AccountWrapper first() {
        // Looks up the account whose type identifier is the string "account".
        return get("account");
    }

    /**
     * If the passed value if a string, identifies the account by its type. If an {@link IEntity}, converts it to the
     * account type. Returns null if not found or invisible by the current user (or the logged entity, if operator is
     * acting)
     */
    public AccountWrapper get(final Object typeOrId) {
        try {

            Account account = null;
            // A string selects the account by type identifier, and an entity is converted to an
            // AccountType. Any other value, including null, leaves the account null and yields
            // null.
            if (typeOrId instanceof CharSequence) {
                account = accountService.load(accountHandler.getAccountOwner(), typeOrId.toString());
            } else if (typeOrId instanceof IEntity) {
                AccountType accountType = conversionHandler.convert(AccountType.class, typeOrId);
                account = accountService.load(accountHandler.getAccountOwner(), accountType);
            }
            // Loading does not imply visibility. Accounts the user cannot see yield null rather
            // than an error, so templates can simply test for null.
            if (account == null || !accountServiceSecurity.hasVisibility(account)) {
                return null;
            }
            return thymeleafWrappers.wrap(account);
        } catch (EntityNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return "accounts";
    }

}
