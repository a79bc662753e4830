package org.alnovel.model.system.exportformats;

/**
 * The possible built in export format values.
 */
public enum BuiltInExportFormat {
    CSV,
    PDF,
    XLSX;

}
