/*
 * A direct wizard placed for users: on top of the label, icons and channels from DirectWizardDTO,
 * it records a UserMainMenu entry and a ProfileManagementSection. Each placement has its own
 * Property constant and stays null until set.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Property;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.UserMainMenu;

/**
 * Data transfer object for user wizard.
 */
public class UserWizardDTO extends DirectWizardDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ProfileManagementSection, UserWizardDTO> PROFILE_SECTION = new Property<>(UserWizardDTO.class, "profileSection", ProfileManagementSection.class);
    /**
     * The two placement values are stored separately; nothing here ties one to the other or
     * requires either.
     */
    public static final Property<UserMainMenu, UserWizardDTO> USER_MENU = new Property<>(UserWizardDTO.class, "userMenu", UserMainMenu.class);

    private ProfileManagementSection profileSection;
    private UserMainMenu userMenu;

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
