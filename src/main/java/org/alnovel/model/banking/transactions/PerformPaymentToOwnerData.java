/*
 * Carries the payment types offered for a payment, the receiving owner and the details of one
 * selected type; PerformPaymentData extends it and adds the payer-side data. Fields are set and
 * read through plain accessors with no validation, and each constant names one field with its
 * value type.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data for perform payment to owner.
 */
public class PerformPaymentToOwnerData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferTypeWithCurrencyVO, PerformPaymentToOwnerData> PAYMENT_TYPES = new ListProperty<>(PerformPaymentToOwnerData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);
    public static final Property<InternalAccountOwner, PerformPaymentToOwnerData> TO = new Property<>(PerformPaymentToOwnerData.class, "to", InternalAccountOwner.class);
    /**
     * Links to PerformPaymentTypeData, so one object holds both the list in paymentTypes and the
     * detail for a single type; nothing here checks that the detail matches an entry of the list.
     */
    public static final Property<PerformPaymentTypeData, PerformPaymentToOwnerData> PAYMENT_TYPE_DATA = new Property<>(PerformPaymentToOwnerData.class, "paymentTypeData", PerformPaymentTypeData.class);

    private List<TransferTypeWithCurrencyVO> paymentTypes;
    private InternalAccountOwner to;
    private PerformPaymentTypeData paymentTypeData;

    public PerformPaymentTypeData getPaymentTypeData() {
        return paymentTypeData;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public InternalAccountOwner getTo() {
        return to;
    }

    public void setPaymentTypeData(final PerformPaymentTypeData paymentTypeData) {
        this.paymentTypeData = paymentTypeData;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setTo(final InternalAccountOwner to) {
        this.to = to;
    }
}
