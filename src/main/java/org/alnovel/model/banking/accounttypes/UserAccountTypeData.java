/*
 * Carries the choice lists for a user account type: account fees and two lists of transfer types
 * that share names with the single transfer type fields of UserAccountTypeDTO. Each list has a
 * ListProperty descriptor giving its element type. The getters return the stored list itself, so a
 * caller that mutates it changes this object. The lists start null, and nothing here replaces null
 * with an empty list.
 */
package org.alnovel.model.banking.accounttypes;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data for user account type.
 */
public class UserAccountTypeData extends AccountTypeData {

    private static final long serialVersionUID = 1L;

    /**
     * ListProperty takes the element type, not List, as its third argument, unlike the plain
     * Property descriptors used for single values.
     */
    public static final ListProperty<AccountFeeVO, UserAccountTypeData> ACCOUNT_FEES = new ListProperty<>(UserAccountTypeData.class, "accountFees", AccountFeeVO.class);
    public static final ListProperty<TransferTypeVO, UserAccountTypeData> DISPOSE_NEGATIVE_TYPES = new ListProperty<>(UserAccountTypeData.class, "disposeNegativeTypes", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserAccountTypeData> DISPOSE_POSITIVE_TYPES = new ListProperty<>(UserAccountTypeData.class, "disposePositiveTypes", TransferTypeVO.class);

    /**
     * Order and repeats are kept as the caller supplied them, since a List is stored with no copy
     * or deduplication.
     */
    private List<AccountFeeVO> accountFees;
    private List<TransferTypeVO> disposeNegativeTypes;
    private List<TransferTypeVO> disposePositiveTypes;

    public List<AccountFeeVO> getAccountFees() {
        return accountFees;
    }

    public List<TransferTypeVO> getDisposeNegativeTypes() {
        return disposeNegativeTypes;
    }

    public List<TransferTypeVO> getDisposePositiveTypes() {
        return disposePositiveTypes;
    }

    public void setAccountFees(final List<AccountFeeVO> accountFees) {
        this.accountFees = accountFees;
    }

    public void setDisposeNegativeTypes(final List<TransferTypeVO> disposeNegativeTypes) {
        this.disposeNegativeTypes = disposeNegativeTypes;
    }

    public void setDisposePositiveTypes(final List<TransferTypeVO> disposePositiveTypes) {
        this.disposePositiveTypes = disposePositiveTypes;
    }
}
