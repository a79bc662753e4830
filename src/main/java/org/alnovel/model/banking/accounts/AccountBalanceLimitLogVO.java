/*
 * Log entry that records one credit limit value on top of EntityVO, with no upper limit and no
 * flags.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for account balance limit log.
 */
public class AccountBalanceLimitLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, AccountBalanceLimitLogVO> CREDIT_LIMIT = new Property<>(AccountBalanceLimitLogVO.class, "creditLimit", BigDecimal.class);

    /**
     * This may be null, and comparisons follow BigDecimal rules, where scale counts for equals.
     */
    private BigDecimal creditLimit;

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }
}
