package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferData;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherVO;

/**
 * Data for payment.
 */
public class PaymentData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<TransferFeesPreviewVO, PaymentData> FEES_ON_AUTHORIZATION = new Property<>(PaymentData.class, "feesOnAuthorization", TransferFeesPreviewVO.class);
    public static final Property<TransactionDetailedVO, PaymentData> TRANSACTION = new Property<>(PaymentData.class, "transaction", TransactionDetailedVO.class);
    public static final Property<TransferVO, PaymentData> TRANSFER = new Property<>(PaymentData.class, "transfer", TransferVO.class);
    public static final Property<Boolean, PaymentData> CAN_AUTHORIZE = new Property<>(PaymentData.class, "canAuthorize", Boolean.class);
    public static final ListProperty<VoucherVO, PaymentData> BOUGHT_VOUCHERS = new ListProperty<>(PaymentData.class, "boughtVouchers", VoucherVO.class);
    public static final Property<TransferData, PaymentData> TRANSFER_DATA = new Property<>(PaymentData.class, "transferData", TransferData.class);
    public static final Property<VoucherTransactionResultVO, PaymentData> VOUCHER_TRANSACTION = new Property<>(PaymentData.class, "voucherTransaction", VoucherTransactionResultVO.class);

    private TransferFeesPreviewVO feesOnAuthorization;
    private TransactionDetailedVO transaction;
    private TransferVO transfer;
    private boolean canAuthorize;
    private List<VoucherVO> boughtVouchers;
    private TransferData transferData;
    private VoucherTransactionResultVO voucherTransaction;

    public List<VoucherVO> getBoughtVouchers() {
        return boughtVouchers;
    }

    public TransferFeesPreviewVO getFeesOnAuthorization() {
        return feesOnAuthorization;
    }

    public TransactionDetailedVO getTransaction() {
        return transaction;
    }

    public TransferVO getTransfer() {
        return transfer;
    }

    public TransferData getTransferData() {
        return transferData;
    }

    public VoucherTransactionResultVO getVoucherTransaction() {
        return voucherTransaction;
    }

    public boolean isCanAuthorize() {
        return canAuthorize;
    }

    public void setBoughtVouchers(final List<VoucherVO> boughtVouchers) {
        this.boughtVouchers = boughtVouchers;
    }

    public void setCanAuthorize(final boolean canAuthorize) {
        this.canAuthorize = canAuthorize;
    }

    public void setFeesOnAuthorization(final TransferFeesPreviewVO feesOnAuthorization) {
        this.feesOnAuthorization = feesOnAuthorization;
    }

    public void setTransaction(final TransactionDetailedVO transaction) {
        this.transaction = transaction;
    }

    public void setTransfer(final TransferVO transfer) {
        this.transfer = transfer;
    }

    public void setTransferData(final TransferData transferData) {
        this.transferData = transferData;
    }

    public void setVoucherTransaction(final VoucherTransactionResultVO voucherTransaction) {
        this.voucherTransaction = voucherTransaction;
    }
}
