/*
 * Describes a currency as a configuration transfer object. It holds display data (description,
 * symbol, prefix, suffix and a display template), a precision, A- and D-rate parameter objects,
 * and transaction numbering settings with an on/off flag. Each field has a static descriptor and a
 * getter/setter pair; values go in and out unchanged, with no validation or cross-field check.
 * Both rate parameter types extend TimeBasedRateParametersDTO, so each carries its own creation
 * value, dates, currency and init value.
 */
package org.alnovel.model.banking.currencies;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.rates.ARateParametersDTO;
import org.alnovel.model.banking.rates.DRateParametersDTO;
import org.alnovel.model.utils.NumberGenerationDTO;

/**
 * Data transfer object for currency.
 */
public class CurrencyDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor names for the two rate parameter fields start with a lowercase a or d,
     * matching the field names below.
     */
    public static final Property<ARateParametersDTO, CurrencyDTO> A_RATE_PARAMETERS = new Property<>(CurrencyDTO.class, "aRateParameters", ARateParametersDTO.class);
    public static final Property<String, CurrencyDTO> DESCRIPTION = new Property<>(CurrencyDTO.class, "description", String.class);
    public static final Property<String, CurrencyDTO> DISPLAY_TEMPLATE = new Property<>(CurrencyDTO.class, "displayTemplate", String.class);
    public static final Property<DRateParametersDTO, CurrencyDTO> D_RATE_PARAMETERS = new Property<>(CurrencyDTO.class, "dRateParameters", DRateParametersDTO.class);
    public static final Property<Integer, CurrencyDTO> PRECISION = new Property<>(CurrencyDTO.class, "precision", Integer.class);
    public static final Property<String, CurrencyDTO> PREFIX = new Property<>(CurrencyDTO.class, "prefix", String.class);
    public static final Property<String, CurrencyDTO> SUFFIX = new Property<>(CurrencyDTO.class, "suffix", String.class);
    public static final Property<String, CurrencyDTO> SYMBOL = new Property<>(CurrencyDTO.class, "symbol", String.class);
    public static final Property<NumberGenerationDTO, CurrencyDTO> TRANSACTION_NUMBER = new Property<>(CurrencyDTO.class, "transactionNumber", NumberGenerationDTO.class);
    public static final Property<Boolean, CurrencyDTO> TRANSACTION_NUMBER_ENABLED = new Property<>(CurrencyDTO.class, "transactionNumberEnabled", Boolean.class);

    /**
     * Each rate parameter object is held by reference and may be null; neither getter creates a
     * default.
     */
    private ARateParametersDTO aRateParameters;
    private String description;
    private String displayTemplate;
    private DRateParametersDTO dRateParameters;
    /**
     * Integer, so precision is null until set; CurrencyVO keeps precision as a primitive int that
     * defaults to 0 instead.
     */
    private Integer precision;
    /**
     * Prefix, suffix, symbol and display template are stored independently; nothing here combines
     * them or checks one against another.
     */
    private String prefix;
    private String suffix;
    private String symbol;
    /**
     * The numbering settings are kept even while transactionNumberEnabled is false; neither setter
     * clears or changes the other.
     */
    private NumberGenerationDTO transactionNumber;
    /**
     * Primitive, so a new instance has numbering disabled until setTransactionNumberEnabled(true)
     * is called.
     */
    private boolean transactionNumberEnabled;

    public ARateParametersDTO getARateParameters() {
        return aRateParameters;
    }

    public DRateParametersDTO getDRateParameters() {
        return dRateParameters;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public Integer getPrecision() {
        return precision;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSymbol() {
        return symbol;
    }

    public NumberGenerationDTO getTransactionNumber() {
        return transactionNumber;
    }

    public boolean isTransactionNumberEnabled() {
        return transactionNumberEnabled;
    }

    public void setARateParameters(final ARateParametersDTO aRateParameters) {
        this.aRateParameters = aRateParameters;
    }

    public void setDRateParameters(final DRateParametersDTO dRateParameters) {
        this.dRateParameters = dRateParameters;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDisplayTemplate(final String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setPrecision(final Integer precision) {
        this.precision = precision;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    public void setSymbol(final String symbol) {
        this.symbol = symbol;
    }

    public void setTransactionNumber(final NumberGenerationDTO transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionNumberEnabled(final boolean transactionNumberEnabled) {
        this.transactionNumberEnabled = transactionNumberEnabled;
    }
}
