/*
 * Persists a currency's display settings in the cacheable "currencies" table: symbol, prefix,
 * suffix, fraction-digit precision and display template. A currency can be limited to one network,
 * and it reports the CURRENCIES translation type. An embedded NumberGeneration holds its
 * transaction numbering. Two owned rate-parameter records are saved and removed with it. The
 * transaction-number accessors each return null or false when that embedded value is null, so
 * callers never have to check it first.
 */
package org.alnovel.entities.banking;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.NumberGeneration;
import org.alnovel.model.banking.currencies.ICurrency;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.utils.StringHelper;

@Entity
@Table(name = "currencies")
@Cacheable(true)
public class Currency extends ConfigurationEntity implements ICurrency, DefinesNetwork {

    /**
     * Fixed serial version, so instances serialized before a recompile of this class still
     * deserialize.
     */
    static final long serialVersionUID = -4941421527061268261L;

    /**
     * The specific network this currency is only available for (optional)
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Generic currency symbol (like USD, BRL, R$, $)
     */
    @Basic
    @Column(name = "symbol")
    private java.lang.String symbol;

    /**
     * Optional prefix
     */
    @Basic
    @Column(name = "prefix")
    private java.lang.String prefix;

    /**
     * Optional suffix
     */
    @Basic
    @Column(name = "suffix")
    private java.lang.String suffix;

    /**
     * The number of fraction digits for number formatting
     */
    @Basic
    @Column(name = "precision_value", nullable = false)
    private int precision = 2;

    /**
     * The currency template, used to display the value
     */
    @Basic
    @Column(name = "display_template")
    private java.lang.String displayTemplate;

    /**
     * The embedded columns are stored in the currencies row itself; a null value here means no
     * transaction numbering has been configured.
     */
    @Embedded
    private NumberGeneration transactionNumber;

    /**
     * With CascadeType.ALL, persisting, merging or removing the currency does the same to this
     * linked record, which is loaded lazily on first access.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "a_rate_parameters_id")
    @ReadOnlyFromDTO
    private ARateParameters aRateParameters;

    /**
     * Cascades and loads lazily exactly like aRateParameters, but through its own join column.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "d_rate_parameters_id")
    @ReadOnlyFromDTO
    private DRateParameters dRateParameters;

    public ARateParameters getaRateParameters() {
        return aRateParameters;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CURRENCIES;
    }

    public java.lang.String getDisplayTemplate() {
        return displayTemplate;
    }

    public DRateParameters getdRateParameters() {
        return dRateParameters;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * The column is non-null and new instances start at 2 fraction digits.
     */
    public int getPrecision() {
        return precision;
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public java.lang.String getSuffix() {
        return suffix;
    }

    public java.lang.String getSymbol() {
        return symbol;
    }

    public NumberGeneration getTransactionNumber() {
        return transactionNumber;
    }

    /**
     * Returns null when no numbering is embedded; otherwise it passes prefix, pad length and
     * suffix unchanged to StringHelper, so a null pad length reaches it as null.
     */
    public String getTransactionNumberPattern() {
        if (transactionNumber == null) {
            return null;
        }
        return StringHelper.getNumberGenerationPattern(transactionNumber.getPrefix(), transactionNumber.getPadLength(), transactionNumber.getSuffix());
    }

    /**
     * Null-safe shortcut, so callers need not check the embedded value themselves.
     */
    public String getTransactionNumberPrefix() {
        return transactionNumber != null ? transactionNumber.getPrefix() : null;
    }

    public String getTransactionNumberSuffix() {
        return transactionNumber != null ? transactionNumber.getSuffix() : null;
    }

    /**
     * Numbering counts as enabled if any one part is set. A pad length of 6 with null prefix and
     * suffix is enabled. A null or 0 pad length with null prefix and suffix is disabled, as is a
     * null transactionNumber.
     */
    public boolean isTransactionNumberEnabled() {
        return transactionNumber != null &&
                ((transactionNumber.getPadLength() != null && transactionNumber.getPadLength() > 0)
                        || transactionNumber.getPrefix() != null
                        || transactionNumber.getSuffix() != null);
    }

    /**
     * Replacing the reference changes which record the cascade applies to from the next flush on.
     */
    public void setaRateParameters(ARateParameters rateParameters) throws IllegalArgumentException {
        this.aRateParameters = rateParameters;
    }

    public void setDisplayTemplate(java.lang.String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setdRateParameters(DRateParameters rateParameters) {
        this.dRateParameters = rateParameters;
    }

    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    /**
     * The value is stored exactly as given and later used as the number of fraction digits when
     * formatting.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setPrefix(java.lang.String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(java.lang.String suffix) {
        this.suffix = suffix;
    }

    public void setSymbol(java.lang.String symbol) {
        this.symbol = symbol;
    }

    public void setTransactionNumber(NumberGeneration transactionNumber) {
        this.transactionNumber = transactionNumber;
    }
}
