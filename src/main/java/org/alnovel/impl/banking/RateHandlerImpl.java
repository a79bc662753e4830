/*
 * Computes and records each account's A and D rate state by combining the two rate type handlers.
 * The handlers do the type-specific math. This class decides which types are enabled and visible,
 * derives the balance correction and the virtual rated balance, and stores snapshots. For a
 * transfer, applyTransfer computes the sender's rates with getFromRates and copies them onto the
 * transfer. It then computes the receiver's rates with getRates, lets both handlers update them,
 * and persists new AccountRates rows. Snapshots form a time-ordered history per account, with the
 * account pointing at the newest, so no rates may exist after a transfer's date.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountRates;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QAccountRates;
import org.alnovel.entities.banking.RateParameters;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.RatedAccountEntity;
import org.alnovel.entities.utils.RatedEntity;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.model.banking.rates.RateParametersDTO;
import org.alnovel.model.banking.rates.RateType;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RateHandlerImpl extends BaseServiceImpl implements RateHandlerTestable {

    /**
     * Number of decimal places setScale rounds the rates, the correction and the virtual rated
     * balance to before getRates returns them.
     */
    private static final int RATE_IN_OUT_SCALE = 3;

    @Autowired
    private ARateTypeHandler aRateHandler;
    @Autowired
    private DRateTypeHandler dRateHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private TransferServiceLocal transferService;

    @Override
    public <T extends Transfer> void applyTransfer(final T transfer) {
        // A null date only checks whether the destination currency has A or D rate parameters
        // configured, so transfers into currencies without rates skip all rate work and persist
        // nothing.
        if (!isAnyRateEnabled(transfer.getTo().getCurrency(), null)) {
            return;
        }

        final AccountRates oldFromRates = getCurrent(transfer.getFrom());
        final AccountRates oldToRates = getCurrent(transfer.getTo());
        final Date transferDate = transfer.getDate();
        // Rates are stored as a history of snapshots, and a transfer dated before the latest
        // snapshot of either account would make the later snapshots wrong, so such a transfer is
        // rejected rather than recalculated.
        if (oldFromRates != null && oldFromRates.getTime().after(transferDate)
                || oldToRates != null && oldToRates.getTime().after(transferDate)) {
            throw new ValidationException("A rate exists aftet the given transfer date. Cannot create this transfer, as it would invalidate future rates");
        }

        // The sender side is computed before the receiver side and with RateVisibility.ALL, so the
        // values copied onto the transfer do not depend on who is looking; for a chargeback they
        // come from the original transfer.
        final FromRatesData fromRates = getFromRates(transfer);
        copy(fromRates, transfer);

        // When a zero D rate is enforced, the transfer gets the expiration date calculated for the from side
        if (fromRates.isEnforcedZeroDRate()) {
            transfer.setExpirationDate(fromRates.getTransferExpirationDate());
        }

        final RatesData rates = getRates(transfer.getTo(), null, transferDate, RateVisibility.ALL);

        // Both handlers update the receiver's rates in place using the values just copied onto the
        // transfer, the A handler first.
        aRateHandler.applyIncomingTransfer(rates, transfer);
        dRateHandler.applyIncomingTransfer(rates, transfer);

        // The sender only gets a new snapshot when its rates were changed due to creation or a
        // zero D rate was enforced, while the receiver always gets one dated at the transfer.
        if (fromRates.isChangedDueToCreation() || fromRates.isEnforcedZeroDRate()) {
            persist(fromRates, transfer.getFrom(), transferDate);
        }
        persist(rates, transfer.getTo(), transferDate);
    }

    @Override
    public void copy(final HasRates source, final HasRates target) {
        aRateHandler.copy(source, target);
        dRateHandler.copy(source, target);
    }

    /**
     * Copy from an entity that has emission and expiration dates
     */
    public void copy(final RatedEntity from, final RatedEntity to) {
        // A null on either side leaves everything untouched.
        if (to != null && from != null) {
            to.setEmissionDate(from.getEmissionDate());
            to.setExpirationDate(from.getExpirationDate());
        }
    }

    @Override
    public AccountRates getAccountRatesEntity(final Account account, final Date time) {
        // A null time means the latest snapshot, read from the account itself rather than by
        // query.
        if (time == null) {
            return getCurrent(account);
        }
        final QAccountRates accountRates = QAccountRates.accountRates;
        // Picks the most recent snapshot whose time is at or before the given time, or null when
        // the account has none that early.
        return from(accountRates)
                .where(accountRates.account().eq(account), accountRates.time.loe(time))
                .orderBy(accountRates.time.desc())
                .singleResult(accountRates);

    }

    public AccountRates getCurrent(final Account account) {
        // Falls back to loading by id when the account holds only the id of its latest snapshot
        // and not the entity; returns null when neither is set.
        AccountRates result = account.getAccountRates();
        if (result == null && account.getAccountRatesId() != null) {
            // Try with find
            result = entityManagerHandler.find(AccountRates.class, account.getAccountRatesId());
        }
        return result;
    }

    @Override
    public Date getEnableDate(final Currency currency, final Date toRate) {
        // The currency counts as rated from the earlier of the two handlers' enable dates.
        return DateHelper.earliest(
                aRateHandler.getEnableDate(currency, toRate),
                dRateHandler.getEnableDate(currency, toRate)
                );
    }

    @Override
    public FromRatesData getFromRates(final Account from, final TransferType transferType, final BigDecimal amount,
            final Date transferDate, final RateVisibility perspective) {
        final RatesData rates = getRates(from, null, transferDate, perspective);
        final FromRatesData fromRates = new FromRatesData(rates);

        // Each handler only contributes its from-side values when its rate type is visible at the
        // transfer date for the given perspective.
        if (aRateHandler.isVisible(from, transferDate, perspective)) {
            aRateHandler.calculateFromRates(fromRates, from, transferType, amount);
        }
        if (dRateHandler.isVisible(from, transferDate, perspective)) {
            dRateHandler.calculateFromRates(fromRates, from, transferType, amount);
        }

        if (fromRates.isChangedDueToCreation()) {
            // When rates were changed due to creation, the part of the amount above the virtual
            // rated balance becomes extra correction and the virtual rated balance drops to zero.
            // Example: amount 100 with virtual rated balance 40 adds 60 to the correction; with a
            // balance of 150, max(-50, 0) adds nothing.
            final BigDecimal virtualRatedWithdrawal = amount.subtract(fromRates.getVirtualRatedBalance()).max(BigDecimal.ZERO);
            fromRates.setRateBalanceCorrection(fromRates.getRateBalanceCorrection().add(virtualRatedWithdrawal));
            fromRates.setVirtualRatedBalance(BigDecimal.ZERO);
        }

        // Apply the maturity policy changes on the from side
        dRateHandler.applyMaturityPolicyChangesForFrom(transferType, amount, rates, fromRates);

        return fromRates;
    }

    @Override
    public RatesData getRates(final Account account, final BigDecimal balance, final Date date,
            final RateVisibility perspective) {

        // Data is only generated when at least one rate is visible for the given perspective

        final RatesData ratesData = new RatesData();
        // Only the stored date defaults to now; the visibility check and the snapshot lookup still
        // receive the raw date, so a null date means visibility without a date and the latest
        // snapshot.
        final Date usedDate = date == null ? DateHelper.now() : date;
        ratesData.setDate(usedDate);
        final Set<RateType> visibleRates = getVisibleRates(account, date, perspective);
        if (visibleRates.isEmpty()) {
            // Do not do any calculation. This will be discarded when complete method is invoked
            return ratesData;
        } else {

            final Currency currency = account.getCurrency();

            final BigDecimal usedBalance;

            // Accounts with an UNLIMITED limit type never use a balance: they get the creation
            // values with zero correction and zero virtual rated balance, and usedBalance stays
            // null so complete fetches a balance only if it needs one.
            if (account.getType().getLimitType() == AccountTypeLimitType.UNLIMITED) {
                if (visibleRates.contains(RateType.A)) {
                    ratesData.setARate(aRateHandler.getCreationValue(currency, usedDate));
                }
                if (visibleRates.contains(RateType.D)) {
                    ratesData.setDRate(dRateHandler.getCreationValue(currency, usedDate));
                }
                ratesData.setRateBalanceCorrection(BigDecimal.ZERO);
                ratesData.setVirtualRatedBalance(BigDecimal.ZERO);
                usedBalance = null;
            } else {
                final AccountRates accountRates = getAccountRatesEntity(account, date);

                final boolean rawRatesShouldBeNull;
                // Without a given balance, the balance is queried one millisecond after usedDate,
                // so it is taken at a point just past the rate date.
                if (balance == null) {
                    // No given balance, retrieve from AccountService
                    usedBalance = accountService.getBalance(account, new Date(usedDate.getTime() + 1));
                } else {
                    // Balance given
                    usedBalance = balance;
                }

                // Check if correction has been previously fixed
                if (accountRates != null && accountRates.getRateBalanceCorrection() != null) {
                    // A correction fixed in the snapshot is kept as is, and raw rates apply only
                    // while balance plus correction stays positive. Example: balance -10 with a
                    // fixed correction of 30 gives 20, so the stored raw rates are used.
                    ratesData.setRateBalanceCorrection(accountRates.getRateBalanceCorrection());
                    rawRatesShouldBeNull = BigDecimalHelper.isNegativeOrZero(
                            usedBalance.add(accountRates.getRateBalanceCorrection())
                            );
                } else {
                    // A correction should be set as we don't have a fixed one
                    ratesData.setRateBalanceCorrection(
                            usedBalance.min(BigDecimal.ZERO).abs()
                            );
                    // Without a fixed correction, a negative balance is offset exactly by its
                    // absolute value, and any balance at or below zero falls back to creation
                    // values. Example: balance -50 gives correction 50 and creation values;
                    // balance 200 gives correction 0 and virtual rated balance 200.
                    rawRatesShouldBeNull = BigDecimalHelper.isNegativeOrZero(
                            usedBalance
                            );
                }
                if (rawRatesShouldBeNull) {
                    // Raw rates should be null as virtual RatedBalance is zero or negative
                    if (visibleRates.contains(RateType.A)) {
                        ratesData.setARate(aRateHandler.getCreationValue(currency, usedDate));
                    }
                    if (visibleRates.contains(RateType.D)) {
                        ratesData.setDRate(dRateHandler.getCreationValue(currency, usedDate));
                    }
                    ratesData.setVirtualRatedBalance(BigDecimal.ZERO);
                } else {
                    // Retrieve rates and calculate virtual rated balance not mattering the visibility for A and D
                    ratesData.setEmissionDate(aRateHandler.getNullSafeRawRate(accountRates, currency, usedDate));
                    ratesData.setExpirationDate(dRateHandler.getNullSafeRawRate(accountRates, currency, usedDate));
                    // Balance plus correction, which is positive on this branch.
                    ratesData.setVirtualRatedBalance(usedBalance.add(ratesData.getRateBalanceCorrection()));
                }
            }

            // complete re-checks visibility, lets the visible handlers finish their values and
            // clears those of hidden types; only after that are the values rounded.
            complete(ratesData, account, usedBalance, perspective);
            setScale(ratesData);

            return ratesData;
        }
    }

    @Override
    public RatesData getRates(final Account account, final RateVisibility perspective) {
        // Null balance and date: the current balance, the latest snapshot and the current time are
        // used.
        return getRates(account, null, null, perspective);
    }

    @Override
    public Set<RateType> getVisibleRates(final Account account, final Date rateDate, final RateVisibility perspective) {
        // Each enabled handler whose type is visible adds its rate type; an empty set means
        // nothing is computed or shown for this perspective.
        final Set<RateType> visibleRates = EnumSet.noneOf(RateType.class);
        final List<RateTypeHandler> handlers = getEnabledRateHandlers(
                account.getCurrency(),
                rateDate
                );
        for (RateTypeHandler handler : handlers) {
            if (handler.isVisible(account, rateDate, perspective)) {
                visibleRates.add(handler.getRateType());
            }
        }
        return visibleRates;
    }

    @Override
    public boolean isAnyRateEnabled(final Currency currency, final Date rateDate) {
        if (rateDate == null) {
            // Without a date, a rate counts as enabled as soon as the currency has its parameters,
            // whatever the handlers' date rules.
            return (currency.getaRateParameters() != null || currency.getdRateParameters() != null);
        } else {
            return !getEnabledRateHandlers(currency, rateDate).isEmpty();
        }
    }

    @Override
    public boolean isVisible(final Collection<Currency> fromCurrencies, final Date rateDate) {
        // Null or empty input yields false; otherwise the first currency with an enabled handler
        // visible to the user returns true.
        if (CollectionHelper.isEmpty(fromCurrencies)) {
            return false;
        } else {
            for (Currency currency : fromCurrencies) {
                final List<RateTypeHandler> rateHandlers = getEnabledRateHandlers(
                        currency,
                        rateDate
                        );
                for (RateTypeHandler rateHandler : rateHandlers) {
                    if (rateHandler.isVisibleToUser(currency, rateDate)) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    @Override
    public void persist(final RatedAccountEntity ratesData, final Account account, final Date date) {
        // Each call inserts a new snapshot rather than updating the previous one, which is how the
        // rate history is built.
        final AccountRates accountRates = new AccountRates();

        copy(ratesData, accountRates);

        accountRates.setRateBalanceCorrection(ratesData.getRateBalanceCorrection());
        accountRates.setAccount(account);
        accountRates.setTime(date);

        getBaseEntityManagerHandler().persist(accountRates);
        // Update the last rates field
        account.setAccountRates(accountRates);
    }

    @Override
    public void resetCurrency(final Currency currency) {
        // Ensure the associated currency is set on the rate parameters
        for (RateTypeHandler handler : getEnabledRateHandlers(currency)) {
            // Handlers are chosen by configured parameters, not by date, so every configured
            // parameter set gets its currency back-reference; one already linked is left as is.
            final RateParameters rateParameters = handler.getRateParameters(currency);
            if (rateParameters.getCurrency() == null) {
                rateParameters.setCurrency(currency);
            }
        }

    }

    @Override
    public void resolveValidator(final Validator validator, final CurrencyDTO currency) {
        aRateHandler.resolveValidator(validator, currency);
        dRateHandler.resolveValidator(validator, currency);
    }

    @Override
    public void setRateParametersToCurrencyDTO(final CurrencyDTO currency) {
        // Both handlers are called even when the DTO has no parameters for their type; a null
        // result is simply skipped.
        for (RateTypeHandler handler : getAllRateHandlers()) {
            final RateParametersDTO rateParameters = handler.getRateParametersDTO(currency);
            if (rateParameters != null) {
                rateParameters.setEnabledOnForm(true);
            }
        }
    }

    @Override
    public void toEntity(final Currency currency, final CurrencyDTO dto) {
        for (RateTypeHandler handler : getAllRateHandlers()) {
            // Each handler receives whatever parameters DTO it extracts, including null when the
            // DTO has none for its type.
            handler.toEntity(currency, handler.getRateParametersDTO(dto));
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // No rates on network
    }

    private void complete(final RatesData ratesData) {
        aRateHandler.complete(ratesData);
        dRateHandler.complete(ratesData);
    }

    private void complete(final RatesData ratesData, final Account account, final BigDecimal usedBalance, final RateVisibility perspective) {
        // The date is read back from ratesData, which getRates has already defaulted to now, so
        // visibility here is evaluated at a concrete date even when the caller passed none.
        final Date date = convert(Date.class, ratesData.getDate());
        final Set<RateType> visibleRates = getVisibleRates(account, date, perspective);
        if (visibleRates.isEmpty()) {
            // do not make any calculation as this will be discarded
            ratesData.setARate(null);
            ratesData.setDRate(null);
            ratesData.setEmissionDate(null);
            ratesData.setExpirationDate(null);
            ratesData.setRateBalanceCorrection(null);
            ratesData.setVirtualRatedBalance(null);
        } else {
            // And complete A rate only if visible to perspective
            if (visibleRates.contains(RateType.A)) {
                aRateHandler.complete(ratesData);
            } else {
                ratesData.setARate(null);
                ratesData.setEmissionDate(null);
            }

            // And complete D rate only if visible to perspective
            if (visibleRates.contains(RateType.D)) {
                dRateHandler.complete(ratesData);
            } else {
                ratesData.setDRate(null);
                ratesData.setExpirationDate(null);
            }

            // Ensure virtual rated balance exists as it is needed in handlers
            if (ratesData.getVirtualRatedBalance() == null) {
                BigDecimal balance = usedBalance;
                if (balance == null) {
                    // The unlimited path leaves usedBalance null, so the balance is fetched here
                    // the same way getRates does, one millisecond after the date.
                    balance = accountService.getBalance(account, new Date(date.getTime() + 1));
                }
                ratesData.setVirtualRatedBalance(balance.add(ratesData.getRateBalanceCorrection()));
            }
        }
    }

    private <T> T convert(final Class<T> targetClass, final Object object) {
        return conversionHandler.convert(targetClass, object);
    }

    private List<RateTypeHandler> getAllRateHandlers() {
        final List<RateTypeHandler> result = new ArrayList<RateTypeHandler>(4);
        result.add(aRateHandler);
        result.add(dRateHandler);
        return result;
    }

    /**
     * A handler is included when the currency has parameters of its type, independently of any
     * date.
     */
    private List<RateTypeHandler> getEnabledRateHandlers(final Currency currency) {
        final List<RateTypeHandler> result = new ArrayList<RateTypeHandler>(4);

        if (currency.getaRateParameters() != null) {
            result.add(aRateHandler);
        }

        if (currency.getdRateParameters() != null) {
            result.add(dRateHandler);
        }
        return result;
    }

    /**
     * Each handler decides whether it is enabled at the date; the A handler is always listed
     * before the D handler.
     */
    private List<RateTypeHandler> getEnabledRateHandlers(final Currency currency, final Date rateDate) {
        final List<RateTypeHandler> result = new ArrayList<RateTypeHandler>(RateType.values().length);

        if (aRateHandler.isEnabled(currency, rateDate)) {
            result.add(aRateHandler);
        }

        if (dRateHandler.isEnabled(currency, rateDate)) {
            result.add(dRateHandler);
        }
        return result;
    }

    private FromRatesData getFromRates(final Transfer transfer) {
        // A chargeback takes the rate values of the transfer it reverses instead of recalculating
        // them.
        if (transfer instanceof ChargebackTransfer) {
            final Transfer chargebackOf = ((ChargebackTransfer) transfer).getChargebackOf();
            final FromRatesData fromRates = new FromRatesData();
            copy(chargebackOf, fromRates);
            return fromRates;
        } else {
            return getFromRates(transfer.getFrom(), transfer.getType(), transfer.getAmount(), transfer.getDate(),
                    RateVisibility.ALL);
        }
    }

    /**
     * Recalculates the whole account rates history.
     * Kept for documentation purposes only.
     */
    @Deprecated
    private RatesData recalculateRateHistory(final Account account, final Date date, final RateVisibility perspective) {
        final RatesData ratesData = new RatesData();
        final Date usedDate = date == null ? DateHelper.now() : date;
        final Currency currency = account.getCurrency();
        final Date lastRatesDate = convert(Date.class, ratesData.getDate());
        final Date fromRatesDate = DateHelper.latest(
                lastRatesDate,
                getEnableDate(currency, usedDate)
                );
        final Set<RateType> visibleRates = getVisibleRates(account, fromRatesDate, perspective);
        if (visibleRates.isEmpty() || !fromRatesDate.before(usedDate)) {
            // Do not calculate anything
        } else {
            BigDecimal currentBalance = null;
            if (lastRatesDate.equals(fromRatesDate)) {
                currentBalance = ratesData.getVirtualRatedBalance().subtract(ratesData.getRateBalanceCorrection());
            } else {
                currentBalance = accountService.getBalance(account, new Date(fromRatesDate.getTime() + 1));
                ratesData.setRateBalanceCorrection(currentBalance.min(BigDecimal.ZERO).abs());
                ratesData.setVirtualRatedBalance(currentBalance.add(ratesData.getRateBalanceCorrection()));
            }

            final DatePeriod period = DatePeriod.between(fromRatesDate, usedDate);
            final List<Transfer> transfers = (List<Transfer>) (List<?>) transferService.getTransfers(account, period, true);
            // Replays each transfer of the period: outgoing ones raise the correction by the part
            // of the amount above the virtual rated balance and lower the balance, incoming ones
            // go through the visible handlers and raise the balance.
            for (Transfer transfer : transfers) {
                final BigDecimal amount = transfer.getAmount();
                BigDecimal correction = ratesData.getRateBalanceCorrection();
                final BigDecimal virtualRatedBalance = currentBalance.add(correction);
                if (virtualRatedBalance.signum() == -1) {
                    if (BigDecimalHelper.isNegative(virtualRatedBalance)) {
                        throw new ArithmeticException("negative Virtual Rated Balance");
                    } else {
                        correction = currentBalance;
                        ratesData.setRateBalanceCorrection(correction);
                    }
                }

                ratesData.setDate(transfer.getDate());
                if (account.equals(transfer.getFrom())) {
                    ratesData.setRateBalanceCorrection(correction.add(amount.subtract(virtualRatedBalance).max(BigDecimal.ZERO)));
                    currentBalance = currentBalance.subtract(amount);
                } else {
                    ratesData.setVirtualRatedBalance(virtualRatedBalance);
                    if (visibleRates.contains(RateType.A)) {
                        aRateHandler.applyIncomingTransfer(ratesData, transfer);
                    }
                    if (visibleRates.contains(RateType.D)) {
                        dRateHandler.applyIncomingTransfer(ratesData, transfer);
                    }
                    currentBalance = currentBalance.add(amount);
                }
            }
            // Visible types still lacking a value after the replay get the handler's initial
            // value.
            if (ratesData.getEmissionDate() == null && aRateHandler.isVisible(account, date, perspective)) {
                ratesData.setEmissionDate(aRateHandler.getInitValue(currency, usedDate));
            }
            if (ratesData.getExpirationDate() == null && dRateHandler.isVisible(account, date, perspective)) {
                ratesData.setExpirationDate(dRateHandler.getInitValue(currency, usedDate));
            }

        }
        ratesData.setDate(usedDate);
        complete(ratesData, account, null, perspective);
        return ratesData;
    }

    /**
     * Round to {@link #RATE_IN_OUT_SCALE}
     */
    private void setScale(final RatesData ratesData) {
        ratesData.setARate(BigDecimalHelper.round(ratesData.getARate(), RATE_IN_OUT_SCALE));
        ratesData.setDRate(BigDecimalHelper.round(ratesData.getDRate(), RATE_IN_OUT_SCALE));
        ratesData.setRateBalanceCorrection(BigDecimalHelper.round(ratesData.getRateBalanceCorrection(), RATE_IN_OUT_SCALE));
        ratesData.setVirtualRatedBalance(BigDecimalHelper.round(ratesData.getVirtualRatedBalance(), RATE_IN_OUT_SCALE));
    }
}
