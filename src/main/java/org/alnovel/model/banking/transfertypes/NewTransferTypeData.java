/*
 * Extends TransferTypeData with a list of destination account types for a new transfer type.
 */
package org.alnovel.model.banking.transfertypes;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Data for new transfer type.
 */
public class NewTransferTypeData extends TransferTypeData {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor's name string matches the field below, with AccountTypeVO elements.
     */
    public static final ListProperty<AccountTypeVO, NewTransferTypeData> DESTINATION_ACCOUNT_TYPES = new ListProperty<>(NewTransferTypeData.class, "destinationAccountTypes", AccountTypeVO.class);

    /**
     * Null until set and returned by reference, so changing the returned list changes this object.
     */
    private List<AccountTypeVO> destinationAccountTypes;

    public List<AccountTypeVO> getDestinationAccountTypes() {
        return destinationAccountTypes;
    }

    public void setDestinationAccountTypes(final List<AccountTypeVO> destinationAccountTypes) {
        this.destinationAccountTypes = destinationAccountTypes;
    }
}
