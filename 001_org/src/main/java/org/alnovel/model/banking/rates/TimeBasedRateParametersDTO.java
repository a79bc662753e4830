package org.alnovel.model.banking.rates;

/**
 * Data transfer object for time based rate parameters.
 */
public class TimeBasedRateParametersDTO extends RateParametersDTO {

    private static final long serialVersionUID = 1L;
}
