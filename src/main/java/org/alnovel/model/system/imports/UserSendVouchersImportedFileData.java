/*
 * Adds to ImportedFileData a BuyVoucherData value held under the name sendData, null until set.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.banking.vouchers.BuyVoucherData;

/**
 * Data of user send vouchers imported file.
 */
public class UserSendVouchersImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

    private BuyVoucherData sendData;

    public BuyVoucherData getSendData() {
        return sendData;
    }

    public void setSendData(final BuyVoucherData sendData) {
        this.sendData = sendData;
    }
}
