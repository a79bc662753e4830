/*
 * Holds the lists that make up a member product's data, on top of what ProductData already
 * carries. The lists cover transfer filters, payment transfer types, message categories, account
 * fees, account types, custom fields, principal types, token principal types, groups and
 * currencies; nine of the nineteen hold TransferTypeVO. There is no logic here: each list is
 * stored by a setter, read back by a getter and paired with a public static property constant. The
 * class never creates a list, so each field is null until its setter runs, and a getter returns
 * the very list object that was stored.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.banking.accountfees.AccountFeeWithTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for a member product.
 */
public class MemberProductData extends ProductData {

    /**
     * Explicit serialization version, used by Java serialization instead of a value computed from
     * the class shape, so adding or removing list fields does not change it on its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant is built from this class, a name string identical to the field it stands for,
     * and the element class of that field's list. The strings are kept equal to the field names
     * throughout, so renaming a field and its constant's string belong together.
     */
    public static final ListProperty<TransferFilterWithAccountTypeVO, MemberProductData> TRANSFER_FILTERS = new ListProperty<>(MemberProductData.class, "transferFilters", TransferFilterWithAccountTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> SYSTEM_PAYMENTS = new ListProperty<>(MemberProductData.class, "systemPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> USER_PAYMENTS = new ListProperty<>(MemberProductData.class, "userPayments", TransferTypeVO.class);
    public static final ListProperty<MessageCategoryVO, MemberProductData> SEND_ADMIN_MESSAGES = new ListProperty<>(MemberProductData.class, "sendAdminMessages", MessageCategoryVO.class);
    public static final ListProperty<AccountFeeWithTypeVO, MemberProductData> ACCOUNT_FEES = new ListProperty<>(MemberProductData.class, "accountFees", AccountFeeWithTypeVO.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, MemberProductData> USER_ACCOUNTS = new ListProperty<>(MemberProductData.class, "userAccounts", AccountTypeWithCurrencyVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> SELF_PAYMENTS = new ListProperty<>(MemberProductData.class, "selfPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> MY_EXTERNAL_PAYMENTS = new ListProperty<>(MemberProductData.class, "myExternalPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> CHARGEBACK_PAYMENTS = new ListProperty<>(MemberProductData.class, "chargebackPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> POS_PAYMENTS = new ListProperty<>(MemberProductData.class, "posPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> TICKET_PAYMENTS = new ListProperty<>(MemberProductData.class, "ticketPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> SYSTEM_TO_USER_PAYMENTS = new ListProperty<>(MemberProductData.class, "systemToUserPayments", TransferTypeVO.class);
    public static final ListProperty<TransferTypeVO, MemberProductData> SYSTEM_TO_USER_GENERATED_TYPES = new ListProperty<>(MemberProductData.class, "systemToUserGeneratedTypes", TransferTypeVO.class);
    public static final ListProperty<CustomFieldVO, MemberProductData> AD_CUSTOM_FIELDS = new ListProperty<>(MemberProductData.class, "adCustomFields", CustomFieldVO.class);
    public static final ListProperty<PrincipalTypeVO, MemberProductData> ACCESS_CLIENT_TYPES = new ListProperty<>(MemberProductData.class, "accessClientTypes", PrincipalTypeVO.class);
    public static final ListProperty<TokenPrincipalTypeVO, MemberProductData> ACTIVATE_USER_TOKEN_TYPES = new ListProperty<>(MemberProductData.class, "activateUserTokenTypes", TokenPrincipalTypeVO.class);
    /**
     * The one field described by a plain Property rather than a ListProperty. ListProperty is
     * given a concrete element class, but this field's element type is a wildcard with no class
     * literal. The raw List.class is therefore cast to Class to type the property as List<?
     * extends BasicGroupVO>, and the unchecked and rawtypes warnings that cast raises are
     * suppressed here only.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Property<List<? extends BasicGroupVO>, MemberProductData> USER_REGISTRATION_GROUPS = new Property<>(MemberProductData.class, "userRegistrationGroups", (Class) List.class);
    public static final ListProperty<CustomFieldVO, MemberProductData> CONTACT_INFO_FIELDS = new ListProperty<>(MemberProductData.class, "contactInfoFields", CustomFieldVO.class);
    public static final ListProperty<CurrencyVO, MemberProductData> VIEW_ADS_IN_OTHER_CURRENCIES = new ListProperty<>(MemberProductData.class, "viewAdsInOtherCurrencies", CurrencyVO.class);

    /**
     * All nineteen fields are references with no initializer, so a fresh instance holds null in
     * every one, not an empty list.
     */
    private List<TransferFilterWithAccountTypeVO> transferFilters;
    private List<TransferTypeVO> systemPayments;
    private List<TransferTypeVO> userPayments;
    private List<MessageCategoryVO> sendAdminMessages;
    private List<AccountFeeWithTypeVO> accountFees;
    private List<AccountTypeWithCurrencyVO> userAccounts;
    private List<TransferTypeVO> selfPayments;
    private List<TransferTypeVO> myExternalPayments;
    private List<TransferTypeVO> chargebackPayments;
    private List<TransferTypeVO> posPayments;
    private List<TransferTypeVO> ticketPayments;
    private List<TransferTypeVO> systemToUserPayments;
    private List<TransferTypeVO> systemToUserGeneratedTypes;
    private List<CustomFieldVO> adCustomFields;
    private List<PrincipalTypeVO> accessClientTypes;
    private List<TokenPrincipalTypeVO> activateUserTokenTypes;
    /**
     * The wildcard lets a list of BasicGroupVO or of any subclass of it be stored. Through this
     * type, elements read as BasicGroupVO, but nothing except null can be added.
     */
    private List<? extends BasicGroupVO> userRegistrationGroups;
    private List<CustomFieldVO> contactInfoFields;
    private List<CurrencyVO> viewAdsInOtherCurrencies;

    /**
     * Getters hand back the stored reference itself, with no copy and no null check. Changes a
     * caller makes to the returned list are therefore changes to this object's data.
     */
    public List<PrincipalTypeVO> getAccessClientTypes() {
        return accessClientTypes;
    }

    public List<AccountFeeWithTypeVO> getAccountFees() {
        return accountFees;
    }

    public List<TokenPrincipalTypeVO> getActivateUserTokenTypes() {
        return activateUserTokenTypes;
    }

    public List<CustomFieldVO> getAdCustomFields() {
        return adCustomFields;
    }

    public List<TransferTypeVO> getChargebackPayments() {
        return chargebackPayments;
    }

    public List<CustomFieldVO> getContactInfoFields() {
        return contactInfoFields;
    }

    public List<TransferTypeVO> getMyExternalPayments() {
        return myExternalPayments;
    }

    public List<TransferTypeVO> getPosPayments() {
        return posPayments;
    }

    public List<TransferTypeVO> getSelfPayments() {
        return selfPayments;
    }

    public List<MessageCategoryVO> getSendAdminMessages() {
        return sendAdminMessages;
    }

    public List<TransferTypeVO> getSystemPayments() {
        return systemPayments;
    }

    public List<TransferTypeVO> getSystemToUserGeneratedTypes() {
        return systemToUserGeneratedTypes;
    }

    public List<TransferTypeVO> getSystemToUserPayments() {
        return systemToUserPayments;
    }

    public List<TransferTypeVO> getTicketPayments() {
        return ticketPayments;
    }

    public List<TransferFilterWithAccountTypeVO> getTransferFilters() {
        return transferFilters;
    }

    public List<AccountTypeWithCurrencyVO> getUserAccounts() {
        return userAccounts;
    }

    public List<TransferTypeVO> getUserPayments() {
        return userPayments;
    }

    /**
     * Returns the wildcard-typed list as stored. A caller needing to add groups must hold the list
     * under its concrete element type, since adding through this return type does not compile.
     */
    public List<? extends BasicGroupVO> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    public List<CurrencyVO> getViewAdsInOtherCurrencies() {
        return viewAdsInOtherCurrencies;
    }

    /**
     * Setters keep the given reference as is, with no copy and no validation. Null is accepted and
     * later returned by the getter, and later edits by the caller to the same list remain visible
     * here.
     */
    public void setAccessClientTypes(final List<PrincipalTypeVO> accessClientTypes) {
        this.accessClientTypes = accessClientTypes;
    }

    public void setAccountFees(final List<AccountFeeWithTypeVO> accountFees) {
        this.accountFees = accountFees;
    }

    public void setActivateUserTokenTypes(final List<TokenPrincipalTypeVO> activateUserTokenTypes) {
        this.activateUserTokenTypes = activateUserTokenTypes;
    }

    public void setAdCustomFields(final List<CustomFieldVO> adCustomFields) {
        this.adCustomFields = adCustomFields;
    }

    public void setChargebackPayments(final List<TransferTypeVO> chargebackPayments) {
        this.chargebackPayments = chargebackPayments;
    }

    public void setContactInfoFields(final List<CustomFieldVO> contactInfoFields) {
        this.contactInfoFields = contactInfoFields;
    }

    public void setMyExternalPayments(final List<TransferTypeVO> myExternalPayments) {
        this.myExternalPayments = myExternalPayments;
    }

    public void setPosPayments(final List<TransferTypeVO> posPayments) {
        this.posPayments = posPayments;
    }

    public void setSelfPayments(final List<TransferTypeVO> selfPayments) {
        this.selfPayments = selfPayments;
    }

    public void setSendAdminMessages(final List<MessageCategoryVO> sendAdminMessages) {
        this.sendAdminMessages = sendAdminMessages;
    }

    public void setSystemPayments(final List<TransferTypeVO> systemPayments) {
        this.systemPayments = systemPayments;
    }

    public void setSystemToUserGeneratedTypes(final List<TransferTypeVO> systemToUserGeneratedTypes) {
        this.systemToUserGeneratedTypes = systemToUserGeneratedTypes;
    }

    public void setSystemToUserPayments(final List<TransferTypeVO> systemToUserPayments) {
        this.systemToUserPayments = systemToUserPayments;
    }

    public void setTicketPayments(final List<TransferTypeVO> ticketPayments) {
        this.ticketPayments = ticketPayments;
    }

    public void setTransferFilters(final List<TransferFilterWithAccountTypeVO> transferFilters) {
        this.transferFilters = transferFilters;
    }

    public void setUserAccounts(final List<AccountTypeWithCurrencyVO> userAccounts) {
        this.userAccounts = userAccounts;
    }

    public void setUserPayments(final List<TransferTypeVO> userPayments) {
        this.userPayments = userPayments;
    }

    /**
     * Accepts a list whose element type is BasicGroupVO or any subclass, matching the field's
     * wildcard. A null argument is stored like any other value.
     */
    public void setUserRegistrationGroups(final List<? extends BasicGroupVO> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    public void setViewAdsInOtherCurrencies(final List<CurrencyVO> viewAdsInOtherCurrencies) {
        this.viewAdsInOtherCurrencies = viewAdsInOtherCurrencies;
    }
}
