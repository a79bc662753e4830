/*
 * Holds, for one operator group, the settings for one payment type: whether it is enabled, a
 * per-day maximum amount and two authorization flags. Instances fill the payment-type list of the
 * operator group DTO.
 */
package org.alnovel.model.users.operatorgroups;

import java.math.BigDecimal;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data transfer object of a operator group payment type.
 */
public class OperatorGroupPaymentTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor for the amount uses BigDecimal, so the value keeps exact decimal digits with
     * none of the rounding a double would bring.
     */
    public static final Property<BigDecimal, OperatorGroupPaymentTypeDTO> MAX_AMOUNT_PER_DAY = new Property<>(OperatorGroupPaymentTypeDTO.class, "maxAmountPerDay", BigDecimal.class);
    public static final Property<TransferTypeVO, OperatorGroupPaymentTypeDTO> PAYMENT_TYPE = new Property<>(OperatorGroupPaymentTypeDTO.class, "paymentType", TransferTypeVO.class);
    public static final Property<Boolean, OperatorGroupPaymentTypeDTO> ENABLED = new Property<>(OperatorGroupPaymentTypeDTO.class, "enabled", Boolean.class);
    public static final Property<Boolean, OperatorGroupPaymentTypeDTO> AUTHORIZE = new Property<>(OperatorGroupPaymentTypeDTO.class, "authorize", Boolean.class);
    public static final Property<Boolean, OperatorGroupPaymentTypeDTO> REQUIRES_AUTHORIZATION = new Property<>(OperatorGroupPaymentTypeDTO.class, "requiresAuthorization", Boolean.class);

    /**
     * Null until set; the setter accepts zero, negative or null amounts alike, with no check.
     */
    private BigDecimal maxAmountPerDay;
    private TransferTypeVO paymentType;
    /**
     * Primitive, so a new entry starts disabled (false).
     */
    private boolean enabled;
    /**
     * authorize and requiresAuthorization are separate flags; setting one leaves the other
     * unchanged, and both start false.
     */
    private boolean authorize;
    private boolean requiresAuthorization;

    public BigDecimal getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequiresAuthorization() {
        return requiresAuthorization;
    }

    public void setAuthorize(final boolean authorize) {
        this.authorize = authorize;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the given BigDecimal reference; since BigDecimal is immutable, sharing it cannot let
     * the caller change the stored value later.
     */
    public void setMaxAmountPerDay(final BigDecimal maxAmountPerDay) {
        this.maxAmountPerDay = maxAmountPerDay;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }
}
