package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.utils.pdf.PdfHandler;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateDTO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation for {@link PDFReportHandler}. Each report is a PDF template of its own, rendered
 * within the common layout.
 */
@Component
public class PDFReportHandlerImpl extends BaseNetworkedHandlerImpl implements PDFReportHandler {

    private static final String SYSTEM_REPORT_TEMPLATE = "systemReport";
    private static final String SYSTEM_MONITOR_REPORT_TEMPLATE = "systemMonitorReport";

    @Autowired
    private PdfHandler pdfHandler;

    /**
     * The voucher template is itself the content of the PDF, with its own style. The header and
     * footer of the reports are not shown on vouchers.
     */
    @Override
    public SerializableInputStream previewVoucher(final VoucherType type, final VoucherTemplateDTO template) {
        final String style = template.getStyle() == null ? null : template.getStyle().toString();
        return pdfHandler.newTemplate(template.getContent(), StringHelper.trimToNull(style))
                .noHeader()
                .noFooter()
                .bind("voucherType", type)
                .bind("preview", true)
                .render();
    }

    @Override
    public SerializableInputStream systemMonitorReport(final SystemMonitorSnapshot snapshot) {
        return pdfHandler.newTemplate(SYSTEM_MONITOR_REPORT_TEMPLATE, null)
                .title(SystemKeys.Monitor.REPORT_NAME, getFormatter().format(new Date()))
                .bind("snapshot", snapshot)
                .render();
    }

    @Override
    public SerializableInputStream systemReport(final ReportParams params) {
        return pdfHandler.newTemplate(SYSTEM_REPORT_TEMPLATE, null)
                .title(params.getTitle())
                .bind("begin", params.getBegin())
                .bind("end", params.getEnd())
                .bind("sections", params.getSections())
                .render();
    }

}
