package org.alnovel.model.system.imports;

/**
 * Data of transfer imported file.
 */
public class TransferImportedFileData extends BankingImportedFileData {

    private static final long serialVersionUID = 1L;

}
