package org.alnovel.impl.system;

import org.alnovel.entities.banking.VoucherType;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateDTO;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Generates the PDF reports of the system: the system report, the system monitor report and the
 * preview of voucher templates.
 */
public interface PDFReportHandler {

    /**
     * Renders a voucher of the given type with the given template, as a preview of the template
     */
    SerializableInputStream previewVoucher(VoucherType type, VoucherTemplateDTO template);

    /**
     * Renders the report of the system monitor data
     */
    SerializableInputStream systemMonitorReport(SystemMonitorSnapshot snapshot);

    /**
     * Renders the system report with the given sections
     */
    SerializableInputStream systemReport(ReportParams params);

}
