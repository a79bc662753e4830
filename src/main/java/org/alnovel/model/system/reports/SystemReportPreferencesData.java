package org.alnovel.model.system.reports;

import org.alnovel.model.EntityData;

/**
 * Data of system report preferences.
 */
public class SystemReportPreferencesData extends EntityData<SystemReportPreferencesDTO> {

    private static final long serialVersionUID = 1L;

}
