package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.banking.vouchers.VoucherVO;

/**
 * What a payment related to vouchers shows about them: the vouchers it bought, or the voucher
 * transaction it paid, and the names and description to show instead of the payment's own.
 */
public class VoucherDetailsOnPayment {

    private List<VoucherVO> boughtVouchers;
    private VoucherTransactionResultVO voucherTransaction;
    private String description;
    private String fromName;
    private String toName;

    public List<VoucherVO> getBoughtVouchers() {
        return boughtVouchers;
    }

    public String getDescription() {
        return description;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    public VoucherTransactionResultVO getVoucherTransaction() {
        return voucherTransaction;
    }

    public void setBoughtVouchers(final List<VoucherVO> boughtVouchers) {
        this.boughtVouchers = boughtVouchers;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    public void setVoucherTransaction(final VoucherTransactionResultVO voucherTransaction) {
        this.voucherTransaction = voucherTransaction;
    }

}
