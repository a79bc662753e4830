/*
 * Gathers what an external payment form needs. That includes the payer (from) with its accounts
 * and principal type, and the payment types on offer. It also holds the principal types a
 * recipient can be named by, which of them is the default, and the data of the chosen payment
 * type. Every value is a field with a plain getter and setter and a static descriptor:
 * ListProperty for the three lists and Property for the rest. Nothing is checked or derived here,
 * so no code in this class ties defaultPrincipalType to principalTypes or the type data to
 * paymentTypes.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;

/**
 * Data for perform external payment.
 */
public class PerformExternalPaymentData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The ListProperty descriptors declare the element type, such as AccountWithStatusVO, rather
     * than List.
     */
    public static final ListProperty<AccountWithStatusVO, PerformExternalPaymentData> ACCOUNTS = new ListProperty<>(PerformExternalPaymentData.class, "accounts", AccountWithStatusVO.class);
    public static final Property<PrincipalTypeInputVO, PerformExternalPaymentData> DEFAULT_PRINCIPAL_TYPE = new Property<>(PerformExternalPaymentData.class, "defaultPrincipalType", PrincipalTypeInputVO.class);
    public static final Property<PerformExternalPaymentTypeData, PerformExternalPaymentData> EXTERNAL_PAYMENT_TYPE_DATA = new Property<>(PerformExternalPaymentData.class, "externalPaymentTypeData", PerformExternalPaymentTypeData.class);
    public static final Property<InternalAccountOwner, PerformExternalPaymentData> FROM = new Property<>(PerformExternalPaymentData.class, "from", InternalAccountOwner.class);
    public static final Property<PrincipalTypeVO, PerformExternalPaymentData> FROM_PRINCIPAL_TYPE = new Property<>(PerformExternalPaymentData.class, "fromPrincipalType", PrincipalTypeVO.class);
    public static final ListProperty<TransferTypeWithCurrencyVO, PerformExternalPaymentData> PAYMENT_TYPES = new ListProperty<>(PerformExternalPaymentData.class, "paymentTypes", TransferTypeWithCurrencyVO.class);
    public static final ListProperty<PrincipalTypeInputVO, PerformExternalPaymentData> PRINCIPAL_TYPES = new ListProperty<>(PerformExternalPaymentData.class, "principalTypes", PrincipalTypeInputVO.class);

    /**
     * Lists are stored and returned by reference: the setter keeps the caller's list, and any
     * later change to that list shows through the getter.
     */
    private List<AccountWithStatusVO> accounts;
    /**
     * The default and the list entries are PrincipalTypeInputVO, while fromPrincipalType here and
     * toPrincipalType in PerformExternalPaymentDTO are PrincipalTypeVO.
     */
    private PrincipalTypeInputVO defaultPrincipalType;
    /**
     * The type data is a PerformExternalPaymentTypeData, which extends AbstractPaymentTypeData and
     * adds nothing of its own.
     */
    private PerformExternalPaymentTypeData externalPaymentTypeData;
    /**
     * The payer is an InternalAccountOwner. The confirmation fields turn such an owner into text
     * as the system constant, a principal, or an entity string.
     */
    private InternalAccountOwner from;
    private PrincipalTypeVO fromPrincipalType;
    private List<TransferTypeWithCurrencyVO> paymentTypes;
    private List<PrincipalTypeInputVO> principalTypes;

    public List<AccountWithStatusVO> getAccounts() {
        return accounts;
    }

    public PrincipalTypeInputVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public PerformExternalPaymentTypeData getExternalPaymentTypeData() {
        return externalPaymentTypeData;
    }

    public InternalAccountOwner getFrom() {
        return from;
    }

    public PrincipalTypeVO getFromPrincipalType() {
        return fromPrincipalType;
    }

    public List<TransferTypeWithCurrencyVO> getPaymentTypes() {
        return paymentTypes;
    }

    public List<PrincipalTypeInputVO> getPrincipalTypes() {
        return principalTypes;
    }

    public void setAccounts(final List<AccountWithStatusVO> accounts) {
        this.accounts = accounts;
    }

    public void setDefaultPrincipalType(final PrincipalTypeInputVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setExternalPaymentTypeData(final PerformExternalPaymentTypeData externalPaymentTypeData) {
        this.externalPaymentTypeData = externalPaymentTypeData;
    }

    public void setFrom(final InternalAccountOwner from) {
        this.from = from;
    }

    public void setFromPrincipalType(final PrincipalTypeVO fromPrincipalType) {
        this.fromPrincipalType = fromPrincipalType;
    }

    public void setPaymentTypes(final List<TransferTypeWithCurrencyVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setPrincipalTypes(final List<PrincipalTypeInputVO> principalTypes) {
        this.principalTypes = principalTypes;
    }
}
