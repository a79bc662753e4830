package org.alnovel.impl.banking;

import java.util.Date;
import org.alnovel.entities.banking.TimeBasedRateParameters;
import org.alnovel.model.banking.rates.TimeBasedRateParametersDTO;

/**
 * The time based rate type handler.
 */
public interface TimeBasedRateTypeHandler<R extends TimeBasedRateParameters, D extends TimeBasedRateParametersDTO> extends RateTypeHandler<Date, R, D> {

}
