package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The rates on the paying side of a transfer: the rates of the paying account, plus what the
 * transfer takes from them (the D-rate and expiration date of the transferred amount), the D-rate
 * before the transfer and whether the transfer changed the account rates.
 */
public class FromRatesData extends RatesData {

    private BigDecimal previousD;
    private BigDecimal transferD;
    private Date transferExpirationDate;
    private boolean changedDueToCreation;
    private boolean enforcedZeroDRate;

    public FromRatesData() {
    }

    /**
     * Starts from a copy of the given rates of the paying account
     */
    public FromRatesData(final RatesData rates) {
        setDate(rates.getDate());
        setARate(rates.getARate());
        setDRate(rates.getDRate());
        setEmissionDate(rates.getEmissionDate());
        setExpirationDate(rates.getExpirationDate());
        setRateBalanceCorrection(rates.getRateBalanceCorrection());
        setVirtualRatedBalance(rates.getVirtualRatedBalance());
    }

    public BigDecimal getPreviousD() {
        return previousD;
    }

    public BigDecimal getTransferD() {
        return transferD;
    }

    public Date getTransferExpirationDate() {
        return transferExpirationDate;
    }

    public boolean isChangedDueToCreation() {
        return changedDueToCreation;
    }

    public boolean isEnforcedZeroDRate() {
        return enforcedZeroDRate;
    }

    public void setChangedDueToCreation(final boolean changedDueToCreation) {
        this.changedDueToCreation = changedDueToCreation;
    }

    public void setEnforcedZeroDRate(final boolean enforcedZeroDRate) {
        this.enforcedZeroDRate = enforcedZeroDRate;
    }

    public void setPreviousD(final BigDecimal previousD) {
        this.previousD = previousD;
    }

    public void setTransferD(final BigDecimal transferD) {
        this.transferD = transferD;
    }

    public void setTransferExpirationDate(final Date transferExpirationDate) {
        this.transferExpirationDate = transferExpirationDate;
    }

}
