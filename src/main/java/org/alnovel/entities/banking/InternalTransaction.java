package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.utils.CollectionHelper;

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

    /**
     * The destination of internal transactions is always an account, so its owner is an internal one
     */
    @Override
    public InternalAccountOwner getToOwner() {
        final Account to = getTo();
        return to == null ? null : to.getOwner();
    }

    /**
     * @return The voucher redeem or top-up performed by this transaction, if any
     */
    public VoucherTransaction getVoucherTransaction() {
        return CollectionHelper.first(getVoucherTransactions());
    }

    public Set<VoucherTransaction> getVoucherTransactions() {
        return voucherTransactions;
    }

    /**
     * Replaces the voucher transaction performed by this transaction
     */
    public void setVoucherTransaction(final VoucherTransaction voucherTransaction) {
        getVoucherTransactions().clear();
        if (voucherTransaction != null) {
            getVoucherTransactions().add(voucherTransaction);
        }
    }

    public void setVoucherTransactions(final Set<VoucherTransaction> voucherTransactions) {
        this.voucherTransactions = voucherTransactions;
    }

    // EclipseLink weaving support

    public List _persistence_get_installments() {
        _persistence_checkFetched("installments");
        return installments;
    }

    public void _persistence_set_installments(final List installments) {
        _persistence_checkFetchedForSet("installments");
        _persistence_propertyChange("installments", this.installments, installments);
        this.installments = installments;
    }

}
