/*
 * Persists an imported user-payment file as a UserSpecificImportedFile subtype under discriminator
 * USER_PAYMENT, reporting ImportType.USER_PAYMENTS_IMPORT. Beyond the inherited state it adds only
 * the payment transfer type, fetched lazily through payment_type_id.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.model.system.imports.ImportType;

/**
 * Entity that stores imported user payments
 */
@Entity
@DiscriminatorValue("USER_PAYMENT")
public class UserPaymentImportedFile extends UserSpecificImportedFile {

    static final long serialVersionUID = 3216801483313926748L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_type_id")
    @ReadOnlyFromDTO(onInsert = false)
    private PaymentTransferType paymentType;

    /**
     * Fixed per subclass, so the import kind follows the entity type rather than any stored
     * column.
     */
    @Override
    public ImportType getImportType() {
        return ImportType.USER_PAYMENTS_IMPORT;
    }

    public PaymentTransferType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(final PaymentTransferType paymentType) {
        this.paymentType = paymentType;
    }

}
