package org.alnovel.impl.banking;

import org.alnovel.entities.banking.ARateParameters;
import org.alnovel.model.banking.rates.ARateParametersDTO;

/**
 * Handles the A-rate, which grows with the time elapsed since the units were emitted.
 */
public interface ARateTypeHandler extends TimeBasedRateTypeHandler<ARateParameters, ARateParametersDTO> {

}
