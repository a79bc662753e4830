package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.alnovel.entities.CurrencyScale;

/**
 * Records for changes on fields of amount limits kept in a balance account, for history and auditing
 */
@Entity
@Table(name = "account_balance_limit_logs")
public class AccountBalanceLimitLog extends BaseAccountLimitLog {

    static final long serialVersionUID = -3328193040900163316L;

    // Whether the credit limit was from product or not
    @Basic
    @Column(name = "credit_limit_from_product")
    private boolean creditLimitFromProduct;
    // The credit limit historically was set for that date
    @Basic
    @Column(name = "credit_limit")
    @CurrencyScale
    private BigDecimal creditLimit;
    // Whether the upper credit limit was from product or not
    @Basic
    @Column(name = "upper_credit_limit_from_product")
    private boolean upperCreditLimitFromProduct;
    // The upper credit limit historically was set for that date
    @Basic
    @Column(name = "upper_credit_limit")
    @CurrencyScale
    private BigDecimal upperCreditLimit;

    /**
     * These columns are not declared non-nullable, so either getter may return null when no limit
     * was logged.
     */
    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    /**
     * The flags are primitives that default to false, so a log saved without setting them records
     * the limit as not taken from the product.
     */
    public boolean isCreditLimitFromProduct() {
        return creditLimitFromProduct;
    }

    public boolean isUpperCreditLimitFromProduct() {
        return upperCreditLimitFromProduct;
    }

    /**
     * Nothing here ties a limit to its from-product flag, so callers set both.
     */
    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditLimitFromProduct(final boolean creditLimitFromProduct) {
        this.creditLimitFromProduct = creditLimitFromProduct;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }
}
