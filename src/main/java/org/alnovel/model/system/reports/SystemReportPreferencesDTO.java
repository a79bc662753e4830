package org.alnovel.model.system.reports;

import org.alnovel.model.NamedEntityDTO;

/**
 * Data transfer object for system report preferences.
 */
public class SystemReportPreferencesDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

}
