/*
 * Collects the outcome of a payment on top of the base payment data: the created transfer and its
 * transfer data, a preview of fees charged on authorization, any vouchers bought and a voucher
 * transaction result. Each value is a field with a getter, a setter and a static descriptor.
 * Single values use Property, and the voucher list uses ListProperty, which declares the element
 * type VoucherVO rather than List. Nothing is computed here, and every field stays null until it
 * is set.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferData;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherVO;

/**
 * Data for payment.
 */
public class PaymentData extends BasePaymentData {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string repeats the field it names; for example, FEES_ON_AUTHORIZATION
     * names "feesOnAuthorization".
     */
    public static final Property<TransferFeesPreviewVO, PaymentData> FEES_ON_AUTHORIZATION = new Property<>(PaymentData.class, "feesOnAuthorization", TransferFeesPreviewVO.class);
    public static final Property<TransferVO, PaymentData> TRANSFER = new Property<>(PaymentData.class, "transfer", TransferVO.class);
    public static final ListProperty<VoucherVO, PaymentData> BOUGHT_VOUCHERS = new ListProperty<>(PaymentData.class, "boughtVouchers", VoucherVO.class);
    public static final Property<TransferData, PaymentData> TRANSFER_DATA = new Property<>(PaymentData.class, "transferData", TransferData.class);
    public static final Property<VoucherTransactionResultVO, PaymentData> VOUCHER_TRANSACTION = new Property<>(PaymentData.class, "voucherTransaction", VoucherTransactionResultVO.class);

    private TransferFeesPreviewVO feesOnAuthorization;
    private TransferVO transfer;
    /**
     * The list is stored by reference: setBoughtVouchers keeps the caller's list and
     * getBoughtVouchers returns that same object, so a change made through either side is visible
     * to both.
     */
    private List<VoucherVO> boughtVouchers;
    private TransferData transferData;
    private VoucherTransactionResultVO voucherTransaction;

    public List<VoucherVO> getBoughtVouchers() {
        return boughtVouchers;
    }

    public TransferFeesPreviewVO getFeesOnAuthorization() {
        return feesOnAuthorization;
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

    public void setBoughtVouchers(final List<VoucherVO> boughtVouchers) {
        this.boughtVouchers = boughtVouchers;
    }

    public void setFeesOnAuthorization(final TransferFeesPreviewVO feesOnAuthorization) {
        this.feesOnAuthorization = feesOnAuthorization;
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
