package org.alnovel.entities.users;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Represents the kinds of records used for users
 */
@Entity
@DiscriminatorValue("USER")
public class UserRecordType extends RecordType {

    static final long serialVersionUID = -6314943860335027184L;

    /**
     * Fixed to USER, matching the USER discriminator value under which rows of this subclass are
     * stored.
     */
    @Override
    public RecordTypeNature getNature() {
        return RecordTypeNature.USER;
    }

    /**
     * Flag indicating whether records of this type should be purged
     */
    @Basic
    @Column(name = "purge_records")
    private Boolean purgeRecords;

    /**
     * Flag indicating whether this record type is included in general searches
     */
    @Basic
    @Column(name = "general_search")
    private Boolean generalSearch;

    /**
     * The user main menu where this record type is shown
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_menu")
    private UserMainMenu userMenu;

    /**
     * The profile management section where this record type is shown
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "profile_section")
    private ProfileManagementSection profileSection;

    /**
     * Flag indicating whether results should be sorted by the record's owner
     */
    @Basic
    @Column(name = "sort_by_owner")
    private Boolean sortByOwner;

    @Basic
    @Column(name = "show_update_to_user")
    private Boolean showUpdateToUsers;

    /**
	 * Disable the keywords search filter
	 */
	@Basic
	@Column(name = "hide_keywords_search")
	private Boolean hideKeywordsSearch;

	// ---------- Associations --------------
	/**
	 * Products which give access to this record type for users
	 */
	@OneToMany(mappedBy = "recordType", cascade = CascadeType.REMOVE)
	private Set<ProductUserRecordType> userProducts;

	/**
	 * Products which give access to this record type as own records
	 */
	@OneToMany(mappedBy = "recordType", cascade = CascadeType.REMOVE)
	private Set<ProductMyRecordType> myProducts;

	// ---------- Associations end ----------

	/**
	 * Default constructor needed by JPA and clone
	 */
	public UserRecordType() {
		super();
	}

	public ProfileManagementSection getProfileSection() {
		return profileSection;
	}

	public UserMainMenu getUserMenu() {
		return userMenu;
	}

	/**
	 * A null column reads as false, so callers never see null. The other is-getters follow the
	 * same rule.
	 */
	public boolean isGeneralSearch() {
		return Boolean.TRUE.equals(generalSearch);
	}

	public boolean isHideKeywordsSearch() {
		return Boolean.TRUE.equals(hideKeywordsSearch);
	}

	public boolean isPurgeRecords() {
		return Boolean.TRUE.equals(purgeRecords);
	}

	public boolean isShowUpdateToUsers() {
		return Boolean.TRUE.equals(showUpdateToUsers);
	}

	public boolean isSortByOwner() {
		return Boolean.TRUE.equals(sortByOwner);
	}

	/**
	 * Takes a primitive, so once a flag is set through its setter the column is never null again.
	 * The other flag setters work the same way.
	 */
	public void setGeneralSearch(final boolean generalSearch) {
		this.generalSearch = generalSearch;
	}

	public void setHideKeywordsSearch(boolean hideKeywordsSearch) {
		this.hideKeywordsSearch = hideKeywordsSearch;
	}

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
