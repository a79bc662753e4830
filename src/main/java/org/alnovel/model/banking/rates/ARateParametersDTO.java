package org.alnovel.model.banking.rates;

/**
 * Data transfer object for A rate parameters.
 */
public class ARateParametersDTO extends TimeBasedRateParametersDTO {

    private static final long serialVersionUID = 1L;
}
