/*
 * Binds the generic query handler to BaseTransferQuery and BuildTransferQueryParams and adds
 * transfer-only query paths. These cover the transfer itself, the from and to user images, and
 * voucher-related paths that callers can filter, project or order on beside the shared transaction
 * paths.
 */
package org.alnovel.impl.banking;

import org.alnovel.model.banking.accounts.BaseTransferQuery;

import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.impl.utils.persistence.DBQuery;

/**
 * The transfer query handler.
 */
public interface TransferQueryHandler extends TransQueryHandler<BaseTransferQuery, BuildTransferQueryParams> {

    DBQuery<?> build(BuildTransferQueryParams buildParams);

    /**
     * Two QVoucherPack paths exist: one for bought packs and one reached through a voucher
     * transaction.
     */
    QVoucherPack getBuyVoucherPackPath();

    QUserImage getFromUserImagePath();

    QVoucher getSentVoucherPath();

    QUserImage getToUserImagePath();

    QTransfer getTransferPath();

    QVoucherPack getVoucherTransactionPackPath();

    QVoucherTransaction getVoucherTransactionPath();

}
