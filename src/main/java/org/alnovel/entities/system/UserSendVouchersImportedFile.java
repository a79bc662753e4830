/*
 * Persists an imported voucher-sending file under discriminator USER_SEND_VOUCHERS_IMPORT,
 * reporting ImportType.USER_SEND_VOUCHERS_IMPORT. It records a voucher type, an amount, a message
 * and a use-amount-from-file flag. As a HasCurrency it stores no currency of its own and exposes
 * that of its voucher type.
 */
package org.alnovel.entities.system;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.model.system.imports.ImportType;

/**
 * Entity that stores imported user vouchers
 */
@Entity
@DiscriminatorValue("USER_SEND_VOUCHERS_IMPORT")
public class UserSendVouchersImportedFile extends UserSpecificImportedFile implements HasCurrency {

    static final long serialVersionUID = -4770358988736125792L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_type_id")
    @ReadOnlyFromDTO(onInsert = false)
    private VoucherType voucherType;

    @CurrencyScale
    @Basic
    @Column(name = "amount")
    @ReadOnlyFromDTO(onInsert = false)
    private BigDecimal amount;

    /**
     * Mapped as a LOB, so the message text is not bound by an ordinary column length.
     */
    @Basic
    @Lob
    @ReadOnlyFromDTO(onInsert = false)
    @Column(name = "send_message")
    private String sendMessage;

    @Basic
    @Column(name = "use_amount_from_file")
    @ReadOnlyFromDTO(onInsert = false)
    private Boolean useAmountFromFile;

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Derived, not stored: it dereferences the voucher type, so that must be set first or this
     * throws NullPointerException, and the call may trigger the lazy load of the voucher type.
     */
    @Override
    public Currency getCurrency() {
        return getVoucherType().getCurrency();
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USER_SEND_VOUCHERS_IMPORT;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public VoucherType getVoucherType() {
        return voucherType;
    }

    /**
     * A null column reads as false; the setter's primitive argument means it cannot itself store
     * null.
     */
    public boolean isUseAmountFromFile() {
        return Boolean.TRUE.equals(useAmountFromFile);
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setSendMessage(final String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setUseAmountFromFile(final boolean useAmountFromFile) {
        this.useAmountFromFile = useAmountFromFile;
    }

    public void setVoucherType(final VoucherType voucherType) {
        this.voucherType = voucherType;
    }

}
