/*
 * Pairs the content of an exported system-monitor report, held as a SerializableInputStream, with
 * the report's name; both are stored and returned exactly as given.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Holds system monitor export result.
 */
public class SystemMonitorExportResult extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The getter hands back this same stream object on every call rather than a fresh one.
     */
    private SerializableInputStream reportContent;
    private String reportName;

    public SerializableInputStream getReportContent() {
        return reportContent;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportContent(final SerializableInputStream reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportName(final String reportName) {
        this.reportName = reportName;
    }
}
