/*
 * Persists a custom wizard of nature USER that works on a user profile, recording the related user
 * menu entry and the profile section that represents its fields page. Both values are plain enum
 * columns stored by constant name, so there are no lazy holders. The getters and setters go
 * through _persistence_ accessors that check the fetch group and report each change before
 * writing. Cloning clears the tracking state after DirectWizard has handled its own.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * A custom wizard that works on a user profile
 */
@Entity
@DiscriminatorValue("USER")
public class UserWizard extends DirectWizard implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Stored as the enum constant's name, so renaming a UserMainMenu constant breaks matching with
     * existing rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_menu")
    private UserMainMenu userMenu;

    /**
     * Also stored by name; the same renaming rule applies to ProfileManagementSection.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "profile_section")
    private ProfileManagementSection profileSection;

    static final long serialVersionUID = 8967389698524999603L;

    @Override
    public CustomWizardNature getNature() {
        // The nature is fixed for this subclass.
        return CustomWizardNature.USER;
    }

    /**
     * The user profile best to represent the wizard fields page
     */
    public ProfileManagementSection getProfileSection() {
        return _persistence_get_profileSection();
    }

    /**
     * The user menu entry related to this wizard
     */
    public UserMainMenu getUserMenu() {
        return _persistence_get_userMenu();
    }

    public void setProfileSection(final ProfileManagementSection profileSection) {
        this._persistence_set_profileSection(profileSection);
    }

    public void setUserMenu(final UserMainMenu userMenu) {
        this._persistence_set_userMenu(userMenu);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        // There is no holder to clone; only the listener, fetch group, session and primary key are
        // cleared.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Returns a blank wizard and ignores the argument.
        return new UserWizard();
    }

    @Override
    public Object _persistence_get(final String s) {
        // Raw field access by attribute name, bypassing fetch checks and change events. Unknown
        // names go to DirectWizard.
        if (s == "userMenu") {
            return userMenu;
        }
        if (s == "profileSection") {
            return profileSection;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "userMenu") {
            userMenu = (UserMainMenu) o;
            return;
        }
        if (s == "profileSection") {
            profileSection = (ProfileManagementSection) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public UserMainMenu _persistence_get_userMenu() {
        _persistence_checkFetched("userMenu");
        return userMenu;
    }

    public void _persistence_set_userMenu(final UserMainMenu userMenu) {
        _persistence_checkFetchedForSet("userMenu");
        // The old value is reported before the field changes. For example, setting a menu on a
        // fresh wizard reports (null, menu).
        _persistence_propertyChange("userMenu", this.userMenu, userMenu);
        this.userMenu = userMenu;
    }

    public ProfileManagementSection _persistence_get_profileSection() {
        _persistence_checkFetched("profileSection");
        return profileSection;
    }

    public void _persistence_set_profileSection(final ProfileManagementSection profileSection) {
        _persistence_checkFetchedForSet("profileSection");
        // Reports the previous section before the overwrite, so a listener can see both values.
        _persistence_propertyChange("profileSection", this.profileSection, profileSection);
        this.profileSection = profileSection;
    }
}
