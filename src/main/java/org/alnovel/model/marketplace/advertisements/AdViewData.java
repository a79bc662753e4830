/*
 * Bundles what a view of one ad needs: the ad DTO, its categories, currencies, images, questions
 * and address data, the custom operations, export formats and message categories on offer, and
 * flags such as canBuy, canAskQuestion, editable, removable and favorite. Unlike AdDetailsData it
 * holds the DTO in its own dto field, not through EntityData. Every value is stored and returned
 * as given, with list references kept rather than copied; the flags read false, maxImages 0 and
 * the rest null until set.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.addresses.AddressListData;

/**
 * Data for ad view.
 */
public class AdViewData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Describes the ad's authorization need, set apart from canSubmitForAuthorization and
     * canManagePendingAds; no setter derives one from another.
     */
    private boolean adRequiresAuthorization;
    private AddressConfigurationData addressConfiguration;
    private AddressListData addressListData;
    /**
     * The can flags are independent primitives, so any a caller leaves unset reads false; e.g.
     * canBuy stays false unless setCanBuy(true) runs.
     */
    private boolean canAskQuestion;
    private boolean canBuy;
    private boolean canManagePendingAds;
    private boolean canManageUser;
    private boolean canSendMessage;
    private boolean canSetAsDraft;
    /**
     * Kept apart from favorite; setting one never changes the other, so e.g. favorite true with
     * canSetAsFavorite false is storable.
     */
    private boolean canSetAsFavorite;
    private boolean canSetHidden;
    private boolean canSubmitForAuthorization;
    private boolean canViewAuthorizationNotes;
    private List<AdCategoryDetailedVO> categories;
    private List<CurrencyVO> currencies;
    /**
     * Custom operations, export formats and message categories are each a list stored as given,
     * null until set.
     */
    private List<RunnableCustomOperationVO> customOperations;
    /**
     * Declared as BasicAdDTO, so any subclass instance can be set and getDto returns it under that
     * static type.
     */
    private BasicAdDTO dto;
    /**
     * editable and removable are separate flags, both false until set.
     */
    private boolean editable;
    private List<ExportFormatVO> exportFormats;
    private boolean favorite;
    private boolean hideOwner;
    private boolean hidePrice;
    /**
     * Images list kept as the reference given, null until set.
     */
    private List<ImageVO> images;
    /**
     * Plain int read 0 until set; nothing compares it with the size of images.
     */
    private int maxImages;
    private List<MessageCategoryVO> messageCategories;
    /**
     * Stored as a flag rather than worked out from dates here, so it stays as the caller set it.
     */
    private boolean promotionalPeriodActive;
    private List<AdQuestionVO> questions;
    /**
     * questionsEnabled and canAskQuestion are set apart; the questions list is kept whatever
     * either holds.
     */
    private boolean questionsEnabled;
    private boolean removable;

    public AddressConfigurationData getAddressConfiguration() {
        return addressConfiguration;
    }

    public AddressListData getAddressListData() {
        return addressListData;
    }

    public List<AdCategoryDetailedVO> getCategories() {
        return categories;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public BasicAdDTO getDto() {
        return dto;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public List<MessageCategoryVO> getMessageCategories() {
        return messageCategories;
    }

    public List<AdQuestionVO> getQuestions() {
        return questions;
    }

    public boolean isAdRequiresAuthorization() {
        return adRequiresAuthorization;
    }

    public boolean isCanAskQuestion() {
        return canAskQuestion;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isCanManagePendingAds() {
        return canManagePendingAds;
    }

    public boolean isCanManageUser() {
        return canManageUser;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public boolean isCanSetAsDraft() {
        return canSetAsDraft;
    }

    public boolean isCanSetAsFavorite() {
        return canSetAsFavorite;
    }

    public boolean isCanSetHidden() {
        return canSetHidden;
    }

    public boolean isCanSubmitForAuthorization() {
        return canSubmitForAuthorization;
    }

    public boolean isCanViewAuthorizationNotes() {
        return canViewAuthorizationNotes;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isHideOwner() {
        return hideOwner;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public boolean isPromotionalPeriodActive() {
        return promotionalPeriodActive;
    }

    public boolean isQuestionsEnabled() {
        return questionsEnabled;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setAdRequiresAuthorization(final boolean adRequiresAuthorization) {
        this.adRequiresAuthorization = adRequiresAuthorization;
    }

    public void setAddressConfiguration(final AddressConfigurationData addressConfiguration) {
        this.addressConfiguration = addressConfiguration;
    }

    public void setAddressListData(final AddressListData addressListData) {
        this.addressListData = addressListData;
    }

    /**
     * Each setCan setter only assigns its own flag; none of them touches another, so several may
     * be true at once.
     */
    public void setCanAskQuestion(final boolean canAskQuestion) {
        this.canAskQuestion = canAskQuestion;
    }

    public void setCanBuy(final boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setCanManagePendingAds(final boolean canManagePendingAds) {
        this.canManagePendingAds = canManagePendingAds;
    }

    public void setCanManageUser(final boolean canManageUser) {
        this.canManageUser = canManageUser;
    }

    public void setCanSendMessage(final boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public void setCanSetAsDraft(final boolean canSetAsDraft) {
        this.canSetAsDraft = canSetAsDraft;
    }

    public void setCanSetAsFavorite(final boolean canSetAsFavorite) {
        this.canSetAsFavorite = canSetAsFavorite;
    }

    public void setCanSetHidden(final boolean canSetHidden) {
        this.canSetHidden = canSetHidden;
    }

    public void setCanSubmitForAuthorization(final boolean canSubmitForAuthorization) {
        this.canSubmitForAuthorization = canSubmitForAuthorization;
    }

    public void setCanViewAuthorizationNotes(final boolean canViewAuthorizationNotes) {
        this.canViewAuthorizationNotes = canViewAuthorizationNotes;
    }

    public void setCategories(final List<AdCategoryDetailedVO> categories) {
        this.categories = categories;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    /**
     * Stores the given DTO itself, so later changes to it by the caller show through getDto.
     */
    public void setDto(final BasicAdDTO dto) {
        this.dto = dto;
    }

    /**
     * Only assigns the flag; it does not affect removable or any can flag.
     */
    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public void setHideOwner(final boolean hideOwner) {
        this.hideOwner = hideOwner;
    }

    public void setHidePrice(final boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    /**
     * Stores the given list itself; e.g. a list of four images is kept even when maxImages is 3.
     */
    public void setImages(final List<ImageVO> images) {
        this.images = images;
    }

    public void setMaxImages(final int maxImages) {
        this.maxImages = maxImages;
    }

    public void setMessageCategories(final List<MessageCategoryVO> messageCategories) {
        this.messageCategories = messageCategories;
    }

    /**
     * Only records the flag; no promotional dates are read here.
     */
    public void setPromotionalPeriodActive(final boolean promotionalPeriodActive) {
        this.promotionalPeriodActive = promotionalPeriodActive;
    }

    public void setQuestions(final List<AdQuestionVO> questions) {
        this.questions = questions;
    }

    public void setQuestionsEnabled(final boolean questionsEnabled) {
        this.questionsEnabled = questionsEnabled;
    }

    /**
     * Only records the flag; nothing about the ad itself changes when it is set.
     */
    public void setRemovable(final boolean removable) {
        this.removable = removable;
    }
}
