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

    public static final Property<BigDecimal, OperatorGroupPaymentTypeDTO> MAX_AMOUNT_PER_DAY = new Property<>(OperatorGroupPaymentTypeDTO.class, "maxAmountPerDay", BigDecimal.class);
    public static final Property<TransferTypeVO, OperatorGroupPaymentTypeDTO> PAYMENT_TYPE = new Property<>(OperatorGroupPaymentTypeDTO.class, "paymentType", TransferTypeVO.class);

    private BigDecimal maxAmountPerDay;
    private TransferTypeVO paymentType;

    public BigDecimal getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public void setMaxAmountPerDay(final BigDecimal maxAmountPerDay) {
        this.maxAmountPerDay = maxAmountPerDay;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }
}
