/*
 * Collects what an ad search needs: the query, the categories and currencies to pick from, address
 * and profile fields, ad custom fields split into simple and advanced views, groups and a default
 * group filter, distance search data, and display settings such as the result type and whether
 * owner or price is hidden. Each value is stored and returned as given, with list and set
 * references kept rather than copied; the ints read 0, the flags false and the rest null until
 * set.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.DataWithBasicProfileFields;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.SearchByDistanceData;

/**
 * Data for searching ad.
 */
public class AdSearchData extends Bean implements DataWithBasicProfileFields {

    private static final long serialVersionUID = 1L;

    private String accountNumberMask;
    /**
     * The category result type and initial search type are separate enums; no setter here derives
     * one from the other.
     */
    private AdCategoryResultType adCategoriesResultType;
    private AdInitialSearchType adInitialSearchType;
    /**
     * Plain int read 0 until set, with no range check on the value stored.
     */
    private int adSubCategoriesResults;
    private List<AddressQueryField> addressFields;
    /**
     * Two lists are kept, one for the advanced view and one for the simple view; nothing here
     * makes one a subset of the other.
     */
    private List<CustomFieldDetailedVO> advancedViewAdCustomFields;
    /**
     * allowViewUserAd and allowViewUserWebShop are independent primitives, both false until set,
     * so neither implies the other.
     */
    private boolean allowViewUserAd;
    private boolean allowViewUserWebShop;
    private List<AdCategoryDetailedVO> categories;
    private List<CurrencyVO> currencies;
    /**
     * A Set, so elements equal by BasicGroupVO's equals collapse into one; it is kept separate
     * from groups.
     */
    private Set<BasicGroupVO> defaultGroupFilter;
    /**
     * Declared as a raw List, so no element type is checked at compile time and getGroups hands
     * back elements as Object for callers to cast.
     */
    private List groups;
    /**
     * hideOwner and hidePrice are independent flags that start false.
     */
    private boolean hideOwner;
    private boolean hidePrice;
    /**
     * The account number mask and mobile phone example are plain strings stored as given, with no
     * format check here.
     */
    private String mobilePhoneExample;
    private List<ProfileField> profileFields;
    /**
     * The BasicAdQuery carried here is the same instance a caller set, so changes made to it after
     * setQuery show through getQuery.
     */
    private BasicAdQuery query;
    private ResultType resultType;
    private SearchByDistanceData searchByDistanceData;
    private List<CustomFieldDetailedVO> simpleViewAdCustomFields;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public AdCategoryResultType getAdCategoriesResultType() {
        return adCategoriesResultType;
    }

    public AdInitialSearchType getAdInitialSearchType() {
        return adInitialSearchType;
    }

    public int getAdSubCategoriesResults() {
        return adSubCategoriesResults;
    }

    public List<AddressQueryField> getAddressFields() {
        return addressFields;
    }

    public List<CustomFieldDetailedVO> getAdvancedViewAdCustomFields() {
        return advancedViewAdCustomFields;
    }

    public List<AdCategoryDetailedVO> getCategories() {
        return categories;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public Set<BasicGroupVO> getDefaultGroupFilter() {
        return defaultGroupFilter;
    }

    public List getGroups() {
        return groups;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public List<ProfileField> getProfileFields() {
        return profileFields;
    }

    public BasicAdQuery getQuery() {
        return query;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public SearchByDistanceData getSearchByDistanceData() {
        return searchByDistanceData;
    }

    public List<CustomFieldDetailedVO> getSimpleViewAdCustomFields() {
        return simpleViewAdCustomFields;
    }

    public boolean isAllowViewUserAd() {
        return allowViewUserAd;
    }

    public boolean isAllowViewUserWebShop() {
        return allowViewUserWebShop;
    }

    public boolean isHideOwner() {
        return hideOwner;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setAdCategoriesResultType(final AdCategoryResultType adCategoriesResultType) {
        this.adCategoriesResultType = adCategoriesResultType;
    }

    public void setAdInitialSearchType(final AdInitialSearchType adInitialSearchType) {
        this.adInitialSearchType = adInitialSearchType;
    }

    public void setAdSubCategoriesResults(final int adSubCategoriesResults) {
        this.adSubCategoriesResults = adSubCategoriesResults;
    }

    public void setAddressFields(final List<AddressQueryField> addressFields) {
        this.addressFields = addressFields;
    }

    public void setAdvancedViewAdCustomFields(final List<CustomFieldDetailedVO> advancedViewAdCustomFields) {
        this.advancedViewAdCustomFields = advancedViewAdCustomFields;
    }

    public void setAllowViewUserAd(final boolean allowViewUserAd) {
        this.allowViewUserAd = allowViewUserAd;
    }

    public void setAllowViewUserWebShop(final boolean allowViewUserWebShop) {
        this.allowViewUserWebShop = allowViewUserWebShop;
    }

    public void setCategories(final List<AdCategoryDetailedVO> categories) {
        this.categories = categories;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    /**
     * Stores the given set itself rather than a copy.
     */
    public void setDefaultGroupFilter(final Set<BasicGroupVO> defaultGroupFilter) {
        this.defaultGroupFilter = defaultGroupFilter;
    }

    /**
     * Takes a raw List, so any list, whatever its elements, is accepted and stored as given.
     */
    public void setGroups(final List groups) {
        this.groups = groups;
    }

    public void setHideOwner(final boolean hideOwner) {
        this.hideOwner = hideOwner;
    }

    public void setHidePrice(final boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    public void setProfileFields(final List<ProfileField> profileFields) {
        this.profileFields = profileFields;
    }

    public void setQuery(final BasicAdQuery query) {
        this.query = query;
    }

    public void setResultType(final ResultType resultType) {
        this.resultType = resultType;
    }

    public void setSearchByDistanceData(final SearchByDistanceData searchByDistanceData) {
        this.searchByDistanceData = searchByDistanceData;
    }

    public void setSimpleViewAdCustomFields(final List<CustomFieldDetailedVO> simpleViewAdCustomFields) {
        this.simpleViewAdCustomFields = simpleViewAdCustomFields;
    }
}
