package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;

/**
 * Value object for custom wizard transition.
 */
public class CustomWizardTransitionVO extends Bean {

    private static final long serialVersionUID = 1L;

}
