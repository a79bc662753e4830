/*
 * Maps the wizard variant stored under discriminator MENU, whose nature comes from its Java type
 * rather than from the stored row.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.wizards.CustomWizardNature;

/**
 * A wizard started from a menu item
 */
@Entity
@DiscriminatorValue("MENU")
public class MenuItemWizard extends WizardWithChannels {

    private static final long serialVersionUID = 1L;

    /**
     * Mirrors the subclass column read-only: insertable and updatable false keep JPA from writing
     * it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private CustomWizardNature nature;

    @Override
    public CustomWizardNature getNature() {
        return CustomWizardNature.MENU;
    }

}
