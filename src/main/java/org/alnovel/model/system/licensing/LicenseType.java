package org.alnovel.model.system.licensing;

/**
 * The possible license type values.
 */
public enum LicenseType {
;

}
