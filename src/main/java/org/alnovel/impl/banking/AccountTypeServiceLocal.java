/*
 * Declares the implementation-side account type operations on top of the public account type
 * service and the generic CRUD contract, whose type arguments tie the entity to its DTO, data and
 * nature types. Callers can check or list the types an internal account owner can access, list
 * types overall or by currency, and run a paged query.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.AccountTypeData;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.services.banking.AccountTypeService;
import org.alnovel.utils.Page;

/**
 * Implementation-side extension of {@link AccountTypeService}.
 */
public interface AccountTypeServiceLocal extends AccountTypeService, CRUDServiceLocal<AccountType, AccountTypeDTO, AccountTypeData, AccountTypeNature> {

    boolean hasAccessible(InternalAccountOwner owner);

    <A extends AccountType> List<A> listAccessible(InternalAccountOwner owner);

    List<AccountType> listAll();

    List<AccountType> listByCurrency(Currency currency);

    <T> Page<T> search(Class<T> resultClass, AccountTypeQuery query);

    List<AccountType> listAllAccessible();

}
