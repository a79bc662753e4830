/*
 * Holds what the receiving side needs to take a payment: the receiving accounts with their
 * currencies, the payment types available, the identification options and the feature switches. It
 * shares the defaultIdMethod, principal types and allow flags with PerformPaymentData. Unlike that
 * class, it extends Bean directly, uses AccountWithCurrencyVO instead of AccountWithStatusVO, and
 * keeps paymentTypes as its own field rather than inheriting it. Values are set and read through
 * plain accessors with no checks or required order.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data for receive payment.
 */
public class ReceivePaymentData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names one field with its value type, and the list constants also give the
     * element type; the property strings are spelled the same as the matching ones in
     * PerformPaymentData.
     */
    public static final ListProperty<AccountWithCurrencyVO, ReceivePaymentData> ACCOUNTS = new ListProperty<>(ReceivePaymentData.class, "accounts", AccountWithCurrencyVO.class);
    public static final Property<IdentificationMethod, ReceivePaymentData> DEFAULT_ID_METHOD = new Property<>(ReceivePaymentData.class, "defaultIdMethod", IdentificationMethod.class);
    /**
     * The three allow constants are Boolean while their fields are primitive, so the matching
     * getters return false when a flag was never set.
     */
    public static final Property<Boolean, ReceivePaymentData> ALLOW_AUTOCOMPLETE = new Property<>(ReceivePaymentData.class, "allowAutocomplete", Boolean.class);
    public static final Property<Boolean, ReceivePaymentData> ALLOW_CONTACTS = new Property<>(ReceivePaymentData.class, "allowContacts", Boolean.class);
    public static final Property<Boolean, ReceivePaymentData> ALLOW_SCAN_QR_CODE = new Property<>(ReceivePaymentData.class, "allowScanQrCode", Boolean.class);
    public static final Property<PrincipalTypeInputVO, ReceivePaymentData> DEFAULT_PRINCIPAL_TYPE = new Property<>(ReceivePaymentData.class, "defaultPrincipalType", PrincipalTypeInputVO.class);
    public static final ListProperty<TransferTypeWithCurrencyVO, ReceivePaymentData> PAYMENT_TYPES = new ListProperty<>(ReceivePaymentData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);
    public static final ListProperty<PrincipalTypeInputVO, ReceivePaymentData> PRINCIPAL_TYPES = new ListProperty<>(ReceivePaymentData.class, "principalTypes", PrincipalTypeInputVO.class);

    /**
     * The three lists are stored by reference and returned unchanged, so edits to a returned list
     * alter this object; each reads as null rather than empty until set.
     */
    private List<AccountWithCurrencyVO> accounts;
    private IdentificationMethod defaultIdMethod;
    private boolean allowAutocomplete;
    private boolean allowContacts;
    private boolean allowScanQrCode;
    /**
     * defaultPrincipalType is a single PrincipalTypeInputVO kept apart from the principalTypes
     * list, and nothing here checks that it is one of the list's entries.
     */
    private PrincipalTypeInputVO defaultPrincipalType;
    private List<TransferTypeWithCurrencyVO> paymentTypes;
    private List<PrincipalTypeInputVO> principalTypes;

    public List<AccountWithCurrencyVO> getAccounts() {
        return accounts;
    }

    public IdentificationMethod getDefaultIdMethod() {
        return defaultIdMethod;
    }

    public PrincipalTypeInputVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public List<PrincipalTypeInputVO> getPrincipalTypes() {
        return principalTypes;
    }

    public boolean isAllowAutocomplete() {
        return allowAutocomplete;
    }

    public boolean isAllowContacts() {
        return allowContacts;
    }

    public boolean isAllowScanQrCode() {
        return allowScanQrCode;
    }

    public void setAccounts(final List<AccountWithCurrencyVO> accounts) {
        this.accounts = accounts;
    }

    public void setAllowAutocomplete(final boolean allowAutocomplete) {
        this.allowAutocomplete = allowAutocomplete;
    }

    public void setAllowContacts(final boolean allowContacts) {
        this.allowContacts = allowContacts;
    }

    public void setAllowScanQrCode(final boolean allowScanQrCode) {
        this.allowScanQrCode = allowScanQrCode;
    }

    public void setDefaultIdMethod(final IdentificationMethod defaultIdMethod) {
        this.defaultIdMethod = defaultIdMethod;
    }

    public void setDefaultPrincipalType(final PrincipalTypeInputVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setPrincipalTypes(final List<PrincipalTypeInputVO> principalTypes) {
        this.principalTypes = principalTypes;
    }
}
