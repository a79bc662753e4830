package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

/**
 * A transaction created by importing a file
 */
@Entity
@DiscriminatorValue("IMPORT_TRANSACTION")
public class ImportTransaction extends InternalTransaction {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "transaction")
    private Set<ImportTransfer> transfers = new HashSet<>();

    public Set<ImportTransfer> getTransfers() {
        return transfers;
    }

    public void setTransfers(final Set<ImportTransfer> transfers) {
        this.transfers = transfers;
    }

}
