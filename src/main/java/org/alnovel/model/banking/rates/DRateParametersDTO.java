package org.alnovel.model.banking.rates;

/**
 * Data transfer object for D rate parameters.
 */
public class DRateParametersDTO extends TimeBasedRateParametersDTO {

    private static final long serialVersionUID = 1L;
}
