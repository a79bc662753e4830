/*
 * Carries two inputs, a source account type and a transfer type nature, as a plain bean with
 * getters and setters. Nothing in it checks or links the two values. Each public Property constant
 * pairs this class with a property name string and a value type, and the strings repeat the field
 * names exactly.
 */
package org.alnovel.model.banking.transfertypes;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Parameters for transfer type data.
 */
public class TransferTypeDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountTypeVO, TransferTypeDataParams> FROM_ACCOUNT_TYPE = new Property<>(TransferTypeDataParams.class, "fromAccountType", AccountTypeVO.class);
    public static final Property<TransferTypeNature, TransferTypeDataParams> NATURE = new Property<>(TransferTypeDataParams.class, "nature", TransferTypeNature.class);

    private AccountTypeVO fromAccountType;
    private TransferTypeNature nature;

    public AccountTypeVO getFromAccountType() {
        return fromAccountType;
    }

    public TransferTypeNature getNature() {
        return nature;
    }

    public void setFromAccountType(final AccountTypeVO fromAccountType) {
        this.fromAccountType = fromAccountType;
    }

    public void setNature(final TransferTypeNature nature) {
        this.nature = nature;
    }
}
