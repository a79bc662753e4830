/*
 * Extends time-based rate handling to the D-rate, with DRateParameters and DRateParametersDTO as
 * its parameter types, and adds two D-rate operations that are taken per transfer type.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.DRateParameters;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.model.banking.rates.DRateCreationValueForTransferTypeDTO;
import org.alnovel.model.banking.rates.DRateParametersDTO;

/**
 * Handles the D-rate, which counts the days until the units expire.
 */
public interface DRateTypeHandler extends TimeBasedRateTypeHandler<DRateParameters, DRateParametersDTO> {

    /**
     * Takes the D value of the transfer, the plain RatesData of the paying side and a
     * FromRatesData for the matured side.
     */
    void applyMaturityPolicyChangesForFrom(TransferType type, BigDecimal realTransferD, RatesData fromTx, FromRatesData maturedFromTx);

    void toEntity(TransferType transferType, DRateCreationValueForTransferTypeDTO parameters);

}
