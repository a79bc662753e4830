package org.alnovel.model.system.imports;

/**
 * Data of token imported file.
 */
public class TokenImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

}
