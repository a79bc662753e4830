package org.alnovel.model.system.imports;

/**
 * Data transfer object for transfer imported file.
 */
public class TransferImportedFileDTO extends BankingImportedFileDTO {

    private static final long serialVersionUID = 1L;

}
