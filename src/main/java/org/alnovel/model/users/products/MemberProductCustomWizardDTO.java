/*
 * Pairs one custom wizard with run and enabled flags as one entry of a member product's wizards
 * list; typed Property constants name each field, and the accessors only read and write them.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data transfer object of a member product custom wizard.
 */
public class MemberProductCustomWizardDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomWizardVO, MemberProductCustomWizardDTO> WIZARD = new Property<>(MemberProductCustomWizardDTO.class, "wizard", CustomWizardVO.class);
    public static final Property<Boolean, MemberProductCustomWizardDTO> RUN = new Property<>(MemberProductCustomWizardDTO.class, "run", Boolean.class);
    public static final Property<Boolean, MemberProductCustomWizardDTO> ENABLED = new Property<>(MemberProductCustomWizardDTO.class, "enabled", Boolean.class);

    private CustomWizardVO wizard;
    /**
     * Both flags are primitives that start false, while wizard stays null until setWizard is
     * called.
     */
    private boolean run;
    private boolean enabled;

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRun() {
        return run;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}
