package org.alnovel.model.system.reports;

import org.alnovel.model.EntityVO;

/**
 * Value object for system report preferences.
 */
public class SystemReportPreferencesVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
