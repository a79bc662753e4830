/*
 * Rows of the voucher transaction hierarchy whose discriminator is REDEEM load as this class, and
 * its nature is always REDEEM.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.banking.vouchers.VoucherTransactionNature;

/**
 * Entity for voucher redeems
 * 
 */
@Entity
@DiscriminatorValue("REDEEM")
public class VoucherRedeem extends VoucherTransaction {

	static final long serialVersionUID = -8360224708330353097L;

	@Override
	public VoucherTransactionNature getNature() {
		return VoucherTransactionNature.REDEEM;
	}
}
