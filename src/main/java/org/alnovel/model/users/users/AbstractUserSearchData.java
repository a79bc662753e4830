/*
 * Carries the options a user search is built from: profile fields split into simple and advanced
 * lists, the available products, agreements and address fields, distance search data, an account
 * number mask, a mobile phone example and three flags. Setters store values and getters return
 * them with no checks. Lists and references start null and flags start false. Subclasses inherit
 * all of it.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.utils.SearchByDistanceData;

/**
 * Data for searching abstract user.
 */
public abstract class AbstractUserSearchData extends Bean implements DataWithBasicProfileFields {

    private static final long serialVersionUID = 1L;

    /**
     * Both profile field lists hold ProfileField, which BasicProfileField implements, so they can
     * hold constants such as FULL_NAME or EMAIL.
     */
    public static final ListProperty<ProfileField, AbstractUserSearchData> SIMPLE_PROFILE_FIELDS = new ListProperty<>(AbstractUserSearchData.class, "simpleProfileFields", ProfileField.class);
    public static final ListProperty<ProfileField, AbstractUserSearchData> ADVANCED_PROFILE_FIELDS = new ListProperty<>(AbstractUserSearchData.class, "advancedProfileFields", ProfileField.class);
    public static final Property<Boolean, AbstractUserSearchData> ALLOW_KEYWORDS = new Property<>(AbstractUserSearchData.class, "allowKeywords", Boolean.class);
    public static final Property<Boolean, AbstractUserSearchData> CAN_VIEW_IMAGES = new Property<>(AbstractUserSearchData.class, "canViewImages", Boolean.class);
    public static final Property<Boolean, AbstractUserSearchData> BROKERS_EXIST = new Property<>(AbstractUserSearchData.class, "brokersExist", Boolean.class);
    public static final Property<SearchByDistanceData, AbstractUserSearchData> SEARCH_BY_DISTANCE_DATA = new Property<>(AbstractUserSearchData.class, "searchByDistanceData", SearchByDistanceData.class);
    /**
     * Lists are used here, so order is kept and duplicates are allowed, unlike the Set-based
     * criteria of AbstractUserQuery.
     */
    public static final ListProperty<ProductVO, AbstractUserSearchData> PRODUCTS = new ListProperty<>(AbstractUserSearchData.class, "products", ProductVO.class);
    public static final ListProperty<AgreementVO, AbstractUserSearchData> AGREEMENTS = new ListProperty<>(AbstractUserSearchData.class, "agreements", AgreementVO.class);
    /**
     * Address fields are AddressQueryField values, the same type that
     * AddressFieldValueForSearchDTO pairs with a search value.
     */
    public static final ListProperty<AddressQueryField, AbstractUserSearchData> ADDRESS_FIELDS = new ListProperty<>(AbstractUserSearchData.class, "addressFields", AddressQueryField.class);
    /**
     * Both strings are stored as given; nothing here parses the mask or checks the example.
     */
    public static final Property<String, AbstractUserSearchData> ACCOUNT_NUMBER_MASK = new Property<>(AbstractUserSearchData.class, "accountNumberMask", String.class);
    public static final Property<String, AbstractUserSearchData> MOBILE_PHONE_EXAMPLE = new Property<>(AbstractUserSearchData.class, "mobilePhoneExample", String.class);

    /**
     * The simple and advanced lists are independent, so the same field can appear in either, both
     * or neither.
     */
    private List<ProfileField> simpleProfileFields;
    private List<ProfileField> advancedProfileFields;
    /**
     * These three flags are primitives and read false until set, so their getters never report an
     * unset state.
     */
    private boolean allowKeywords;
    private boolean canViewImages;
    private boolean brokersExist;
    private SearchByDistanceData searchByDistanceData;
    private List<ProductVO> products;
    private List<AgreementVO> agreements;
    private List<AddressQueryField> addressFields;
    private String accountNumberMask;
    private String mobilePhoneExample;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public List<AddressQueryField> getAddressFields() {
        return addressFields;
    }

    /**
     * Returns the list object held, not a copy.
     */
    public List<ProfileField> getAdvancedProfileFields() {
        return advancedProfileFields;
    }

    public List<AgreementVO> getAgreements() {
        return agreements;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    /**
     * Returns null until setSearchByDistanceData is called.
     */
    public SearchByDistanceData getSearchByDistanceData() {
        return searchByDistanceData;
    }

    public List<ProfileField> getSimpleProfileFields() {
        return simpleProfileFields;
    }

    public boolean isAllowKeywords() {
        return allowKeywords;
    }

    public boolean isBrokersExist() {
        return brokersExist;
    }

    public boolean isCanViewImages() {
        return canViewImages;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setAddressFields(final List<AddressQueryField> addressFields) {
        this.addressFields = addressFields;
    }

    public void setAdvancedProfileFields(final List<ProfileField> advancedProfileFields) {
        this.advancedProfileFields = advancedProfileFields;
    }

    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    /**
     * Plain assignment; allowKeywords does not clear or check any profile field list.
     */
    public void setAllowKeywords(final boolean allowKeywords) {
        this.allowKeywords = allowKeywords;
    }

    public void setBrokersExist(final boolean brokersExist) {
        this.brokersExist = brokersExist;
    }

    public void setCanViewImages(final boolean canViewImages) {
        this.canViewImages = canViewImages;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    /**
     * Stores the caller's list by reference, so later changes by the caller show through
     * getProducts.
     */
    public void setProducts(final List<ProductVO> products) {
        this.products = products;
    }

    public void setSearchByDistanceData(final SearchByDistanceData searchByDistanceData) {
        this.searchByDistanceData = searchByDistanceData;
    }

    /**
     * Setting null here leaves getSimpleProfileFields returning null, not an empty list.
     */
    public void setSimpleProfileFields(final List<ProfileField> simpleProfileFields) {
        this.simpleProfileFields = simpleProfileFields;
    }
}
