package org.alnovel.impl.system;

import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.utils.pdf.PdfHandler;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Exports data in the built-in {@link BuiltInExportFormat#PDF} format. Each export context has its
 * own PDF template, named after the context in camel case, which gets the exported data bound.
 */
@Component
public class PDFExportHandlerImpl extends BaseNetworkedHandlerImpl implements ExportHandler {

    @Autowired
    private PdfHandler pdfHandler;

    @Override
    public SerializableInputStream export(final ExportParameters parameters) {
        final ExportFormatContext context = parameters.getContext();
        final Object data = parameters.getEntities() == null ? parameters.getEntity() : parameters.getEntities();
        return pdfHandler.newTemplate(StringHelper.camelize(context.name()), null)
                .bind("context", context)
                .bind("query", parameters.getQueryParameters())
                .bind("data", dataTranslationProxy(data))
                .bindAll(parameters.getAdditionalData())
                .render();
    }

    @Override
    public BuiltInExportFormat getBuiltInFormat() {
        return BuiltInExportFormat.PDF;
    }

}
