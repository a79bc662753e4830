/*
 * Gathers the data for requesting a payment. To the payer and payee data of
 * RequestPaymentPayerData it adds the accounts to choose from, the principal types with a default
 * one, a default identification method, and two switches for autocomplete and contacts. Each value
 * is held in its own field and moved only through plain getters and setters, with no checks
 * between them.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;

/**
 * Data for request payment.
 */
public class RequestPaymentData extends RequestPaymentPayerData {

    private static final long serialVersionUID = 1L;

    public static final Property<IdentificationMethod, RequestPaymentData> DEFAULT_ID_METHOD = new Property<>(RequestPaymentData.class, "defaultIdMethod", IdentificationMethod.class);
    /**
     * ACCOUNTS and PRINCIPAL_TYPES use ListProperty with their element types, while the single
     * default values use Property with their own types.
     */
    public static final ListProperty<AccountWithCurrencyVO, RequestPaymentData> ACCOUNTS = new ListProperty<>(RequestPaymentData.class, "accounts", AccountWithCurrencyVO.class);
    public static final Property<Boolean, RequestPaymentData> ALLOW_AUTOCOMPLETE = new Property<>(RequestPaymentData.class, "allowAutocomplete", Boolean.class);
    public static final Property<Boolean, RequestPaymentData> ALLOW_CONTACTS = new Property<>(RequestPaymentData.class, "allowContacts", Boolean.class);
    public static final Property<PrincipalTypeInputVO, RequestPaymentData> DEFAULT_PRINCIPAL_TYPE = new Property<>(RequestPaymentData.class, "defaultPrincipalType", PrincipalTypeInputVO.class);
    public static final ListProperty<PrincipalTypeInputVO, RequestPaymentData> PRINCIPAL_TYPES = new ListProperty<>(RequestPaymentData.class, "principalTypes", PrincipalTypeInputVO.class);

    private IdentificationMethod defaultIdMethod;
    private List<AccountWithCurrencyVO> accounts;
    /**
     * Both switches are primitive, so each is false until its setter is called.
     */
    private boolean allowAutocomplete;
    private boolean allowContacts;
    /**
     * Nothing here requires the default principal type to be one of the entries in principalTypes,
     * because the two are set separately.
     */
    private PrincipalTypeInputVO defaultPrincipalType;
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

    public List<PrincipalTypeInputVO> getPrincipalTypes() {
        return principalTypes;
    }

    public boolean isAllowAutocomplete() {
        return allowAutocomplete;
    }

    public boolean isAllowContacts() {
        return allowContacts;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAccounts.
     */
    public void setAccounts(final List<AccountWithCurrencyVO> accounts) {
        this.accounts = accounts;
    }

    public void setAllowAutocomplete(final boolean allowAutocomplete) {
        this.allowAutocomplete = allowAutocomplete;
    }

    public void setAllowContacts(final boolean allowContacts) {
        this.allowContacts = allowContacts;
    }

    public void setDefaultIdMethod(final IdentificationMethod defaultIdMethod) {
        this.defaultIdMethod = defaultIdMethod;
    }

    public void setDefaultPrincipalType(final PrincipalTypeInputVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    /**
     * Works like setAccounts: the list is kept by reference and is not copied.
     */
    public void setPrincipalTypes(final List<PrincipalTypeInputVO> principalTypes) {
        this.principalTypes = principalTypes;
    }
}
