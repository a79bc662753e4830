/*
 * Wizard entity stored in the DirectWizard hierarchy under the discriminator value SYSTEM, adding
 * the admin main-menu entry the wizard belongs to. Its nature is fixed to
 * CustomWizardNature.SYSTEM, matching that discriminator.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.utils.AdminMainMenu;

/**
 * @see CustomWizardNature#SYSTEM
 * @see DirectWizard
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemWizard extends DirectWizard {

    static final long serialVersionUID = -3762001425626286870L;

    /**
     * Stored by constant name, so renaming an AdminMainMenu constant leaves existing rows
     * unreadable; the column allows null.
     */
    @Basic
    @Column(name = "admin_menu")
    @Enumerated(EnumType.STRING)
    private AdminMainMenu adminMenu;

    public AdminMainMenu getAdminMenu() {
        return adminMenu;
    }

    /**
     * Constant, not a field, so every row loaded with discriminator SYSTEM reports this nature.
     */
    @Override
    public CustomWizardNature getNature() {
        return CustomWizardNature.SYSTEM;
    }

    public void setAdminMenu(final AdminMainMenu menu) {
        adminMenu = menu;
    }

}
