/*
 * Adds to the payment file data a list of accounts with their status and a list of payment types
 * with their currency. Both are stored as given and are null until set. The element
 * TransferTypeWithCurrencyVO differs from the TransferTypeVO the DTO holds for paymentType.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data of user payment imported file.
 */
public class UserPaymentImportedFileData extends PaymentImportedFileData {

    private static final long serialVersionUID = 1L;

    private List<AccountWithStatusVO> accounts;
    private List<TransferTypeWithCurrencyVO> paymentTypes;

    public List<AccountWithStatusVO> getAccounts() {
        return accounts;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public void setAccounts(final List<AccountWithStatusVO> accounts) {
        this.accounts = accounts;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
