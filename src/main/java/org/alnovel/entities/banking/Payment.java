/*
 * Payment transaction entity stored under discriminator PAYMENT, linked to at most one transfer
 * and, for user-to-system payments, one bought voucher pack. Both links are one-to-many sets
 * mapped by the other entity. Each setter replaces its set with an empty or single-element set,
 * and each getter reads the set's first element.
 */
package org.alnovel.entities.banking;

import java.util.Collections;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.CollectionHelper;

@Entity
@DiscriminatorValue("PAYMENT")
@SuppressWarnings("unused")
public class Payment extends BasePayment {

    static final long serialVersionUID = 2313383471653658644L;

    /**
     * A voucher pack is reported only for payments from a user to the system; any other payment
     * returns null even if the set holds a pack.
     */
    public VoucherPack getBoughtVoucherPack() {
        if (isFromUser() && isToSystem()) {
            return CollectionHelper.first(boughtVoucherPacks);
        } else {
            return null;
        }
    }

    @Override
    public Location getLocation() {
        return Location.PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.PAYMENT;
    }

    public PaymentTransfer getTransfer() {
        return CollectionHelper.first(transfers);
    }

    public Long getTransferId() {
        return SimpleEntity.id(getTransfer());
    }

    public boolean isSendNotifications() {
        return sendNotifications;
    }

    public void setBoughtVoucherPack(final VoucherPack pack) {
        boughtVoucherPacks = pack == null ? Collections.emptySet() : Collections.singleton(pack);
    }

    public void setSendNotifications(final boolean sendNotifications) {
        this.sendNotifications = sendNotifications;
    }

    public void setTransfer(final PaymentTransfer transfer) {
        transfers = transfer == null ? Collections.emptySet() : Collections.singleton(transfer);
    }

    /**
     * Transient, so the flag is not persisted and a freshly loaded payment starts again at true.
     */
    @Transient
    private boolean sendNotifications = true;

    @OneToMany(mappedBy = "transaction")
    private Set<PaymentTransfer> transfers;

    /**
     * Voucher packs bought with this payment, when it is from a user to the system
     */
    @OneToMany(mappedBy = "buy")
    private Set<VoucherPack> boughtVoucherPacks;

}
