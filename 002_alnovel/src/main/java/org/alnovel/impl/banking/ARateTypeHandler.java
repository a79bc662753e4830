package org.alnovel.impl.banking;

import org.alnovel.entities.banking.ARateParameters;
import org.alnovel.model.banking.rates.ARateParametersDTO;

/**
 * The A rate type handler.
 */
public interface ARateTypeHandler extends TimeBasedRateTypeHandler<ARateParameters, ARateParametersDTO> {

}
