/*
 * Bundles, next to the ad DTO held through EntityData, everything shown with an ad's details: the
 * categories, currencies, images, addresses and questions, the custom field actions, limits on
 * counts and description length, and flags telling which actions are allowed. Each field is stored
 * and returned as given, with the list references kept rather than copied; the int limits read 0,
 * the flags false and the lists null until set.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.fields.AdCustomFieldActions;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.addresses.AddressListData;
import org.alnovel.model.users.addresses.UserAddressVO;

/**
 * Data for ad details.
 */
public class AdDetailsData extends EntityData<BasicAdDTO> {

    private static final long serialVersionUID = 1L;

    private AddressConfigurationData addressConfiguration;
    private AddressListData addressListData;
    /**
     * Plain list of the user's addresses; nothing in this class compares its size with
     * maxAddressesPerAd, so a list of three is kept even when the limit is 2.
     */
    private List<UserAddressVO> addresses;
    /**
     * Stored apart from canSubmitForAuthorization and canSaveAsDraft; no setter here derives one
     * flag from another, so a caller sets each to match.
     */
    private boolean adsRequireAuthorization;
    /**
     * The can flags are primitive and read false until set, so any flag a caller skips reads
     * false.
     */
    private boolean canCreateNew;
    private boolean canHide;
    private boolean canSaveAsDraft;
    private boolean canSetAddress;
    private boolean canSubmitForAuthorization;
    /**
     * Typed by AdCategoryDetailedVO; its size is not checked against maxCategoriesPerAd here.
     */
    private List<AdCategoryDetailedVO> categories;
    private List<CurrencyVO> currencies;
    /**
     * Separate flag beside currencies; it is not computed from whether that list is empty, so both
     * are set by the caller.
     */
    private boolean currencyNotAvailable;
    /**
     * Holds AdCustomFieldActions elements in the order the caller's list gives them.
     */
    private List<AdCustomFieldActions> customFieldActions;
    /**
     * Plain int with no range check, so 0 or a negative value is stored as given.
     */
    private int descriptionMaxLength;
    private boolean hideOwner;
    private boolean hidePrice;
    private List<ImageVO> images;
    /**
     * These three limits read 0 until set; e.g. maxImages left unset stays 0 while images may
     * still hold entries.
     */
    private int maxAddressesPerAd;
    private int maxCategoriesPerAd;
    private int maxImages;
    /**
     * Questions are kept even when questionsEnabled is false; the two are set independently.
     */
    private List<AdQuestionVO> questions;
    private boolean questionsEnabled;

    public AddressConfigurationData getAddressConfiguration() {
        return addressConfiguration;
    }

    public AddressListData getAddressListData() {
        return addressListData;
    }

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public List<AdCategoryDetailedVO> getCategories() {
        return categories;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public List<AdCustomFieldActions> getCustomFieldActions() {
        return customFieldActions;
    }

    public int getDescriptionMaxLength() {
        return descriptionMaxLength;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public int getMaxAddressesPerAd() {
        return maxAddressesPerAd;
    }

    public int getMaxCategoriesPerAd() {
        return maxCategoriesPerAd;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public List<AdQuestionVO> getQuestions() {
        return questions;
    }

    public boolean isAdsRequireAuthorization() {
        return adsRequireAuthorization;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isCanHide() {
        return canHide;
    }

    public boolean isCanSaveAsDraft() {
        return canSaveAsDraft;
    }

    public boolean isCanSetAddress() {
        return canSetAddress;
    }

    public boolean isCanSubmitForAuthorization() {
        return canSubmitForAuthorization;
    }

    public boolean isCurrencyNotAvailable() {
        return currencyNotAvailable;
    }

    public boolean isHideOwner() {
        return hideOwner;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public boolean isQuestionsEnabled() {
        return questionsEnabled;
    }

    public void setAddressConfiguration(final AddressConfigurationData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAddressListData(final AddressListData addressListData) {
        this.addressListData = addressListData;
    }

    /**
     * Stores the given list itself, so a caller's later add or remove on it shows through
     * getAddresses.
     */
    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setAdsRequireAuthorization(final boolean adsRequireAuthorization) {
        this.adsRequireAuthorization = adsRequireAuthorization;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCanHide(final boolean canHide) {
        this.canHide = canHide;
    }

    public void setCanSaveAsDraft(final boolean canSaveAsDraft) {
        this.canSaveAsDraft = canSaveAsDraft;
    }

    public void setCanSetAddress(final boolean canSetAddress) {
        this.canSetAddress = canSetAddress;
    }

    public void setCanSubmitForAuthorization(final boolean canSubmitForAuthorization) {
        this.canSubmitForAuthorization = canSubmitForAuthorization;
    }

    public void setCategories(final List<AdCategoryDetailedVO> categories) {
        this.categories = categories;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setCurrencyNotAvailable(final boolean currencyNotAvailable) {
        this.currencyNotAvailable = currencyNotAvailable;
    }

    public void setCustomFieldActions(final List<AdCustomFieldActions> customFieldActions) {
        this.customFieldActions = customFieldActions;
    }

    /**
     * Accepts any int, e.g. 500 or 0, without validation.
     */
    public void setDescriptionMaxLength(final int descriptionMaxLength) {
        this.descriptionMaxLength = descriptionMaxLength;
    }

    public void setHideOwner(final boolean hideOwner) {
        this.hideOwner = hideOwner;
    }

    public void setHidePrice(final boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setImages(final List<ImageVO> images) {
        this.images = images;
    }

    public void setMaxAddressesPerAd(final int maxAddressesPerAd) {
        this.maxAddressesPerAd = maxAddressesPerAd;
    }

    public void setMaxCategoriesPerAd(final int maxCategoriesPerAd) {
        this.maxCategoriesPerAd = maxCategoriesPerAd;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
    }

    public void setQuestions(final List<AdQuestionVO> questions) {
        this.questions = questions;
    }

    /**
     * Only records the flag; it does not clear or fill the questions list.
     */
    public void setQuestionsEnabled(final boolean questionsEnabled) {
        this.questionsEnabled = questionsEnabled;
    }
}
