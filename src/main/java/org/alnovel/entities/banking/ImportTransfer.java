/*
 * Transfer subtype stored under discriminator IMPORT whose owning transaction is an
 * ImportTransaction; the typed getter and setter wrap the base transaction field.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.transfers.TransferNature;

@Entity
@DiscriminatorValue("IMPORT")
@SuppressWarnings("unused")
public class ImportTransfer extends Transfer {

    static final long serialVersionUID = 851147463091254864L;

    /**
     * The cast throws ClassCastException if the stored transaction is not an ImportTransaction.
     */
    public ImportTransaction getImportTransaction() {
        return (ImportTransaction) getTransaction();
    }

    @Override
    public TransferNature getTransferNature() {
        return TransferNature.IMPORT;
    }

    public void setImportTransaction(final ImportTransaction transaction) {
        setTransaction(transaction);
    }
}
