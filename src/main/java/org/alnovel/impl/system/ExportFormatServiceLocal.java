/*
 * Declares the local operations on export formats: exporting many rows from a data iterator or a
 * single object to a file, and looking formats up, besides the generic CRUD operations over
 * ExportFormat.
 */
package org.alnovel.impl.system;

import java.util.List;
import java.util.Map;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.model.system.exportformats.ExportFormatData;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.services.system.ExportFormatService;

/**
 * Local interface of the export format service, with the methods used by other implementation classes.
 */
public interface ExportFormatServiceLocal extends CRUDServiceLocal<ExportFormat, ExportFormatDTO, ExportFormatData, Void>, ExportFormatService {

    /**
     * Takes the same arguments as the next overload, without its map of extra parameters.
     */
    FileInfo exportMultiple(ExportFormat format, ExportFormatContext context, QueryParameters params, DataIterator<?> data);

    /**
     * The map carries named values given in addition to the rows.
     */
    FileInfo exportMultiple(ExportFormat format, ExportFormatContext context, QueryParameters params, DataIterator<?> data, Map<String, Object> extraParams);

    /**
     * Exports one object, so it takes no query parameters or iterator.
     */
    FileInfo exportSingle(ExportFormat format, ExportFormatContext context, Object data);

    ExportFormat getPDF();

    List<ExportFormat> listByContext(ExportFormatContext context);

    /**
     * Looks a format up by a string key instead of by id.
     */
    ExportFormat load(String key);
}
