package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.banking.AccountRates;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.DRateCreationValueForTransferType;
import org.alnovel.entities.banking.DRateParameters;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAccountRates;
import org.alnovel.entities.banking.QDRateCreationValueForTransferType;
import org.alnovel.entities.banking.QDRateParameters;
import org.alnovel.entities.banking.QRateParameters;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedCurrencyAmount;
import org.alnovel.entities.utils.RatedEntity;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.DRateCreationValueForTransferTypeDTO;
import org.alnovel.model.banking.rates.DRateParametersDTO;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.model.banking.rates.RateType;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handler for the D rate type. A D rate is a number of days, stored on rated entities as an
 * expiration date; converting between them uses a reference date.
 */
@Component
public class DRateTypeHandlerImpl extends TimeBasedRateTypeHandlerImpl<DRateParameters, DRateParametersDTO>
		implements DRateTypeHandlerTestable {

	@Autowired
	private TransferTypeServiceLocal transferTypeService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendToRateParametersHistory(final DRateCreationValueForTransferTypeDTO parameters, final TransferType type) {
		// Closing the current record first makes its end date the new record's start date, so
		// history ranges join without gap or overlap. With nothing to close, the new record starts
		// now.
		Date startDate = closeDRateCreationValueForTransferTypeInHistory(type);
		if (startDate == null) {
			startDate = DateHelper.now();
		}
		// The id is cleared so the DTO describes a new history record, not the one just closed.
		parameters.setId(null);
		parameters.setTransferType(new TransferTypeVO(type.getId()));
		parameters.setStartDate(conversionHandler.convert(DateTime.class, startDate));
		type.setdRateCreationValue(conversionHandler.convert(DRateCreationValueForTransferType.class, parameters));
	}
	
	/**
	 * Forcefully set the transfer maturity policy to zero if it's ZERO or HISTORY and we're going negative in the D units (ie
	 * we have some positive D units). For any other maturity policy, just keep as it.
	 */
	@Override
	public void applyMaturityPolicyChangesForFrom(final TransferType type, final BigDecimal realTransferD, final RatesData fromTx, final FromRatesData maturedFromTx) {
		final Date moment = fromTx.getDate();
		// Applies only to payment transfer types, and only when D rates are enabled for the
		// currency at the transaction date.
		if (isEnabled(type.getCurrency(), moment) && type instanceof PaymentTransferType) {
			final PaymentTransferType ptt = (PaymentTransferType) type;
			if (ptt.getMaturityPolicy() == MaturityPolicy.ZERO || ptt.getMaturityPolicy() == MaturityPolicy.HISTORY) {
				// A sender whose D rate is not positive has nothing to mature.
				if (!BigDecimalHelper.isPositive(fromTx.getDRate())) {
					// No maturity, just keep as it
				} else {
					// Under ZERO or HISTORY, sender data already changed by creation is rejected
					// rather than adjusted.
					if (maturedFromTx.isChangedDueToCreation()) {
						throw new IllegalArgumentException("maturity policy forbids creating units via going negative.");
					}
					// Going negative, apply ZERO maturity
					final RatedCurrencyAmount<Date> buy = new RatedCurrencyAmount<Date>(fromTx.getVirtualRatedBalance(), fromTx.getExpirationDate(), type.getCurrency());
					// Zero days from the moment is the moment itself, so the transferred units get
					// a D of zero.
					final Date transferNewExpiration = convert(BigDecimal.ZERO, moment);
					// The sender's new expiration comes from its virtual rated balance and the
					// outgoing amount at zero D.
					final Date txNewExpiration = inverseMerge(buy, new RatedCurrencyAmount<Date>(realTransferD, transferNewExpiration, type.getCurrency()), moment);

					maturedFromTx.setEnforcedZeroDRate(true);
					maturedFromTx.setTransferD(BigDecimal.ZERO);
					maturedFromTx.setTransferExpirationDate(transferNewExpiration);
					// The D rate from before the adjustment is kept before it is overwritten
					// below.
					maturedFromTx.setPreviousD(fromTx.getDRate());
					maturedFromTx.setExpirationDate(txNewExpiration);
					// The D rate is recomputed from the new expiration so the two values agree.
					maturedFromTx.setDRate(convert(txNewExpiration, moment));
				}
			}
		}
	}

	/**
	 * Close the d rate creation value for transfer type entity related to a transfer type, by setting its endDate
	 * property and detaching it from the transfer type. Returns the end date, or null if there was nothing to close.
	 */
	@Override
	public Date closeDRateCreationValueForTransferTypeInHistory(final TransferType transferType) {
		// Returns the end date read back from the closed record, which becomes the start of the
		// next one. The record is persisted with its end date, then detached so the transfer type
		// has no current value.
		DRateCreationValueForTransferType rateParameters = transferType.getdRateCreationValue();
		if (rateParameters != null) {
			rateParameters.setEndDate(DateHelper.now());
			entityManagerHandler.persist(rateParameters);
			transferType.setdRateCreationValue(null);
			return rateParameters.getEndDate();
		} else {
			return null;
		}
	}

	@Override
	public void complete(final RatesData data) {
		// When both values are present, the expiration date wins and the D rate is derived from
		// it. When neither is set, nothing changes.
		if (data.getExpirationDate() != null) {
			// Calculate the d rate based on the expiration date
			data.setDRate(convert(data.getExpirationDate(), data.getDate()));
		} else if (data.getDRate() != null) {
			// Calculate the expiration date based on the d rate
			data.setExpirationDate(convert(data.getDRate(), data.getDate()));
		}
	}

	@Override
	public Date convert(final BigDecimal days, final Date referenceDate) {
		// Null days give null. A null reference date means now. Days pass through a double, so
		// fractions are kept: 1.5 adds a day and a half.
		if (days == null) {
			return null;
		}
		final Date base = referenceDate == null ? DateHelper.now() : referenceDate;
		final Date result = DateHelper.addDecimal(base, TimeField.DAYS, days.doubleValue());
		return result;
	}

	@Override
	public BigDecimal convert(final Date expirationDate, final Date referenceDate) {
		if (expirationDate == null) {
			return null;
		}
		// An expiration already past yields 0, never a negative D rate.
		return super.convert(expirationDate, referenceDate).max(BigDecimal.ZERO);
	}

	@Override
	public void copy(final HasRates source, final HasRates destination) {
		// Nothing is copied when either side is null.
		if (source != null && destination != null) {
			destination.setDRate(source.getDRate());
		}
	}

	/**
	 * Returns null if D rates are disabled. Otherwise returns the amount
	 */

	@Override
	public BigDecimal getDRateConversionResult(final RatedCurrencyAmount<Date> conversion) {
		if (!isEnabled(conversion.getCurrency(), conversion.getDate())) {
			return null;
		}
		return conversion.getAmount();
	}

	/**
	 * Returns the history record of the given transfer type which is in effect at the given moment (now when null).
	 */
	@Override
	public DRateCreationValueForTransferType getDRateCreationValueForTransferType(final Long transferTypeId, final Date moment) {
		// Picks the record whose range covers the moment. The start is inclusive, the end is
		// exclusive, and a null end means the record is still current. Closing before appending
		// keeps at most one record covering any moment.
		final QDRateCreationValueForTransferType rateParameters = QDRateCreationValueForTransferType.dRateCreationValueForTransferType;
		final Date effectiveMoment = moment == null ? DateHelper.now() : moment;
		return from(rateParameters)
				.where(rateParameters.transferType().id.eq(transferTypeId),
						rateParameters.endDate.after(effectiveMoment).or(rateParameters.endDate.isNull()),
						rateParameters.startDate.before(effectiveMoment).or(rateParameters.startDate.eq(effectiveMoment)))
				.singleResult(rateParameters);
	}

	@Override
	public Date getNullSafeRawRate(final RatedEntity entity, final Currency currency, final Date absoluteNow) {
		// A null entity or a missing expiration falls back to the currency's initial value.
		if (entity == null || entity.getExpirationDate() == null) {
			return getInitValue(currency, absoluteNow);
		} else {
			return getRawRate(entity, absoluteNow);
		}
	}

	@Override
	public DRateParameters getRateParameters(final Currency currency) {
		return currency.getdRateParameters();
	}

	@Override
	public DRateParametersDTO getRateParametersDTO(final CurrencyDTO currency) {
		return currency.getDRateParameters();
	}

	@Override
	public RateType getRateType() {
		return RateType.D;
	}

	@Override
	public void setRate(final HasRates rates, final BigDecimal d) {
		rates.setDRate(d);
	}

	@Override
	public void setRawRate(final RatedEntity entity, final Date expiration) {
		entity.setExpirationDate(expiration);
	}

	/**
	 * The D units freeze policy has this peculiarity: every time its parameters change, a new record is appended on the
	 * history table. When they are enabled or changed, new parameters are appended to the history table; when they are
	 * disabled, the current record is closed by setting its endDate property.
	 */
	@Override
	public void toEntity(final TransferType transferType, final DRateCreationValueForTransferTypeDTO parameters) {
		// UNCHANGED and NORATES reach the default branch and write nothing.
		final RateParametersChangeAction action = haveRateParametersChanged(transferType, parameters);
		switch (action) {
			case ENABLED_ANEW:
				appendToRateParametersHistory(parameters, transferType);
				break;
			case DISABLED_ANEW:
				closeDRateCreationValueForTransferTypeInHistory(transferType);
				break;
			case CHANGED:
				appendToRateParametersHistory(parameters, transferType);
				break;
			default: break;
		}
	}
	
	@Override
	protected void assignEntityToCurrency(final DRateParameters ratesParameter, final Currency currency) {
		currency.setdRateParameters(ratesParameter);
	}

	@Override
	protected void assignValidator(final Validator currencyValidator, final Validator parametersValidator) {
		// Init value is required; creation value is required and must be 0 or more.
		parametersValidator.property(DRateParametersDTO.INIT_VALUE, BankingKeys.Rates.D_INIT_VALUE).required();
		parametersValidator.property(DRateParametersDTO.CREATION_VALUE, BankingKeys.Rates.D_CREATION_VALUE).required().greaterEquals(0);
		currencyValidator.nested(new BeanPropertyAccess(CurrencyDTO.D_RATE_PARAMETERS), parametersValidator);
	}

	@Override
	protected BigDecimal calculateRateChange(final BigDecimal existingRate, final Date expiration, final Date absoluteNow) {
		final Date effectiveNow = absoluteNow == null ? DateHelper.now() : absoluteNow;
		// Adds the days from now to the expiration. With an existing rate of 10 and an expiration
		// 3 days after now, the result is 13.
		return existingRate.add(new BigDecimal(DateHelper.daysBetween(effectiveNow, expiration)));
	}

	@Override
	protected Path getAccountRatesFieldPath() {
		return QAccountRates.accountRates.expirationDate;
	}

	@Override
	protected DRateParameters getCurrentRateParameters(final Currency currency) {
		return currency.getdRateParameters();
	}

	@Override
	protected Class<DRateParameters> getEntityClass() {
		return DRateParameters.class;
	}

	@Override
	protected List<DRateParameters> getParametersList() {
		final QDRateParameters parameters = QDRateParameters.dRateParameters;
		return from(parameters).list(parameters);
	}

	@Override
	protected QRateParameters getQuery() {
		// Path of the shared RateParameters query, two levels up the hierarchy, used by base-class
		// queries.
		return QDRateParameters.dRateParameters._super._super;
	}

	@Override
	protected boolean hasEqualProperties(final DRateParameters existingParameters, final DRateParametersDTO dto) {
		if (!super.hasEqualProperties(existingParameters, dto)) {
			return false;
		}
		// Creation values are compared numerically, so 1.0 and 1.00 count as equal.
		return BigDecimalHelper.areEquals(existingParameters.getCreationValue(), dto.getCreationValue());
	}

	@Override
	protected void immediateDisableActions(final Currency currency) {
		// Disabling D rates for a currency also resets the maturity policy of all its transfer
		// types.
		super.immediateDisableActions(currency);

		// Disable the maturity policy for transfer types of this currency
		transferTypeService.resetAllMaturityPolicy(currency);
	}

	private Date getRawRate(final RatedEntity entity, final Date absoluteNow) {
		if (entity instanceof AccountRates) {
			final AccountRates accountRates = (AccountRates) entity;
			// For maturity-freeze account types, the remaining time is frozen. A record taken at
			// day 0 with expiration at day 5, read at day 2, gives day 7, so D stays 5.
			if (accountRates.getAccount().getType().isMaturityFreeze()) {
				// Calculate the exact D rate at this moment
				final Date expiration = accountRates.getExpirationDate();
				final double exactDuration = DateHelper.daysBetween(accountRates.getTime(), expiration);
				return DateHelper.addDecimal(absoluteNow, TimeField.DAYS, exactDuration);
			}
		}
		// Other entities use the stored expiration unchanged.
		return entity.getExpirationDate();
	}

	/**
	 * Based on the comparison of the transfer type parameters with the DTO, sets the correct action.
	 */
	private RateParametersChangeAction haveRateParametersChanged(final TransferType transferType, final DRateCreationValueForTransferTypeDTO parameters) {
		// A DTO with a null creation value counts the same as no DTO at all.
		final BigDecimal parametersV = parameters == null ? null : parameters.getCreationValue();
		// An unsaved transfer type has no history to compare with.
		if (transferType.isTransient()) {
			if (parameters == null || parametersV == null) {
				// No rates
				return RateParametersChangeAction.NORATES;
			} else {
				// Anew
				return RateParametersChangeAction.ENABLED_ANEW;
			}
		} else {
			final DRateCreationValueForTransferType currentParameters = getDRateCreationValueForTransferType(transferType.getId(), null);
			if (parameters == null || parametersV == null) {
				if (currentParameters == null) {
					// No rates, as before
					return RateParametersChangeAction.NORATES;
				} else {
					// Disabling anew
					return RateParametersChangeAction.DISABLED_ANEW;
				}
			} else {
				// A DTO without an id appends a new record, even if its value matches the current
				// one.
				if (parameters.getId() == null) {
					// Enabling anew
					return RateParametersChangeAction.ENABLED_ANEW;
				} else {
					// Compared against the record in effect now, not against the DTO's own id.
					if (BigDecimalHelper.areEquals(currentParameters == null ? null : currentParameters.getCreationValue(), parametersV)) {
						// Not changed
						return RateParametersChangeAction.UNCHANGED;
					} else {
						// Changed
						return RateParametersChangeAction.CHANGED;
					}
				}
			}
		}
	}

	/**
	 * Sets the data dRate and expiration date from the value stored on the transfer type configuration
	 */
	@Override
	void applyTransferTypeDefaults(final RatesData data, final TransferType asTransferType) {
		// Without a configured creation value, the data is left as it is. Otherwise the D rate and
		// the matching expiration are both set, relative to the data's date.
		if (asTransferType.getdRateCreationValue() != null) {
			data.setDRate(asTransferType.getdRateCreationValue().getCreationValue());
			data.setExpirationDate(convert(asTransferType.getdRateCreationValue().getCreationValue(), data.getDate()));
		}
	}
}
