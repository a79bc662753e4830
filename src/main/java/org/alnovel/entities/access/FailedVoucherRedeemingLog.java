package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed attempt of a user to redeem a voucher
 */
@Entity
@DiscriminatorValue("FAILED_VOUCHER_REDEEMING")
public class FailedVoucherRedeemingLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
