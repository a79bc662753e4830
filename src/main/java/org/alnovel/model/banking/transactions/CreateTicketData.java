/*
 * Gathers what is offered when creating a ticket: the list of accounts with their currencies, the
 * list of payment types with currencies, and the data for one chosen payment type. Its fields are
 * filled and read through setters and getters and carry no logic.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data for create ticket.
 */
public class CreateTicketData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both list fields use ListProperty constants while the single value uses Property, so the
     * kind of constant follows whether the field holds a list.
     */
    public static final ListProperty<AccountWithCurrencyVO, CreateTicketData> ACCOUNTS = new ListProperty<>(CreateTicketData.class, "accounts", AccountWithCurrencyVO.class);
    public static final Property<TicketPaymentTypeData, CreateTicketData> PAYMENT_TYPE_DATA = new Property<>(CreateTicketData.class, "paymentTypeData", TicketPaymentTypeData.class);
    public static final ListProperty<TransferTypeWithCurrencyVO, CreateTicketData> PAYMENT_TYPES = new ListProperty<>(CreateTicketData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);

    /**
     * Both lists start null, and the setters store the caller's list as given without copying it.
     */
    private List<AccountWithCurrencyVO> accounts;
    /**
     * Holds the data for one payment type, separate from the list of all payment types below.
     */
    private TicketPaymentTypeData paymentTypeData;
    private List<TransferTypeWithCurrencyVO> paymentTypes;

    public List<AccountWithCurrencyVO> getAccounts() {
        return accounts;
    }

    public TicketPaymentTypeData getPaymentTypeData() {
        return paymentTypeData;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public void setAccounts(final List<AccountWithCurrencyVO> accounts) {
        this.accounts = accounts;
    }

    public void setPaymentTypeData(final TicketPaymentTypeData paymentTypeData) {
        this.paymentTypeData = paymentTypeData;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
