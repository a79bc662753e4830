package org.alnovel.impl.banking;

import org.alnovel.entities.banking.RateParameters;
import org.alnovel.model.banking.rates.RateParametersDTO;

/**
 * The rate type handler.
 */
public interface RateTypeHandler<T, R extends RateParameters, D extends RateParametersDTO> {

}
