/*
 * Adds transfer-filter criteria to QueryParameters: a from account type, an owner account type, a
 * to account type, an owner account type nature and an includeEmpty flag. Each criterion is an
 * independent field with accessors and a static descriptor. The class neither combines nor
 * validates them, so how they narrow a search is left to whatever reads the query.
 */
package org.alnovel.model.banking.transferfilters;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Query parameters for transfer filter.
 */
public class TransferFilterQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeVO, TransferFilterQuery> FROM_ACCOUNT_TYPE = new Property<>(TransferFilterQuery.class, "fromAccountType", AccountTypeVO.class);
    /**
     * ownerAccountType and ownerAccountTypeNature are separate fields. Setting one leaves the
     * other as it was, so both can be set at once even when they do not match.
     */
    public static final Property<AccountTypeVO, TransferFilterQuery> OWNER_ACCOUNT_TYPE = new Property<>(TransferFilterQuery.class, "ownerAccountType", AccountTypeVO.class);
    public static final Property<AccountTypeNature, TransferFilterQuery> OWNER_ACCOUNT_TYPE_NATURE = new Property<>(TransferFilterQuery.class, "ownerAccountTypeNature", AccountTypeNature.class);
    public static final Property<AccountTypeVO, TransferFilterQuery> TO_ACCOUNT_TYPE = new Property<>(TransferFilterQuery.class, "toAccountType", AccountTypeVO.class);
    /**
     * Declared Boolean, but backed by a primitive boolean, so a new query has includeEmpty false
     * and isIncludeEmpty never returns null.
     */
    public static final Property<Boolean, TransferFilterQuery> INCLUDE_EMPTY = new Property<>(TransferFilterQuery.class, "includeEmpty", Boolean.class);

    /**
     * Null means the criterion was not set; no setter here rejects null.
     */
    private AccountTypeVO fromAccountType;
    private AccountTypeVO ownerAccountType;
    private AccountTypeNature ownerAccountTypeNature;
    private AccountTypeVO toAccountType;
    private boolean includeEmpty;

    public AccountTypeVO getFromAccountType() {
        return fromAccountType;
    }

    public AccountTypeVO getOwnerAccountType() {
        return ownerAccountType;
    }

    public AccountTypeNature getOwnerAccountTypeNature() {
        return ownerAccountTypeNature;
    }

    public AccountTypeVO getToAccountType() {
        return toAccountType;
    }

    public boolean isIncludeEmpty() {
        return includeEmpty;
    }

    public void setFromAccountType(final AccountTypeVO fromAccountType) {
        this.fromAccountType = fromAccountType;
    }

    /**
     * Takes a primitive, so the flag can only be switched between true and false, never cleared to
     * null.
     */
    public void setIncludeEmpty(final boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    public void setOwnerAccountType(final AccountTypeVO ownerAccountType) {
        this.ownerAccountType = ownerAccountType;
    }

    public void setOwnerAccountTypeNature(final AccountTypeNature ownerAccountTypeNature) {
        this.ownerAccountTypeNature = ownerAccountTypeNature;
    }

    public void setToAccountType(final AccountTypeVO toAccountType) {
        this.toAccountType = toAccountType;
    }
}
