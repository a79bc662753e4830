/*
 * Holds the values a payment form needs before a payment is made: the payer's accounts, the users
 * that may be picked as recipients, the identification options and default principal type, the
 * owner in from, and feature switches. It extends PerformPaymentToOwnerData, so the same object
 * also carries the receiving owner in to, the list of payment types and the PerformPaymentTypeData
 * for the chosen type. All state sits in plain fields that are filled through setters and read
 * back through getters, with no checks and no required order of calls. Each public constant
 * describes one field by name and type for code that addresses properties generically.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for perform payment.
 */
public class PerformPaymentData extends PerformPaymentToOwnerData {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a property name spelled like the matching field and with
     * a value type; the list constants give the element type, for example ACCOUNTS names accounts
     * with elements of AccountWithStatusVO. When renaming a field, change the string here too so
     * the two stay the same.
     */
    public static final ListProperty<AccountWithStatusVO, PerformPaymentData> ACCOUNTS = new ListProperty<>(PerformPaymentData.class, "accounts", AccountWithStatusVO.class);
    public static final ListProperty<UserVO, PerformPaymentData> ALLOWED_USERS = new ListProperty<>(PerformPaymentData.class, "allowedUsers", UserVO.class);
    public static final Property<IdentificationMethod, PerformPaymentData> DEFAULT_ID_METHOD = new Property<>(PerformPaymentData.class, "defaultIdMethod", IdentificationMethod.class);
    /**
     * These three constants are typed Boolean while their fields are primitive boolean, so the
     * matching getters return false when a flag was never set and never return null.
     */
    public static final Property<Boolean, PerformPaymentData> ALLOW_AUTOCOMPLETE = new Property<>(PerformPaymentData.class, "allowAutocomplete", Boolean.class);
    public static final Property<Boolean, PerformPaymentData> ALLOW_CONTACTS = new Property<>(PerformPaymentData.class, "allowContacts", Boolean.class);
    public static final Property<Boolean, PerformPaymentData> ALLOW_SCAN_QR_CODE = new Property<>(PerformPaymentData.class, "allowScanQrCode", Boolean.class);
    public static final Property<PrincipalTypeInputVO, PerformPaymentData> DEFAULT_PRINCIPAL_TYPE = new Property<>(PerformPaymentData.class, "defaultPrincipalType", PrincipalTypeInputVO.class);
    public static final Property<InternalAccountOwner, PerformPaymentData> FROM = new Property<>(PerformPaymentData.class, "from", InternalAccountOwner.class);
    public static final ListProperty<PrincipalTypeInputVO, PerformPaymentData> PRINCIPAL_TYPES = new ListProperty<>(PerformPaymentData.class, "principalTypes", PrincipalTypeInputVO.class);

    /**
     * The lists are stored exactly as handed to the setter and returned as is, so a caller that
     * changes a returned list changes this object's state; an unset list reads as null, not empty.
     */
    private List<AccountWithStatusVO> accounts;
    private List<UserVO> allowedUsers;
    private IdentificationMethod defaultIdMethod;
    private boolean allowAutocomplete;
    private boolean allowContacts;
    private boolean allowScanQrCode;
    private PrincipalTypeInputVO defaultPrincipalType;
    /**
     * Owner on the from side, paired with the inherited to field from PerformPaymentToOwnerData;
     * both are separate references and nothing here relates them.
     */
    private InternalAccountOwner from;
    private List<PrincipalTypeInputVO> principalTypes;

    public List<AccountWithStatusVO> getAccounts() {
        return accounts;
    }

    public List<UserVO> getAllowedUsers() {
        return allowedUsers;
    }

    public IdentificationMethod getDefaultIdMethod() {
        return defaultIdMethod;
    }

    public PrincipalTypeInputVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public InternalAccountOwner getFrom() {
        return from;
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

    public void setAccounts(final List<AccountWithStatusVO> accounts) {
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

    public void setAllowedUsers(final List<UserVO> allowedUsers) {
        this.allowedUsers = allowedUsers;
    }

    public void setDefaultIdMethod(final IdentificationMethod defaultIdMethod) {
        this.defaultIdMethod = defaultIdMethod;
    }

    public void setDefaultPrincipalType(final PrincipalTypeInputVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setFrom(final InternalAccountOwner from) {
        this.from = from;
    }

    public void setPrincipalTypes(final List<PrincipalTypeInputVO> principalTypes) {
        this.principalTypes = principalTypes;
    }
}
