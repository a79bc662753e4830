package org.alnovel.impl.system;

import org.alnovel.entities.system.SystemReportPreferences;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.reports.SystemReportPreferencesDTO;
import org.alnovel.model.system.reports.SystemReportPreferencesData;
import org.alnovel.services.system.SystemReportPreferencesService;

/**
 * Local interface of the system report preferences service, with the methods used by other implementation classes.
 */
public interface SystemReportPreferencesServiceLocal extends CRUDServiceLocal<SystemReportPreferences, SystemReportPreferencesDTO, SystemReportPreferencesData, Void>, SystemReportPreferencesService {

}
