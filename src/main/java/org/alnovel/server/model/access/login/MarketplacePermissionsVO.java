/*
 * Holds the logged user's marketplace permissions as twenty-one independent flags, covering
 * advertisements, webshop, their settings and pending items, questions, favorites, interests,
 * purchases and sales. Every flag is a primitive boolean, false until its setter is called, and no
 * setter reads or changes any other flag, so a caller must set each one it needs.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over marketplace of the logged user.
 */
public class MarketplacePermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The two enabled flags, for advertisements and webshop, are stored apart from the view and
     * manage flags; nothing here turns a view or manage flag off when an enabled flag is false.
     */
    private boolean advertisementEnabled;
    /**
     * Question flags exist for advertisements and webshop each, and are set apart from each other.
     */
    private boolean advertisementQuestions;
    private boolean favorites;
    private boolean interests;
    /**
     * Flags with and without User in the name are separate fields; setting manageAdvertisement
     * leaves manageUserAdvertisement unchanged.
     */
    private boolean manageAdvertisement;
    private boolean manageUserAdvertisement;
    /**
     * Pending flags come in view and manage pairs for advertisements and webshop; each member of a
     * pair is set on its own, so manage may be true while view is false.
     */
    private boolean manageUserPendingAdvertisement;
    private boolean manageUserPendingWebshop;
    private boolean manageUserWebshop;
    /**
     * Webshop settings have their own view and manage flags, apart from manageUserWebshop.
     */
    private boolean manageUserWebshopSettings;
    private boolean manageWebshop;
    /**
     * purchase is one flag; viewUserPurchases and viewUserSales are separate fields.
     */
    private boolean purchase;
    private boolean viewAdvertisement;
    private boolean viewUserPendingAdvertisement;
    private boolean viewUserPendingWebshop;
    private boolean viewUserPurchases;
    private boolean viewUserSales;
    private boolean viewUserWebshopSettings;
    private boolean viewWebshop;
    private boolean webshopEnabled;
    private boolean webshopQuestions;

    /**
     * Getters read their own field only; none combines it with another flag, so isWebshopEnabled
     * false does not make isViewWebshop false.
     */
    public boolean isAdvertisementEnabled() {
        return advertisementEnabled;
    }

    public boolean isAdvertisementQuestions() {
        return advertisementQuestions;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public boolean isInterests() {
        return interests;
    }

    public boolean isManageAdvertisement() {
        return manageAdvertisement;
    }

    public boolean isManageUserAdvertisement() {
        return manageUserAdvertisement;
    }

    public boolean isManageUserPendingAdvertisement() {
        return manageUserPendingAdvertisement;
    }

    public boolean isManageUserPendingWebshop() {
        return manageUserPendingWebshop;
    }

    public boolean isManageUserWebshop() {
        return manageUserWebshop;
    }

    public boolean isManageUserWebshopSettings() {
        return manageUserWebshopSettings;
    }

    public boolean isManageWebshop() {
        return manageWebshop;
    }

    public boolean isPurchase() {
        return purchase;
    }

    /**
     * Returns viewAdvertisement alone, whatever advertisementEnabled holds.
     */
    public boolean isViewAdvertisement() {
        return viewAdvertisement;
    }

    public boolean isViewUserPendingAdvertisement() {
        return viewUserPendingAdvertisement;
    }

    public boolean isViewUserPendingWebshop() {
        return viewUserPendingWebshop;
    }

    public boolean isViewUserPurchases() {
        return viewUserPurchases;
    }

    public boolean isViewUserSales() {
        return viewUserSales;
    }

    public boolean isViewUserWebshopSettings() {
        return viewUserWebshopSettings;
    }

    public boolean isViewWebshop() {
        return viewWebshop;
    }

    public boolean isWebshopEnabled() {
        return webshopEnabled;
    }

    public boolean isWebshopQuestions() {
        return webshopQuestions;
    }

    /**
     * Setters take primitive booleans, so null cannot be stored and an unset flag always reads
     * false.
     */
    public void setAdvertisementEnabled(final boolean advertisementEnabled) {
        this.advertisementEnabled = advertisementEnabled;
    }

    public void setAdvertisementQuestions(final boolean advertisementQuestions) {
        this.advertisementQuestions = advertisementQuestions;
    }

    public void setFavorites(final boolean favorites) {
        this.favorites = favorites;
    }

    public void setInterests(final boolean interests) {
        this.interests = interests;
    }

    public void setManageAdvertisement(final boolean manageAdvertisement) {
        this.manageAdvertisement = manageAdvertisement;
    }

    public void setManageUserAdvertisement(final boolean manageUserAdvertisement) {
        this.manageUserAdvertisement = manageUserAdvertisement;
    }

    public void setManageUserPendingAdvertisement(final boolean manageUserPendingAdvertisement) {
        this.manageUserPendingAdvertisement = manageUserPendingAdvertisement;
    }

    public void setManageUserPendingWebshop(final boolean manageUserPendingWebshop) {
        this.manageUserPendingWebshop = manageUserPendingWebshop;
    }

    public void setManageUserWebshop(final boolean manageUserWebshop) {
        this.manageUserWebshop = manageUserWebshop;
    }

    public void setManageUserWebshopSettings(final boolean manageUserWebshopSettings) {
        this.manageUserWebshopSettings = manageUserWebshopSettings;
    }

    /**
     * Sets only manageWebshop; viewWebshop keeps whatever value it had.
     */
    public void setManageWebshop(final boolean manageWebshop) {
        this.manageWebshop = manageWebshop;
    }

    public void setPurchase(final boolean purchase) {
        this.purchase = purchase;
    }

    public void setViewAdvertisement(final boolean viewAdvertisement) {
        this.viewAdvertisement = viewAdvertisement;
    }

    public void setViewUserPendingAdvertisement(final boolean viewUserPendingAdvertisement) {
        this.viewUserPendingAdvertisement = viewUserPendingAdvertisement;
    }

    public void setViewUserPendingWebshop(final boolean viewUserPendingWebshop) {
        this.viewUserPendingWebshop = viewUserPendingWebshop;
    }

    public void setViewUserPurchases(final boolean viewUserPurchases) {
        this.viewUserPurchases = viewUserPurchases;
    }

    public void setViewUserSales(final boolean viewUserSales) {
        this.viewUserSales = viewUserSales;
    }

    public void setViewUserWebshopSettings(final boolean viewUserWebshopSettings) {
        this.viewUserWebshopSettings = viewUserWebshopSettings;
    }

    public void setViewWebshop(final boolean viewWebshop) {
        this.viewWebshop = viewWebshop;
    }

    public void setWebshopEnabled(final boolean webshopEnabled) {
        this.webshopEnabled = webshopEnabled;
    }

    /**
     * Like the other setters, it writes only its own field.
     */
    public void setWebshopQuestions(final boolean webshopQuestions) {
        this.webshopQuestions = webshopQuestions;
    }

}
