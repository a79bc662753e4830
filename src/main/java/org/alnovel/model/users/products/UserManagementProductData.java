/*
 * Extends the product data with twelve list-valued fields that reference other value objects:
 * account types with currencies, transfer types, transfer filters with account types, record
 * types, custom operations and privacy controls. Each field has a matching public static
 * ListProperty descriptor. The descriptor's string equals the field name and its last argument is
 * the element class, so code that works through descriptors and code that calls the getters and
 * setters reach the same data. The class keeps no rules of its own: its getters and setters only
 * read and replace list references.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.users.privacycontrols.PrivacyControlVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data for a user management product.
 */
public class UserManagementProductData extends ProductData {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared apart from the userAccounts field and not linked to it by the compiler, so its name
     * string must stay equal to the field name and its element class equal to the list's element
     * type.
     */
    public static final ListProperty<AccountTypeWithCurrencyVO, UserManagementProductData> USER_ACCOUNTS = new ListProperty<>(UserManagementProductData.class, "userAccounts", AccountTypeWithCurrencyVO.class);
    /**
     * This and six more descriptors below share the TransferTypeVO element type, so pairing one
     * with the wrong transfer-type field still compiles; only the name string tells them apart.
     */
    public static final ListProperty<TransferTypeVO, UserManagementProductData> PAYMENTS_AS_USER_TO_SYSTEM = new ListProperty<>(UserManagementProductData.class, "paymentsAsUserToSystem", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> PAYMENTS_AS_USER_TO_USER = new ListProperty<>(UserManagementProductData.class, "paymentsAsUserToUser", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> CHARGEBACK_PAYMENTS_TO_USER = new ListProperty<>(UserManagementProductData.class, "chargebackPaymentsToUser", TransferTypeVO.class);
    /**
     * The only descriptor whose element type is TransferFilterWithAccountTypeVO, matching
     * userTransferFilters.
     */
    public static final ListProperty<TransferFilterWithAccountTypeVO, UserManagementProductData> USER_TRANSFER_FILTERS = new ListProperty<>(UserManagementProductData.class, "userTransferFilters", TransferFilterWithAccountTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> EXTERNAL_PAYMENTS_AS_USER = new ListProperty<>(UserManagementProductData.class, "externalPaymentsAsUser", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> PAYMENTS_AS_USER_TO_SELF = new ListProperty<>(UserManagementProductData.class, "paymentsAsUserToSelf", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> PAYMENTS_FROM_SYSTEM_TO_USER = new ListProperty<>(UserManagementProductData.class, "paymentsFromSystemToUser", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, UserManagementProductData> TICKET_PAYMENTS = new ListProperty<>(UserManagementProductData.class, "ticketPayments", TransferTypeVO.class);
    /**
     * Record types, custom operations and privacy controls each have their own element class,
     * unlike the transfer-type lists above.
     */
    public static final ListProperty<RecordTypeVO, UserManagementProductData> RECORD_TYPES = new ListProperty<>(UserManagementProductData.class, "recordTypes", RecordTypeVO.class);
    public static final ListProperty<CustomOperationVO, UserManagementProductData> USER_CUSTOM_OPERATIONS = new ListProperty<>(UserManagementProductData.class, "userCustomOperations", CustomOperationVO.class);
    public static final ListProperty<PrivacyControlVO, UserManagementProductData> PRIVACY_CONTROLS = new ListProperty<>(UserManagementProductData.class, "privacyControls", PrivacyControlVO.class);

    /**
     * Every list field starts as null and stays null until its setter runs, so readers must handle
     * a null list as well as an empty one.
     */
    private List<AccountTypeWithCurrencyVO> userAccounts;
    private List<TransferTypeVO> paymentsAsUserToSystem;
    private List<TransferTypeVO> paymentsAsUserToUser;
    private List<TransferTypeVO> chargebackPaymentsToUser;
    private List<TransferFilterWithAccountTypeVO> userTransferFilters;
    private List<TransferTypeVO> externalPaymentsAsUser;
    private List<TransferTypeVO> paymentsAsUserToSelf;
    private List<TransferTypeVO> paymentsFromSystemToUser;
    private List<TransferTypeVO> ticketPayments;
    private List<RecordTypeVO> recordTypes;
    private List<CustomOperationVO> userCustomOperations;
    private List<PrivacyControlVO> privacyControls;

    /**
     * Returns the stored reference itself, not a copy, so changes a caller makes to the returned
     * list also change this object's data; the same holds for every getter here.
     */
    public List<TransferTypeVO> getChargebackPaymentsToUser() {
        return chargebackPaymentsToUser;
    }

    public List<TransferTypeVO> getExternalPaymentsAsUser() {
        return externalPaymentsAsUser;
    }

    public List<TransferTypeVO> getPaymentsAsUserToSelf() {
        return paymentsAsUserToSelf;
    }

    public List<TransferTypeVO> getPaymentsAsUserToSystem() {
        return paymentsAsUserToSystem;
    }

    public List<TransferTypeVO> getPaymentsAsUserToUser() {
        return paymentsAsUserToUser;
    }

    public List<TransferTypeVO> getPaymentsFromSystemToUser() {
        return paymentsFromSystemToUser;
    }

    public List<PrivacyControlVO> getPrivacyControls() {
        return privacyControls;
    }

    public List<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public List<TransferTypeVO> getTicketPayments() {
        return ticketPayments;
    }

    /**
     * May return null if setUserAccounts was never called or was given null.
     */
    public List<AccountTypeWithCurrencyVO> getUserAccounts() {
        return userAccounts;
    }

    public List<CustomOperationVO> getUserCustomOperations() {
        return userCustomOperations;
    }

    public List<TransferFilterWithAccountTypeVO> getUserTransferFilters() {
        return userTransferFilters;
    }

    /**
     * Stores the given list as is, with no copy and no null check. Passing null clears the value,
     * and later changes to the caller's list show through here.
     */
    public void setChargebackPaymentsToUser(final List<TransferTypeVO> chargebackPaymentsToUser) {
        this.chargebackPaymentsToUser = chargebackPaymentsToUser;
    }

    public void setExternalPaymentsAsUser(final List<TransferTypeVO> externalPaymentsAsUser) {
        this.externalPaymentsAsUser = externalPaymentsAsUser;
    }

    public void setPaymentsAsUserToSelf(final List<TransferTypeVO> paymentsAsUserToSelf) {
        this.paymentsAsUserToSelf = paymentsAsUserToSelf;
    }

    public void setPaymentsAsUserToSystem(final List<TransferTypeVO> paymentsAsUserToSystem) {
        this.paymentsAsUserToSystem = paymentsAsUserToSystem;
    }

    public void setPaymentsAsUserToUser(final List<TransferTypeVO> paymentsAsUserToUser) {
        this.paymentsAsUserToUser = paymentsAsUserToUser;
    }

    public void setPaymentsFromSystemToUser(final List<TransferTypeVO> paymentsFromSystemToUser) {
        this.paymentsFromSystemToUser = paymentsFromSystemToUser;
    }

    public void setPrivacyControls(final List<PrivacyControlVO> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setRecordTypes(final List<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public void setTicketPayments(final List<TransferTypeVO> ticketPayments) {
        this.ticketPayments = ticketPayments;
    }

    /**
     * Changes only userAccounts; the transfer filters, whose elements are paired with an account
     * type, are left as they were.
     */
    public void setUserAccounts(final List<AccountTypeWithCurrencyVO> userAccounts) {
        this.userAccounts = userAccounts;
    }

    public void setUserCustomOperations(final List<CustomOperationVO> userCustomOperations) {
        this.userCustomOperations = userCustomOperations;
    }

    /**
     * Like every other setter here it does no validation, so any checks on these lists have to
     * happen where they are built or consumed.
     */
    public void setUserTransferFilters(final List<TransferFilterWithAccountTypeVO> userTransferFilters) {
        this.userTransferFilters = userTransferFilters;
    }
}
