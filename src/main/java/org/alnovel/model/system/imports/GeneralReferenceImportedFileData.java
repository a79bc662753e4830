package org.alnovel.model.system.imports;

/**
 * Data of general reference imported file.
 */
public class GeneralReferenceImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

}
