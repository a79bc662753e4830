package org.alnovel.model.system.imports;

/**
 * Data of banking imported file.
 */
public class BankingImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

}
