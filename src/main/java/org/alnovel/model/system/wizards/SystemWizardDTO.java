/*
 * A direct wizard placed in the administration area, which inherits its label, icons and channels
 * through DirectWizardDTO and adds the AdminMainMenu entry it belongs to.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Property;
import org.alnovel.model.utils.AdminMainMenu;

/**
 * Data transfer object for system wizard.
 */
public class SystemWizardDTO extends DirectWizardDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<AdminMainMenu, SystemWizardDTO> ADMIN_MENU = new Property<>(SystemWizardDTO.class, "adminMenu", AdminMainMenu.class);

    private AdminMainMenu adminMenu;

    public AdminMainMenu getAdminMenu() {
        return adminMenu;
    }

    public void setAdminMenu(final AdminMainMenu adminMenu) {
        this.adminMenu = adminMenu;
    }
}
