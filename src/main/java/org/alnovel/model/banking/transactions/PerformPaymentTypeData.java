/*
 * Describes one payment type as it applies to a payment: its currency, an optional fixed amount,
 * the installment limit, the rate values, the authorization limit flag and the maturity policy
 * details. It extends AbstractPaymentTypeData and is reached from PerformPaymentToOwnerData and
 * ReceivePaymentFromUserData through their paymentTypeData field. State lives only in fields that
 * are set and read through accessors, with no checks or derived values.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Data for perform payment type.
 */
public class PerformPaymentTypeData extends AbstractPaymentTypeData {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, PerformPaymentTypeData> CURRENCY = new Property<>(PerformPaymentTypeData.class, "currency", CurrencyVO.class);
    /**
     * fixedAmount is a BigDecimal reference, so it reads as null until set and must be tested
     * before use; compare it with compareTo rather than equals, since equals also weighs scale, so
     * 10.0 and 10.00 are unequal under equals but compare as 0.
     */
    public static final Property<BigDecimal, PerformPaymentTypeData> FIXED_AMOUNT = new Property<>(PerformPaymentTypeData.class, "fixedAmount", BigDecimal.class);
    /**
     * MAX_INSTALLMENTS is typed Integer but its field is a primitive int, so getMaxInstallments
     * returns 0 when never set, never null.
     */
    public static final Property<Integer, PerformPaymentTypeData> MAX_INSTALLMENTS = new Property<>(PerformPaymentTypeData.class, "maxInstallments", Integer.class);
    /**
     * The three rate constants are BigDecimal and, like the other object-typed fields, read as
     * null until set; the names are kept as they stand, and the capital letter after the first
     * character yields the accessors getARate, getDRate and getDRateCreationValue.
     */
    public static final Property<BigDecimal, PerformPaymentTypeData> A_RATE = new Property<>(PerformPaymentTypeData.class, "aRate", BigDecimal.class);
    public static final Property<BigDecimal, PerformPaymentTypeData> D_RATE = new Property<>(PerformPaymentTypeData.class, "dRate", BigDecimal.class);
    public static final Property<BigDecimal, PerformPaymentTypeData> D_RATE_CREATION_VALUE = new Property<>(PerformPaymentTypeData.class, "dRateCreationValue", BigDecimal.class);
    /**
     * LIMITED_AWAITING_AUTHORIZATION and NO_NEGATIVES_MATURITY_POLICY are Boolean constants over
     * primitive boolean fields, so both flags default to false.
     */
    public static final Property<Boolean, PerformPaymentTypeData> LIMITED_AWAITING_AUTHORIZATION = new Property<>(PerformPaymentTypeData.class, "limitedAwaitingAuthorization", Boolean.class);
    public static final Property<MaturityPolicy, PerformPaymentTypeData> MATURITY_POLICY = new Property<>(PerformPaymentTypeData.class, "maturityPolicy", MaturityPolicy.class);
    public static final Property<Long, PerformPaymentTypeData> MATURITY_TABLE_WINNER_ID = new Property<>(PerformPaymentTypeData.class, "maturityTableWinnerId", Long.class);
    public static final Property<CurrencyAmountDTO, PerformPaymentTypeData> MAX_AMOUNT_BY_MATURITY_POLICY = new Property<>(PerformPaymentTypeData.class, "maxAmountByMaturityPolicy", CurrencyAmountDTO.class);
    public static final Property<Boolean, PerformPaymentTypeData> NO_NEGATIVES_MATURITY_POLICY = new Property<>(PerformPaymentTypeData.class, "noNegativesMaturityPolicy", Boolean.class);

    private CurrencyVO currency;
    private BigDecimal fixedAmount;
    private int maxInstallments;
    private BigDecimal aRate;
    private BigDecimal dRate;
    private BigDecimal dRateCreationValue;
    private boolean limitedAwaitingAuthorization;
    private MaturityPolicy maturityPolicy;
    /**
     * maturityTableWinnerId is a boxed Long and may be null, unlike the primitive int and boolean
     * fields of this class.
     */
    private Long maturityTableWinnerId;
    /**
     * The maturity-policy amount limit is held as a CurrencyAmountDTO rather than a bare
     * BigDecimal like fixedAmount, and it sits beside maturityPolicy without any code here tying
     * one to the other.
     */
    private CurrencyAmountDTO maxAmountByMaturityPolicy;
    private boolean noNegativesMaturityPolicy;

    public BigDecimal getARate() {
        return aRate;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public BigDecimal getDRate() {
        return dRate;
    }

    public BigDecimal getDRateCreationValue() {
        return dRateCreationValue;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public MaturityPolicy getMaturityPolicy() {
        return maturityPolicy;
    }

    public Long getMaturityTableWinnerId() {
        return maturityTableWinnerId;
    }

    public CurrencyAmountDTO getMaxAmountByMaturityPolicy() {
        return maxAmountByMaturityPolicy;
    }

    public int getMaxInstallments() {
        return maxInstallments;
    }

    public boolean isLimitedAwaitingAuthorization() {
        return limitedAwaitingAuthorization;
    }

    public boolean isNoNegativesMaturityPolicy() {
        return noNegativesMaturityPolicy;
    }

    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    public void setDRateCreationValue(final BigDecimal dRateCreationValue) {
        this.dRateCreationValue = dRateCreationValue;
    }

    public void setFixedAmount(final BigDecimal fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public void setLimitedAwaitingAuthorization(final boolean limitedAwaitingAuthorization) {
        this.limitedAwaitingAuthorization = limitedAwaitingAuthorization;
    }

    public void setMaturityPolicy(final MaturityPolicy maturityPolicy) {
        this.maturityPolicy = maturityPolicy;
    }

    public void setMaturityTableWinnerId(final Long maturityTableWinnerId) {
        this.maturityTableWinnerId = maturityTableWinnerId;
    }

    public void setMaxAmountByMaturityPolicy(final CurrencyAmountDTO maxAmountByMaturityPolicy) {
        this.maxAmountByMaturityPolicy = maxAmountByMaturityPolicy;
    }

    public void setMaxInstallments(final int maxInstallments) {
        this.maxInstallments = maxInstallments;
    }

    public void setNoNegativesMaturityPolicy(final boolean noNegativesMaturityPolicy) {
        this.noNegativesMaturityPolicy = noNegativesMaturityPolicy;
    }
}
