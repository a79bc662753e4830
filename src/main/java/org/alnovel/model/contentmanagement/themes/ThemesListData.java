/*
 * Holds what is needed to list themes: the themes themselves, a guests flag, a theme-optional
 * flag, and one applied theme and one inherited theme for each of apps, guests, mobile, pay and
 * users. Every member is a plain getter or setter. Object fields that are never set read as null
 * and boolean fields read as false.
 */
package org.alnovel.model.contentmanagement.themes;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for listing themes.
 */
public class ThemesListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each applied field has an inherited counterpart for the same usage. The two are independent
     * fields: nothing here keeps them consistent or picks one over the other, so which one takes
     * effect is decided by whoever reads them.
     */
    private ThemeVO appliedAppTheme;
    private ThemeVO appliedGuestsTheme;
    private ThemeVO appliedMobileTheme;
    private ThemeVO appliedPayTheme;
    private ThemeVO appliedUsersTheme;
    /**
     * Like themeOptional, this stays false until its setter is called, since nothing here
     * initializes it.
     */
    private boolean forGuests;
    /**
     * The inherited fields mirror the applied ones usage by usage. Adding a usage means adding a
     * field, a getter and a setter to both sets.
     */
    private ThemeVO inheritedAppTheme;
    private ThemeVO inheritedGuestsTheme;
    private ThemeVO inheritedMobileTheme;
    private ThemeVO inheritedPayTheme;
    private ThemeVO inheritedUsersTheme;
    private boolean themeOptional;
    /**
     * The list reference is stored and returned as given, so a change made through either
     * reference is visible through the other.
     */
    private List<ThemeVO> themes;

    public ThemeVO getAppliedAppTheme() {
        return appliedAppTheme;
    }

    public ThemeVO getAppliedGuestsTheme() {
        return appliedGuestsTheme;
    }

    public ThemeVO getAppliedMobileTheme() {
        return appliedMobileTheme;
    }

    public ThemeVO getAppliedPayTheme() {
        return appliedPayTheme;
    }

    public ThemeVO getAppliedUsersTheme() {
        return appliedUsersTheme;
    }

    public ThemeVO getInheritedAppTheme() {
        return inheritedAppTheme;
    }

    public ThemeVO getInheritedGuestsTheme() {
        return inheritedGuestsTheme;
    }

    public ThemeVO getInheritedMobileTheme() {
        return inheritedMobileTheme;
    }

    public ThemeVO getInheritedPayTheme() {
        return inheritedPayTheme;
    }

    public ThemeVO getInheritedUsersTheme() {
        return inheritedUsersTheme;
    }

    public List<ThemeVO> getThemes() {
        return themes;
    }

    public boolean isForGuests() {
        return forGuests;
    }

    public boolean isThemeOptional() {
        return themeOptional;
    }

    public void setAppliedAppTheme(final ThemeVO appliedAppTheme) {
        this.appliedAppTheme = appliedAppTheme;
    }

    public void setAppliedGuestsTheme(final ThemeVO appliedGuestsTheme) {
        this.appliedGuestsTheme = appliedGuestsTheme;
    }

    public void setAppliedMobileTheme(final ThemeVO appliedMobileTheme) {
        this.appliedMobileTheme = appliedMobileTheme;
    }

    public void setAppliedPayTheme(final ThemeVO appliedPayTheme) {
        this.appliedPayTheme = appliedPayTheme;
    }

    public void setAppliedUsersTheme(final ThemeVO appliedUsersTheme) {
        this.appliedUsersTheme = appliedUsersTheme;
    }

    public void setForGuests(final boolean forGuests) {
        this.forGuests = forGuests;
    }

    public void setInheritedAppTheme(final ThemeVO inheritedAppTheme) {
        this.inheritedAppTheme = inheritedAppTheme;
    }

    public void setInheritedGuestsTheme(final ThemeVO inheritedGuestsTheme) {
        this.inheritedGuestsTheme = inheritedGuestsTheme;
    }

    public void setInheritedMobileTheme(final ThemeVO inheritedMobileTheme) {
        this.inheritedMobileTheme = inheritedMobileTheme;
    }

    public void setInheritedPayTheme(final ThemeVO inheritedPayTheme) {
        this.inheritedPayTheme = inheritedPayTheme;
    }

    public void setInheritedUsersTheme(final ThemeVO inheritedUsersTheme) {
        this.inheritedUsersTheme = inheritedUsersTheme;
    }

    public void setThemeOptional(final boolean themeOptional) {
        this.themeOptional = themeOptional;
    }

    public void setThemes(final List<ThemeVO> themes) {
        this.themes = themes;
    }
}
