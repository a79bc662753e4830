/*
 * Adds a sendNotifications flag to the banking file settings inherited from
 * BankingImportedFileDTO. As a primitive, the flag starts false until set.
 */
package org.alnovel.model.system.imports;

/**
 * Data transfer object for payment imported file.
 */
public class PaymentImportedFileDTO extends BankingImportedFileDTO {

    private static final long serialVersionUID = 1L;

    private boolean sendNotifications;

    public boolean isSendNotifications() {
        return sendNotifications;
    }

    public void setSendNotifications(final boolean sendNotifications) {
        this.sendNotifications = sendNotifications;
    }
}
