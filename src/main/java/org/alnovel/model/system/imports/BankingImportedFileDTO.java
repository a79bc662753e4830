package org.alnovel.model.system.imports;

/**
 * Data transfer object for banking imported file.
 */
public class BankingImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

}
