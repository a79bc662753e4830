package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

/**
 * A transaction between accounts of the system
 */
@Entity
public abstract class InternalTransaction extends Transaction {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "transaction")
    private List<Installment> installments = new ArrayList<>();

    @OneToMany(mappedBy = "transaction")
    private Set<VoucherTransaction> voucherTransactions = new HashSet<>();

    public List<Installment> getInstallments() {
        return installments;
    }

    public Set<VoucherTransaction> getVoucherTransactions() {
        return voucherTransactions;
    }

    public void setInstallments(final List<Installment> installments) {
        this.installments = installments;
    }

    public void setVoucherTransactions(final Set<VoucherTransaction> voucherTransactions) {
        this.voucherTransactions = voucherTransactions;
    }

}
