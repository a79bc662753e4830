/*
 * Exposes DRateTypeHandler operations for direct calls; DRateTypeHandlerImpl implements the
 * history methods here, where appending a creation value first closes the open record and starts
 * the new one at that record's end date, or now if none was open.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.DRateCreationValueForTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedCurrencyAmount;
import org.alnovel.model.banking.rates.DRateCreationValueForTransferTypeDTO;

public interface DRateTypeHandlerTestable extends DRateTypeHandler {
	void appendToRateParametersHistory(final DRateCreationValueForTransferTypeDTO dto, TransferType type);
	Date closeDRateCreationValueForTransferTypeInHistory(TransferType type);
	DRateCreationValueForTransferType getDRateCreationValueForTransferType(Long transferTypeId, Date date);
	/**
	 * Returns null when D rates are disabled for the amount's currency at its date, otherwise the
	 * amount unchanged.
	 */
	BigDecimal getDRateConversionResult(RatedCurrencyAmount<Date> conversion);
	Date inverseMerge(final RatedCurrencyAmount<Date> operand1, final RatedCurrencyAmount<Date> finalAmount, final Date systemTime);
	Date merge(final RatedCurrencyAmount<Date> operand1, final RatedCurrencyAmount<Date> operand2, final Date systemTime) throws IllegalArgumentException;
}
