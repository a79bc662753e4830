package org.alnovel.impl.banking;

import org.alnovel.entities.banking.DRateParameters;
import org.alnovel.model.banking.rates.DRateParametersDTO;

/**
 * The D rate type handler.
 */
public interface DRateTypeHandler extends TimeBasedRateTypeHandler<DRateParameters, DRateParametersDTO> {

}
