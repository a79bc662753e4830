/*
 * Gathers the values around an easy invoice payment: the user paid, the amount with its currency,
 * the custom field values, the list of payment types on offer and the data for the chosen payment
 * type. All five fields start null and are set and read through paired accessors with no logic, so
 * whatever fills this object decides which of them are present.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Data for easy invoice.
 */
public class EasyInvoiceData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Single values use Property constants and the two lists use ListProperty constants, and each
     * name string equals its field name.
     */
    public static final Property<PerformPaymentTypeData, EasyInvoiceData> PAYMENT_TYPE_DATA = new Property<>(EasyInvoiceData.class, "paymentTypeData", PerformPaymentTypeData.class);
    public static final Property<CurrencyAmountDTO, EasyInvoiceData> AMOUNT = new Property<>(EasyInvoiceData.class, "amount", CurrencyAmountDTO.class);
    public static final ListProperty<CustomFieldValueVO, EasyInvoiceData> CUSTOM_VALUES = new ListProperty<>(EasyInvoiceData.class, "customValues", CustomFieldValueVO.class);
    public static final ListProperty<TransferTypeWithCurrencyVO, EasyInvoiceData> PAYMENT_TYPES = new ListProperty<>(EasyInvoiceData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);
    public static final Property<UserVO, EasyInvoiceData> TO = new Property<>(EasyInvoiceData.class, "to", UserVO.class);

    /**
     * The chosen payment type's data is held apart from the paymentTypes list, and no code here
     * checks that it matches an entry in that list.
     */
    private PerformPaymentTypeData paymentTypeData;
    private CurrencyAmountDTO amount;
    /**
     * Lists are stored by reference, so changes the caller makes after setting them show through
     * this object.
     */
    private List<CustomFieldValueVO> customValues;
    private List<TransferTypeWithCurrencyVO> paymentTypes;
    private UserVO to;

    public CurrencyAmountDTO getAmount() {
        return amount;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public PerformPaymentTypeData getPaymentTypeData() {
        return paymentTypeData;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Returns the user set as the receiver, or null if never set.
     */
    public UserVO getTo() {
        return to;
    }

    public void setAmount(final CurrencyAmountDTO amount) {
        this.amount = amount;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setPaymentTypeData(final PerformPaymentTypeData paymentTypeData) {
        this.paymentTypeData = paymentTypeData;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setTo(final UserVO to) {
        this.to = to;
    }
}
