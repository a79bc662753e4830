/*
 * Splits the logged user's wizard permissions into two separate lists, system and my, each holding
 * WizardPermissionsVO entries.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over wizards of the logged user.
 */
public class WizardsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists stay null until set and are stored and returned as the same reference, so changes
     * to a returned list show here.
     */
    private List<WizardPermissionsVO> system;
    private List<WizardPermissionsVO> my;

    public List<WizardPermissionsVO> getMy() {
        return my;
    }

    public List<WizardPermissionsVO> getSystem() {
        return system;
    }

    public void setMy(final List<WizardPermissionsVO> my) {
        this.my = my;
    }

    public void setSystem(final List<WizardPermissionsVO> system) {
        this.system = system;
    }

}
