package org.alnovel.model.system.wizardsteps;

/**
 * The possible registration profile fields type values.
 */
public enum RegistrationProfileFieldsType {
;

}
