package org.alnovel.impl.system;

import org.alnovel.services.system.LicenseService;

/**
 * Local interface of the license service, with the methods used by other implementation classes.
 */
public interface LicenseServiceLocal extends LicenseService {

}
