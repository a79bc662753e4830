/*
 * Extends the internal payment preview with the payment being previewed and four BigDecimal values
 * named dRate, aRate, previousDRate and transferDRate, and declares HasRates. Every value is
 * stored as given by a plain setter and read back by its getter, and each has a static Property
 * descriptor naming it.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.banking.rates.HasRates;

/**
 * Value object for payment preview.
 */
public class PaymentPreviewVO extends BaseInternalPaymentPreviewVO implements HasRates {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, PaymentPreviewVO> D_RATE = new Property<>(PaymentPreviewVO.class, "dRate", BigDecimal.class);
    public static final Property<BigDecimal, PaymentPreviewVO> A_RATE = new Property<>(PaymentPreviewVO.class, "aRate", BigDecimal.class);
    public static final Property<PerformPaymentDTO, PaymentPreviewVO> PAYMENT = new Property<>(PaymentPreviewVO.class, "payment", PerformPaymentDTO.class);
    public static final Property<BigDecimal, PaymentPreviewVO> PREVIOUS_DRATE = new Property<>(PaymentPreviewVO.class, "previousDRate", BigDecimal.class);
    public static final Property<BigDecimal, PaymentPreviewVO> TRANSFER_DRATE = new Property<>(PaymentPreviewVO.class, "transferDRate", BigDecimal.class);

    /**
     * BigDecimal values are held exactly as passed in, with no rounding or scale change, and stay
     * null until set.
     */
    private BigDecimal dRate;
    private BigDecimal aRate;
    /**
     * The PerformPaymentDTO being previewed is kept by reference, so the preview and the DTO it
     * was built from are the same object.
     */
    private PerformPaymentDTO payment;
    /**
     * previousDRate and transferDRate are separate fields from dRate, so setting one leaves the
     * others unchanged.
     */
    private BigDecimal previousDRate;
    private BigDecimal transferDRate;

    public BigDecimal getARate() {
        return aRate;
    }

    public BigDecimal getDRate() {
        return dRate;
    }

    public PerformPaymentDTO getPayment() {
        return payment;
    }

    public BigDecimal getPreviousDRate() {
        return previousDRate;
    }

    public BigDecimal getTransferDRate() {
        return transferDRate;
    }

    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
    }

    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    public void setPayment(final PerformPaymentDTO payment) {
        this.payment = payment;
    }

    public void setPreviousDRate(final BigDecimal previousDRate) {
        this.previousDRate = previousDRate;
    }

    public void setTransferDRate(final BigDecimal transferDRate) {
        this.transferDRate = transferDRate;
    }
}
