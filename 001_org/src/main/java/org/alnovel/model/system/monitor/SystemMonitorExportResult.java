package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Holds system monitor export result.
 */
public class SystemMonitorExportResult extends Bean {

    private static final long serialVersionUID = 1L;

    private Object reportContent;
    private String reportName;

    public Object getReportContent() {
        return reportContent;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportContent(final Object reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportName(final String reportName) {
        this.reportName = reportName;
    }
}
