package org.alnovel.model.system.imports;

/**
 * Data transfer object for token imported file.
 */
public class TokenImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

}
