package org.alnovel.model.system.imports;

/**
 * Data of transfer imported file.
 */
public class TransferImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

}
