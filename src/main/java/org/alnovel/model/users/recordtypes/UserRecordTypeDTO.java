/*
 * Adds to RecordTypeDTO the settings that only user record types have. These are where the type
 * appears in the user main menu and in profile management, and five flags about showing updates,
 * purging records, keyword search, sorting by owner and general search. Each setting has a
 * Property constant and plain accessors; the class holds values only and runs no logic.
 */
package org.alnovel.model.users.recordtypes;

import org.alnovel.model.Property;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Data transfer object of a user record type.
 */
public class UserRecordTypeDTO extends RecordTypeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Both menu placements are enum references that start null, so a type may have either, both or
     * neither set.
     */
    public static final Property<UserMainMenu, UserRecordTypeDTO> USER_MENU = new Property<>(UserRecordTypeDTO.class, "userMenu", UserMainMenu.class);
    public static final Property<ProfileManagementSection, UserRecordTypeDTO> PROFILE_SECTION = new Property<>(UserRecordTypeDTO.class, "profileSection", ProfileManagementSection.class);
    /**
     * The five flag properties are typed Boolean, while their fields are primitive booleans that
     * start false.
     */
    public static final Property<Boolean, UserRecordTypeDTO> SHOW_UPDATE_TO_USERS = new Property<>(UserRecordTypeDTO.class, "showUpdateToUsers", Boolean.class);
    public static final Property<Boolean, UserRecordTypeDTO> PURGE_RECORDS = new Property<>(UserRecordTypeDTO.class, "purgeRecords", Boolean.class);
    public static final Property<Boolean, UserRecordTypeDTO> HIDE_KEYWORDS_SEARCH = new Property<>(UserRecordTypeDTO.class, "hideKeywordsSearch", Boolean.class);
    public static final Property<Boolean, UserRecordTypeDTO> SORT_BY_OWNER = new Property<>(UserRecordTypeDTO.class, "sortByOwner", Boolean.class);
    public static final Property<Boolean, UserRecordTypeDTO> GENERAL_SEARCH = new Property<>(UserRecordTypeDTO.class, "generalSearch", Boolean.class);

    private UserMainMenu userMenu;
    private ProfileManagementSection profileSection;
    /**
     * No rule here ties the flags together; for example, setting sortByOwner has no effect on
     * generalSearch or hideKeywordsSearch.
     */
    private boolean showUpdateToUsers;
    private boolean purgeRecords;
    private boolean hideKeywordsSearch;
    private boolean sortByOwner;
    private boolean generalSearch;

    public ProfileManagementSection getProfileSection() {
        return profileSection;
    }

    public UserMainMenu getUserMenu() {
        return userMenu;
    }

    public boolean isGeneralSearch() {
        return generalSearch;
    }

    public boolean isHideKeywordsSearch() {
        return hideKeywordsSearch;
    }

    public boolean isPurgeRecords() {
        return purgeRecords;
    }

    public boolean isShowUpdateToUsers() {
        return showUpdateToUsers;
    }

    public boolean isSortByOwner() {
        return sortByOwner;
    }

    public void setGeneralSearch(final boolean generalSearch) {
        this.generalSearch = generalSearch;
    }

    public void setHideKeywordsSearch(final boolean hideKeywordsSearch) {
        this.hideKeywordsSearch = hideKeywordsSearch;
    }

    /**
     * Stores the section as given; passing null clears it.
     */
    public void setProfileSection(final ProfileManagementSection profileSection) {
        this.profileSection = profileSection;
    }

    public void setPurgeRecords(final boolean purgeRecords) {
        this.purgeRecords = purgeRecords;
    }

    public void setShowUpdateToUsers(final boolean showUpdateToUsers) {
        this.showUpdateToUsers = showUpdateToUsers;
    }

    public void setSortByOwner(final boolean sortByOwner) {
        this.sortByOwner = sortByOwner;
    }

    public void setUserMenu(final UserMainMenu userMenu) {
        this.userMenu = userMenu;
    }
}
