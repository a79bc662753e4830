package org.alnovel.services.system;

import org.alnovel.services.Service;

/**
 * Service interface for report.
 */
public interface ReportService extends Service {

}
