package org.alnovel.impl.system;

import org.alnovel.services.system.ReportService;

/**
 * Local interface of the report service, with the methods used by other implementation classes.
 */
public interface ReportServiceLocal extends ReportService {

}
