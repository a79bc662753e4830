package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.model.system.reports.SystemReportQuery;

/**
 * Handler that contributes sections to the system report.
 */
public interface SubReportsHandler {

    /**
     * Which limit of the report period to use
     */
    public enum PeriodLimit {
        BEGIN,
        END;
    }

    /**
     * Returns the sections this handler adds to the report for the given query
     */
    List<ReportSection> data(SystemReportQuery query);

    /**
     * The position of the sections of this handler in the report
     */
    int order();

}
