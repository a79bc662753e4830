package org.alnovel.model.system.wizardsteps;

/**
 * The possible registration phone values.
 */
public enum RegistrationPhone {
;

}
