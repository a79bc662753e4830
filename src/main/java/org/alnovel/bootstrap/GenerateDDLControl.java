package org.alnovel.bootstrap;

/**
 * Tells the {@link DatabaseManager} that the database schema is only to be exported to a file, as
 * when generating the DDL, instead of created or upgraded. Declared as a bean only by the tools
 * which generate the DDL.
 */
public class GenerateDDLControl {

    private boolean exportSchemaOnly;
    private String exportSchemaToFile;

    /**
     * The file to which the schema is exported
     */
    public String getExportSchemaToFile() {
        return exportSchemaToFile;
    }

    /**
     * Whether the schema is only exported
     */
    public boolean isExportSchemaOnly() {
        return exportSchemaOnly;
    }

    public void setExportSchemaOnly(final boolean exportSchemaOnly) {
        this.exportSchemaOnly = exportSchemaOnly;
    }

    public void setExportSchemaToFile(final String exportSchemaToFile) {
        this.exportSchemaToFile = exportSchemaToFile;
    }
}
