package org.alnovel.model.system.licensing;

/**
 * Value object for basic license.
 */
public class BasicLicenseVO extends LicenseVO {

    private static final long serialVersionUID = 1L;

}
