package org.alnovel.impl.system;

import org.alnovel.services.system.SetupService;

/**
 * Local interface of the setup service, with the methods used by other implementation classes.
 */
public interface SetupServiceLocal extends SetupService {

}
