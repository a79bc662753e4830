package org.alnovel.model.system.imports;

/**
 * Data transfer object for general reference imported file.
 */
public class GeneralReferenceImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

}
