/*
 * Describes both sides of a payment request: the payee and payer as AccountOwner values, the
 * payment types on offer, and the data for a payment type. It is a plain Bean that
 * RequestPaymentData extends, and its four fields are exposed through matching getters and setters
 * with no logic.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data for request payment payer.
 */
public class RequestPaymentPayerData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * PAYEE and PAYER share the type AccountOwner, so only the name string tells the two
     * descriptors apart.
     */
    public static final Property<AccountOwner, RequestPaymentPayerData> PAYEE = new Property<>(RequestPaymentPayerData.class, "payee", AccountOwner.class);
    public static final Property<AccountOwner, RequestPaymentPayerData> PAYER = new Property<>(RequestPaymentPayerData.class, "payer", AccountOwner.class);
    public static final Property<RequestPaymentTypeData, RequestPaymentPayerData> PAYMENT_TYPE_DATA = new Property<>(RequestPaymentPayerData.class, "paymentTypeData", RequestPaymentTypeData.class);
    /**
     * PAYMENT_TYPES is a ListProperty typed by its element, TransferTypeWithCurrencyVO.
     */
    public static final ListProperty<TransferTypeWithCurrencyVO, RequestPaymentPayerData> PAYMENT_TYPES = new ListProperty<>(RequestPaymentPayerData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);

    private AccountOwner payee;
    private AccountOwner payer;
    private RequestPaymentTypeData paymentTypeData;
    private List<TransferTypeWithCurrencyVO> paymentTypes;

    public AccountOwner getPayee() {
        return payee;
    }

    public AccountOwner getPayer() {
        return payer;
    }

    public RequestPaymentTypeData getPaymentTypeData() {
        return paymentTypeData;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPayee(final AccountOwner payee) {
        this.payee = payee;
    }

    public void setPayer(final AccountOwner payer) {
        this.payer = payer;
    }

    public void setPaymentTypeData(final RequestPaymentTypeData paymentTypeData) {
        this.paymentTypeData = paymentTypeData;
    }

    /**
     * The list is stored by reference, so callers that keep it can still change what
     * getPaymentTypes returns.
     */
    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
