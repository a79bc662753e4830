/*
 * Marks a voucher transaction as a top-up: rows with discriminator TOP_UP load as this class,
 * which adds no state and only reports the TOP_UP nature.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.vouchers.VoucherTransactionNature;

/**
 * A voucher transaction of nature top-up.
 */
@Entity
@DiscriminatorValue("TOP_UP")
@SuppressWarnings("serial")
public class VoucherTopUp extends VoucherTransaction {

    @Override
    public VoucherTransactionNature getNature() {
        return VoucherTransactionNature.TOP_UP;
    }

}
