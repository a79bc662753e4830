/*
 * Extends the transaction result with the details of an external payment: the kind of principal
 * the payment goes to and its value, the expiration date and the current status. It only stores
 * these values.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for external payment result.
 */
public class ExternalPaymentResultVO extends TransactionResultVO {

    private static final long serialVersionUID = 1L;

    public static final Property<PrincipalTypeVO, ExternalPaymentResultVO> TO_PRINCIPAL_TYPE = new Property<>(ExternalPaymentResultVO.class, "toPrincipalType", PrincipalTypeVO.class);
    public static final Property<String, ExternalPaymentResultVO> TO_PRINCIPAL_VALUE = new Property<>(ExternalPaymentResultVO.class, "toPrincipalValue", String.class);
    public static final Property<DateTime, ExternalPaymentResultVO> EXPIRATION_DATE = new Property<>(ExternalPaymentResultVO.class, "expirationDate", DateTime.class);
    /**
     * The status uses the ExternalPaymentStatus enum, whose values are canceled, expired, failed,
     * pending and processed.
     */
    public static final Property<ExternalPaymentStatus, ExternalPaymentResultVO> STATUS = new Property<>(ExternalPaymentResultVO.class, "status", ExternalPaymentStatus.class);

    /**
     * The receiver is named by a principal type paired with a string value, so both fields are
     * needed to identify whom the payment is for.
     */
    private PrincipalTypeVO toPrincipalType;
    private String toPrincipalValue;
    private DateTime expirationDate;
    /**
     * Null until set, so a result read before its status is filled has no status at all rather
     * than a default one.
     */
    private ExternalPaymentStatus status;

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public ExternalPaymentStatus getStatus() {
        return status;
    }

    public PrincipalTypeVO getToPrincipalType() {
        return toPrincipalType;
    }

    public String getToPrincipalValue() {
        return toPrincipalValue;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setStatus(final ExternalPaymentStatus status) {
        this.status = status;
    }

    public void setToPrincipalType(final PrincipalTypeVO toPrincipalType) {
        this.toPrincipalType = toPrincipalType;
    }

    public void setToPrincipalValue(final String toPrincipalValue) {
        this.toPrincipalValue = toPrincipalValue;
    }
}
