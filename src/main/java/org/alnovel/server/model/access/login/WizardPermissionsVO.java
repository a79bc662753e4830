/*
 * Pairs one custom wizard with a single flag saying whether the logged user may run it.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * The permissions of the logged user over a custom wizard.
 */
public class WizardPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so it reads false until set; the wizard itself stays null until setWizard is
     * called.
     */
    private boolean run;
    private CustomWizardVO wizard;

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }

}
