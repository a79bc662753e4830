package org.alnovel.model.system.imports;

/**
 * Data of payment imported file.
 */
public class PaymentImportedFileData extends BankingImportedFileData {

    private static final long serialVersionUID = 1L;

}
