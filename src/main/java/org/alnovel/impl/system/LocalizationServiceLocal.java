package org.alnovel.impl.system;

import org.alnovel.services.system.LocalizationService;

/**
 * Local interface of the localization service, with the methods used by other implementation classes.
 */
public interface LocalizationServiceLocal extends LocalizationService {

}
