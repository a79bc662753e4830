package org.alnovel.impl.banking;

import com.querydsl.core.types.Path;
import com.querydsl.jpa.impl.JPAUpdateClause;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QAccountRates;
import org.alnovel.entities.banking.QRateParameters;
import org.alnovel.entities.banking.RateParameters;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedCurrencyAmount;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateParametersDTO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for implementing currency values types (Q / T)
 */
public abstract class BaseRateTypeHandlerImpl<T, R extends RateParameters, D extends RateParametersDTO> extends BaseNetworkedHandlerImpl implements RateTypeHandler<T, R, D> {
    /**
     * NORATES means rates are off both before and after the form is saved.
     */
    protected enum RateParametersChangeAction {ENABLED_ANEW, CHANGED, UNCHANGED, DISABLED_ANEW, NORATES}
    
    @Autowired private BackgroundTaskHandler backgroundTaskHandler;
    
    public void applyIncomingTransfer(RatesData ratesData, Transfer transfer) {
        Date date = transfer.getDate();
        Currency currency = transfer.getTo().getType().getCurrency();
        
        // Incoming transfers change nothing when rates are off at the transfer date or the
        // receiving account type is unlimited.
        if(!isEnabled(currency, date) || transfer.getTo().getType().getLimitType() == AccountTypeLimitType.UNLIMITED) {
            return;
        }
        
        BigDecimal virtualRatedBalance = ratesData.getVirtualRatedBalance();
        
        T transferRawRate = getNullSafeRawRate(transfer, currency, date); // Q-value from transfer
        transferRawRate = adjustIncomingRawRateInTransfer(transferRawRate, transfer);
        
        RatedCurrencyAmount<T> totalRatedUnits = 
                new RatedCurrencyAmount<T>(transfer.getAmount(), transferRawRate, currency); // Decorated Qxx in transfer
        T     currentRawRate      = getNullSafeRawRate(ratesData, currency, date); // Q-value of Account object
        RatedCurrencyAmount<T> accountRatedUnits = 
                new RatedCurrencyAmount<T>(virtualRatedBalance, currentRawRate, currency); // Decorated Qxx of Account object
        
        // The account's existing rated balance and the incoming amount are combined as a weighted
        // average of their rates.
        setRawRate(ratesData, merge(accountRatedUnits, totalRatedUnits, date));
    }
    
    public void calculateFromRates(FromRatesData ratesData, Account account, TransferType transferType, BigDecimal amount) {

        Currency currency =  account.getCurrency();
        Date date = ratesData.getDate();
        
        if(!isEnabled(currency, date)) {
            return;
        }

        // Unlimited accounts take the transfer type defaults instead of a computed rate.
        if(account.getType().getLimitType() == AccountTypeLimitType.UNLIMITED) {
            applyTransferTypeDefaults(ratesData, transferType);
            return;
        }
        
        // If no amount set, just do nothing
        if(BigDecimalHelper.isPositive(amount)) {
            // Only the part of the amount above the virtual rated balance counts as newly created,
            // floored at zero. For example, an amount of 150 over a balance of 100 creates 50.
            BigDecimal created = amount.subtract(ratesData.getVirtualRatedBalance()).max(BigDecimal.ZERO);
            if(BigDecimalHelper.isPositive(created))  {
                ratesData.setChangedDueToCreation(true); // This is what remains in funds /creation rate
                T creationValue = convert(getCreationValue(currency, date), date);
                // The created part takes the currency's creation value. The rest (amount −
                // created, 100 in the example above) keeps the current rate, and the two are
                // merged into the new rate.
                RatedCurrencyAmount<T> accountRoot = new RatedCurrencyAmount<T>(created, creationValue, currency);
                
                T currentRawRate = getNullSafeRawRate(ratesData, null, date);
                RatedCurrencyAmount<T> current = new RatedCurrencyAmount<T>(amount.subtract(created), currentRawRate, currency);
                
                T newRawRate = merge(accountRoot, current, date);
                setRawRate(ratesData, newRawRate);
                setRate(ratesData, convert(newRawRate, date));
            }
        }
    }
    
    protected abstract void assignValidator(Validator entity, Validator rates);

    abstract void applyTransferTypeDefaults(RatesData ratesData, TransferType transferType);

    protected abstract Class<R> getEntityClass();
    
    /**
     * Adjusts the raw rate carried by an incoming transfer before it is merged.
     */
    protected abstract T adjustIncomingRawRateInTransfer(T transferRawRate, Transfer transfer);
    
    /**
     * @param Currency currency
     * @return q0/t0/...
     */
    public BigDecimal getCreationValue(Currency currency, Date date) {
        RateParameters rateParameters = getRateParameters(currency, date);
        if(rateParameters == null) {
            return null;
        }
        return rateParameters.getCreationValue();
    }

    /**
     * @param Currency currency
     * @return the start date from which rates are continuously enabled, or null
     */
    public Date getEnableDate(final Currency currency, Date reference) {
        Date referenceDate;
        // A null reference date means the current time.
        if(reference == null) {
            referenceDate = DateHelper.now();
        } else {
            referenceDate = reference;
        }            
        
        // Get all rate parameters, ordering by start date DESC
        QRateParameters rp = getQuery();
        
        List<RateParameters> params = from(rp)
                .where(rp.currency().id.eq(currency.getId()))
                .orderBy(rp.startDate.desc())
                .list(rp);
        
        // Walk back the chain of parameter sets applicable up to the reference date
        Date goodDate = null;
        // Sets arrive newest start first. A set that starts after the reference is skipped. An
        // accepted set extends the enabled period back to its own start. The walk stops at a set
        // that ended at or before the reference and does not end exactly where the previously
        // accepted set starts. If the newest past set has already ended, the result is null.
        for(RateParameters parParams : params) {
            
            // Starts in the future -> no question
            if(parParams.getStartDate().after(referenceDate)) {
                continue;
            }

            // Ended before the reference date without joining the newer set -> chain is broken
            if(parParams.getEndDate() != null && !parParams.getEndDate().after(referenceDate)
                    && !parParams.getEndDate().equals(goodDate)) {
                break;
            }
            goodDate = parParams.getStartDate();
        }
        
        return goodDate;
    }
    
    protected abstract List<R> getParametersList();
    
    /**
     * @param Currency currency
     * @return the rate parameters applicable at the given date, or null
     */
    public R getRateParameters(Currency currency, Date date) {
        // A null date means the current parameters of the currency, not a search by date.
        if(date == null) {
            return getCurrentRateParameters(currency);
        } else {
            List<R> params;
            params = getParametersList();
            Date reference;
            if(date == null) {
                reference = DateHelper.now();
            } else {
                reference = date;
            }            
            for(R par : params) {
                // A set applies when start ≤ reference < end. A null end date means the set is
                // still open. The first match in the list wins.
                if(par.getCurrency().equals(currency)         // in this currency
                        && !par.getStartDate().after(reference)  // and ...
                        && (par.getEndDate() == null || 
                            par.getEndDate().after(reference))) { // and is the applicable set of params
                    return par;
                }
            }
            return null;
        }
    }

    public T inverseMerge(RatedCurrencyAmount<T> first, RatedCurrencyAmount<T> second, Date date) {
        Currency currency = first.getCurrency();
        if(!currency.equals(second.getCurrency())) {
            throw new IllegalArgumentException("inequal currencies for two to-be-merged sets of units");
        }
        if(!isEnabled(currency, date)) {
            return null;
        }
        
        // First (cumulative) amount
        BigDecimal a1 = first.getAmount();
        
        // Second amount, to be taken out of the first
        BigDecimal a2 = second.getAmount();
        
        first.setDate(date);
        BigDecimal r1 = convert(first.getRawRate(), date);
        second.setDate(date);
        BigDecimal r2 = convert(second.getRawRate(), date);

        // Removes the second amount's units from the first and returns the rate of what is left:
        // (a1·r1 − a2·r2) / (a1 − a2), at 10 decimals, HALF_UP. For example, a1 = 100 at 2 and a2
        // = 40 at 1 give 160 / 60 = 2.6666666667. When a1 equals a2 the divisor is zero and
        // BigDecimal throws ArithmeticException.
        BigDecimal rate = a1.multiply(r1).subtract(a2.multiply(r2)).divide(a1.subtract(a2), 10, RoundingMode.HALF_UP);
        
        return convert(rate, date);
    }

    public boolean isEnabled(Currency currency, Date date) {
        return getRateParameters(currency, date) != null;
    }

    @Override
    public boolean isVisible(Account account, Date date, RateVisibility visibility) {
        // A null or NOT visibility, or rates disabled at the date, always hides the rate.
        if(visibility == null || visibility == RateVisibility.NOT || !isEnabled(account.getCurrency(), date)) {
            return false;
        }
        boolean unlimited = account.getType().getLimitType() == AccountTypeLimitType.UNLIMITED;
        switch(visibility) {
            case ALL: 
                return true;
            case PARAM:
                return isVisibleToUser(account.getCurrency(), date);
            case PARAM_NO_UNLIMITED:
                // PARAM_NO_UNLIMITED behaves like PARAM except that unlimited accounts never see
                // the rate.
                if(unlimited) return false;
                return isVisibleToUser(account.getCurrency(), date);
            default:
                return false;
        }
    }

    @Override
    public boolean isVisibleToUser(Currency currency, Date date) {
        // Any user can see Qxx value if and only if
        // there are parameters set for this currency at the given date ...
        RateParameters rateParameters = getRateParameters(currency, date);
        if(rateParameters != null) {
            // ...and these parameters include the flag to be shown to the user
            // ... or the user is an administrator
            return isAdmin() || rateParameters.isShowToUser();
        }
        return false;
    }

    public T merge(RatedCurrencyAmount<T> first, RatedCurrencyAmount<T> second, Date date) throws IllegalArgumentException {
        Currency currency = first.getCurrency();
        if(!currency.equals(second.getCurrency())) {
            throw new IllegalArgumentException("inequal currencies for two to-be-merged sets of units");
        }
        if(!isEnabled(currency, date)) {
            return null;
        }
        
        BigDecimal a1 = BigDecimalHelper.zeroWhenNull(first.getAmount());
        BigDecimal a2 = BigDecimalHelper.zeroWhenNull(second.getAmount());

        first.setDate(date);
        BigDecimal v1 = convert(first.getRawRate(), date);
        second.setDate(date);
        BigDecimal v2 = convert(second.getRawRate(), date);
        
        // Weighted average of the two rates by amount: (a1·v1 + a2·v2) / (a1 + a2), at 10
        // decimals, HALF_UP. For example, 100 at 2 merged with 50 at 5 gives 450 / 150 =
        // 3.0000000000. Null amounts count as zero, so two null or zero amounts divide by zero and
        // throw ArithmeticException.
        BigDecimal averageRate = a1.multiply(v1).add(a2.multiply(v2)).divide(a1.add(a2), 10, RoundingMode.HALF_UP);
        
        return convert(averageRate, date);
    }
    
    public long nullAllAccountRates(Currency currency) {
        
        // If there exists no rate parameters, also reset cached rate balance correction
        boolean includeCorrection = 
                currency.getaRateParameters() == null && 
                currency.getdRateParameters() == null;
        
        QAccountRates qar = QAccountRates.accountRates;
        JPAUpdateClause update = update(qar);
        // Nulls the subclass's own field on every account whose type uses this currency. The
        // returned count is the number of rows updated.
        update = update.setNull(getAccountRatesFieldPath());
        if(includeCorrection) {
            update = update.set(qar.rateBalanceCorrection, BigDecimal.ZERO);
        }
        
        return update.where(qar.account().type().currency().id.eq(currency.getId())).execute();
    }

    public void resolveValidator(Validator entity, CurrencyDTO currency) {
        // For Qxx, we need to ensure no reenabling is allowed due to scheduled Qxx reset
        RateParametersDTO rate = getRateParametersDTO(currency);
        // The check is attached only when rates are enabled on the form. Disabling is always
        // accepted.
        if(rate == null || !rate.isEnabledOnForm()) {
            return;
        }
        Validator rateValidator = new Validator();
        rateValidator.general(value -> {
            // Enabling is refused while the most recently closed set is still marked for
            // resetting, that is, while its scheduled reset has not run.
            return allowEnabling(currency) ? null : new ValidationError(BankingKeys.Rates.REENABLE_NOT_ALLOWED);
        });
        assignValidator(entity, rateValidator);
    }

    /**
     * Handle any work required when enabling/disabling rates.
     *
     * @param currency The currency being modified
     * @param dto The submitted object of Qxx/Tx/etc
     */
    @Override
    public void toEntity(Currency currency, D dto) {
        // NORATES has no case, so nothing is done when rates were off before and stay off.
        switch(haveRateParametersChanged(currency, dto)) {
            case ENABLED_ANEW:
                appendToRateParametersHistory(dto, currency);
                break;
            case CHANGED:
                appendToRateParametersHistory(dto, currency);
                break;
            case UNCHANGED:
                // No action at any level of statuses
                break;
            // Order matters here. Subclass actions run first. Then the current set is closed with
            // an end date and marked for resetting, and only then is the reset task scheduled with
            // that closed set.
            case DISABLED_ANEW:
                immediateDisableActions(currency);
                RateParameters parameters = closeRateParametersInHistory(currency, true);
                backgroundTaskHandler.schedule(ResetRatesBackgroundTask.scheduling(parameters));
                break;
        }
    }

    /**
     * Template method that allows concrete handlers to do something
     * immediate just after setting Qxx currency status to disabled.
     * @param currency The currency being changed to disable status
     */
    protected void immediateDisableActions(Currency currency) {
        // No action
    }

    /**
     * Assign current rate parameters associated with the given currency,
     * or null, if to disable.
     */
    protected abstract void assignEntityToCurrency(R entity, Currency currency);

    /**
     * Return CURRENT rate parameters associated with currency or null,
     * if rates are currently disabled
     */
    protected abstract R getCurrentRateParameters(Currency currency);

    /**
     * Template method: return proper field of AccountRates to null
     * at account rates nulling
     */
    protected abstract Path getAccountRatesFieldPath();
    protected abstract QRateParameters getQuery();

    /**
     * Return current last closed QTT parameters for the given currency,
     * excluding possibly current open one.
     * @param currencyId Currency ID
     * @return The last closed group of QTT parameters
     */
    private RateParameters getLastClosedRateParameters(final Long currencyId) {
        // Only sets with an end date are considered, ordered newest end date first.
        QRateParameters qParams = getQuery();
        return from(qParams)
                .where(
                        qParams.currency().id.eq(currencyId),
                        qParams.endDate.isNotNull()
                ).orderBy(qParams.endDate.desc())
                .singleResult(qParams);
    }

    /**
     * Whether the group of Qxx rate parameters had been important changes
     */
    protected boolean hasEqualProperties(R rateParameters, D dto) {
        // For more fields, override
        return rateParameters.isShowToUser() == dto.isShowToUser();
    }

    protected <C> C convert(Class<C> clazz, Object value) {
        return conversionHandler.convert(clazz, value);
    }

    /**
     * Apply upcoming group of rate parameters to the current currency
     * @param rateParameters The group of Qxx rate parameters that are
     *                       now scheduled to take effect
     * @param currency The currency to assign changes to
     */
    private void appendToRateParametersHistory(D rateParameters, Currency currency) {
        RateParameters oldParameters = closeRateParametersInHistory(currency);
        // The new set starts exactly at the end date of the set just closed. That keeps the chain
        // unbroken for getEnableDate. Only when there was no previous set does it start now.
        Date startDate = oldParameters == null ? null : oldParameters.getEndDate();
        if(startDate == null) {
            startDate = DateHelper.now();
        }

        // The submitted id is dropped, so each change adds a separate set to the history instead
        // of editing the one just closed.
        rateParameters.setId(null);
        rateParameters.setCurrency(new CurrencyVO(currency.getId()));
        rateParameters.setStartDate(conversionHandler.convert(DateTime.class, startDate));

        R rateParametersEntity = conversionHandler.convert(getEntityClass(), rateParameters);
        assignEntityToCurrency(rateParametersEntity, currency);
    }

    /**
     * Close the given currency's rate parameters and return them.
     *
     * Unless completely disabling, expect a new entity to be immediately created and saved.
     */
    private RateParameters closeRateParametersInHistory(Currency currency) {
        return closeRateParametersInHistory(currency, false);
    }

    /**
     * Close the given currency's rate parameters and return them. Optionally set
     * them for lazy immediate resetting.
     *
     * Unless completely disabling, expect a new entity
     * to be immediately created and saved.
     */
    private RateParameters closeRateParametersInHistory(Currency currency, boolean markForResetting) {
        RateParameters oldParameters = getRateParameters(currency);
        if(oldParameters != null) {
            // The closing set gets the current time as end date and is persisted. The currency is
            // then left with no current set until a new one is assigned.
            oldParameters.setEndDate(DateHelper.now());
            if(markForResetting) {
                oldParameters.setMarkedForResetting(true);
            }
            entityManagerHandler.persist(oldParameters);
            assignEntityToCurrency(null, currency);
        }
        return oldParameters;
    }

    /**
     * If re-enabling is currently possible for the given currency
     */
    private boolean allowEnabling(CurrencyDTO currency) {
        if (currency.isTransient()) {
            // If creating new currency, don't care about historical stuff
            return true;
        }
        RateParameters lastParameters = getLastClosedRateParameters(currency.getId());
        if (lastParameters == null) {
            // No last closed parameters
            return true;
        }

        // Re-enabling is possible only if no reset is scheduled for it
        return !lastParameters.isMarkedForResetting();
    }

    /**
     * What action should be taken to save currency state about changes to
     * QTT parameters made on form.
     * @param dto The currency DTO from the changed form
     * @param currency The currency to be modified
     */
    private RateParametersChangeAction haveRateParametersChanged(Currency currency, D dto) {
        // A currency not yet saved has no history, so the only outcomes are NORATES or
        // ENABLED_ANEW.
        if(currency.isTransient()) {
            return dto == null || !dto.isEnabledOnForm() ? 
                        RateParametersChangeAction.NORATES :
                        RateParametersChangeAction.ENABLED_ANEW;
        }

        // At this branch of code, we handle updating the currency
        // which has open rate parameters if currently enabled

        R rateParameters = getRateParameters(currency, null);
        if (dto == null || !dto.isEnabledOnForm()) {
            // Disabled on form
            return rateParameters == null ?
                    RateParametersChangeAction.NORATES :
                    RateParametersChangeAction.DISABLED_ANEW;
        }
        
        // An enabled form without an id is treated as a new set, even when an open set exists. The
        // open set is then closed by appendToRateParametersHistory.
        if (dto.getId() == null) {
            // New parameters
            return RateParametersChangeAction.ENABLED_ANEW;
        }

        // Only the fields compared in hasEqualProperties decide between CHANGED and UNCHANGED. By
        // default that is showToUser alone, so edits to other fields are reported as UNCHANGED
        // unless a subclass overrides it.
        if(hasEqualProperties(rateParameters, dto)) {
            // Parameters not changed
            return RateParametersChangeAction.UNCHANGED;
        } else {
            // Parameters changed
            return RateParametersChangeAction.CHANGED;
        }
    }
}
