package org.alnovel.impl.system;

import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Handler that exports data in a given format.
 */
public interface ExportHandler {

    /**
     * The parameters of an export
     */
    public static class ExportParameters {
    }

    SerializableInputStream export(ExportParameters parameters);

    BuiltInExportFormat getBuiltInFormat();

}
