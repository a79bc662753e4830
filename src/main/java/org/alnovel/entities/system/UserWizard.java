/*
 * Persists a wizard of the USER nature as a DirectWizard subtype stored under discriminator USER.
 * It adds two optional enum settings, a user main menu and a profile management section, each
 * saved by constant name. The nature is fixed by getNature, so it follows the subclass rather than
 * a column.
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

@Entity
@DiscriminatorValue("USER")
public class UserWizard extends DirectWizard {

    static final long serialVersionUID = 8967389698524999603L;

    /**
     * EnumType.STRING stores the constant name, so renaming a UserMainMenu constant breaks reading
     * existing rows, while reordering constants is harmless.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "user_menu")
    private UserMainMenu userMenu;

    /**
     * Also stored by name, so the same renaming rule applies to ProfileManagementSection
     * constants.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "profile_section")
    private ProfileManagementSection profileSection;

    @Override
    public CustomWizardNature getNature() {
        return CustomWizardNature.USER;
    }

    public ProfileManagementSection getProfileSection() {
        return profileSection;
    }

    public UserMainMenu getUserMenu() {
        return userMenu;
    }

    public void setProfileSection(final ProfileManagementSection profileSection) {
        this.profileSection = profileSection;
    }

    public void setUserMenu(final UserMainMenu userMenu) {
        this.userMenu = userMenu;
    }

}
