/*
 * Declares system report preferences on CRUDService with SystemReportPreferencesDTO,
 * SystemReportPreferencesData and a Void third type argument, plus a list call.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.reports.SystemReportPreferencesDTO;
import org.alnovel.model.system.reports.SystemReportPreferencesData;
import org.alnovel.model.system.reports.SystemReportPreferencesVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for system report preferences.
 */
public interface SystemReportPreferencesService extends CRUDService<SystemReportPreferencesDTO, SystemReportPreferencesData, Void> {

    /**
     * Returns the preferences as SystemReportPreferencesVO values and may throw
     * FrameworkException.
     */
    List<SystemReportPreferencesVO> list() throws FrameworkException;

}
