/*
 * Computes the figures for the period results section of a system report and returns them as
 * labelled rows in one section. getData always computes the time-weighted member count and
 * computes each other metric only when its query option is set; data then turns those values into
 * rows. Each metric is a QueryDSL query bounded by the query's begin and end dates, and where
 * groups are given, by the flattened group set, over group-membership logs, status logs, access
 * logs or transfers. Trade figures exclude both chargeback transfers and transfers that were
 * charged back.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Projections;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.TransferSummary;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.QAccessLog;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.users.QUserStatusLog;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Component;

/**
 * Implementation for {@link PeriodSubReportsTestableHandler}
 */
@Component
public class PeriodSubReportsHandlerImpl extends SubReportsHandlerImpl implements PeriodSubReportsTestableHandler {

    /**
     * Just passes the parameters to {@link #getData(SystemReportQuery)},
     * transforms the data to {@link LabeledData} then puts it to a section and
     * returns it
     */
    @Override
    public List<ReportSection> data(final SystemReportQuery query) {
        // getData is called before any option is checked, so the member query always runs, even
        // when this method ends up returning null.
        final PeriodSubReportsResultData data = getData(query);
        final List<LabeledData<?>> list = new ArrayList<LabeledData<?>>();
        if (query.isExpenditure()) {
            list.add(new LabeledData<CurrencyAmountDTO>(SystemKeys.Reports.SYSTEM_PERIOD_RESULTS_GROSS_EXPENDITURE, data.getGrossExpenditure()));
            list.add(new LabeledData<Integer>(SystemKeys.Reports.SYSTEM_PERIOD_RESULTS_NUMBER_OUTGOING, data.getNumberOfOutgoingTransfers()));
        }
        if (query.isIncome()) {
            list.add(new LabeledData<CurrencyAmountDTO>(SystemKeys.Reports.SYSTEM_PERIOD_RESULTS_GROSS_INCOME, data.getGrossIncome()));
            list.add(new LabeledData<Integer>(SystemKeys.Reports.SYSTEM_PERIOD_RESULTS_NUMBER_INCOMING, data.getNumberOfIncomingTransfers()));
        }
        if (query.isNumberLogins()) {
            list.add(new LabeledData<Integer>(SystemKeys.Reports.SYSTEM_NUMBER_LOGINS, data.getNumberOfLogins()));
        }
        if (query.isPercentageNotTrading()) {
            list.add(new LabeledData<BigDecimal>(SystemKeys.Reports.SYSTEM_PERCENTAGE_NO_TRADE, data.getPercentageNotTrading()));
        }
        // Only add the list when at least one option was chosen
        if (!list.isEmpty()) {
            // The member count is appended last, and only when at least one chosen metric produced
            // a row.
            list.add(new LabeledData<BigDecimal>(SystemKeys.Reports.SYSTEM_NUMBER_OF_USERS_OVER_PERIOD, data.getNumberOfMembers()));
            return Collections.singletonList(new ReportSection(SystemKeys.Reports.SYSTEM_RESULTS, false, list));
        }

        // When no option is chosen the result is null rather than an empty list, so callers must
        // handle null.
        return null;
    }

    /**
     * Returns the time-weighted average number of members of the groups over the period. Each
     * membership log that overlaps the period contributes the fraction of the period it covers.
     * Users with a REMOVED or PURGED status starting after the begin date are left out entirely.
     * The begin date must be before the end date, otherwise periodLength is zero and
     * BigDecimal.divide throws ArithmeticException.
     */
    public BigDecimal getMembersOverPeriod(final SystemReportQuery query) {
        final Set groups = groupsHandler.flattenVOs(query.getGroups(), true);

        final Date beginDate = getPeriodLimitAsDate(query, PeriodLimit.BEGIN);
        final Date endDate = getPeriodLimitAsDate(query, PeriodLimit.END);
        final long msBegin = beginDate.getTime();
        final long msEnd = endDate.getTime();
        final QUserGroupLog log = QUserGroupLog.userGroupLog;
        final QUserStatusLog statusLog = QUserStatusLog.userStatusLog;

        final BigDecimal periodLength = BigDecimal.valueOf(msEnd - msBegin);

        // Calling where on a DBQuery adds conditions to that same query, as getNumberOfLogins
        // relies on, so a supplier hands each of the four aggregates below a fresh base query
        // instead of one that keeps piling up filters.
        final Supplier<DBQuery<?>> query1 = () -> from(log).where(
                log.group().in(groups),
                log.startDate.before(endDate),
                log.endDate.isNull().or(log.endDate.after(beginDate)),
                subQuery(statusLog).where(
                        statusLog.user().eq(log.user()._super),
                        statusLog.startDate.after(beginDate),
                        statusLog.status.in(UserStatus.REMOVED, UserStatus.PURGED)).notExists());

        // Each log contributes (min(end, log end) - max(begin, log start)) / periodLength,
        // computed as sums of the end dates minus sums of the start dates

        final long sumStart = query1.get()
                .where(log.startDate.after(beginDate))
                .singleResult(long.class, log.startDate.unixTimestamp().sum());
        // Each of the four terms is rounded to 4 decimal places on its own before they are
        // combined.
        final BigDecimal resultStart = new BigDecimal(sumStart).divide(periodLength, 4, RoundingMode.HALF_UP);
        // Logs starting at or before the begin date are clamped to the begin date, so they count
        // msBegin each. Together with the previous query, this covers every log exactly once on
        // the start side.
        final int cntStart = query1.get().where(log.startDate.loe(beginDate)).count(log.id);
        final BigDecimal resultStart2 = BigDecimal.valueOf(cntStart).multiply(BigDecimal.valueOf(msBegin)).divide(periodLength, 4, RoundingMode.HALF_UP);

        final long sumEnd = query1.get().where(log.endDate.before(endDate)).singleResult(long.class, log.endDate.unixTimestamp().sum());
        final BigDecimal resultEnd = new BigDecimal(sumEnd).divide(periodLength, 4, RoundingMode.HALF_UP);

        // Open logs and logs ending at or after the end date are clamped to the end date. Together
        // with the sumEnd query, this covers every log exactly once on the end side.
        final int cntEnd = query1.get().where(log.endDate.isNull().or(log.endDate.goe(endDate))).count(log.id);

        final BigDecimal resultEnd2 = BigDecimal.valueOf(cntEnd).multiply(BigDecimal.valueOf(msEnd)).divide(periodLength, 4, RoundingMode.HALF_UP);

        // The result is the sum of clamped ends minus the sum of clamped starts, over the period
        // length. For example, with begin 0 and end 100, a log from 20 with no end gives 100/100 -
        // 20/100 = 0.8, and a log from before begin to 50 gives 50/100 - 0/100 = 0.5.
        return resultEnd.add(resultEnd2).subtract(resultStart.add(resultStart2));
    }

    public int getNumberOfLogins(final SystemReportQuery query) {
        final Set groups = groupsHandler.flattenVOs(query.getGroups(), true);
        final Date beginDate = getPeriodLimitAsDate(query, PeriodLimit.BEGIN);
        final Date endDate = getPeriodLimitAsDate(query, PeriodLimit.END);

        final QAccessLog accessLog = QAccessLog.accessLog;

        // Both bounds are exclusive, so logins exactly at the begin or end time are not counted.
        final DBQuery logQuery = from(accessLog).where(accessLog.date.before(endDate), accessLog.date.after(beginDate));

        // If groups are given, restrict to access logs within a group
        if (CollectionHelper.isNotEmpty(groups)) {
            final QUserGroupLog log = QUserGroupLog.userGroupLog;
            final DBQuery groupQuery = subQuery(log).where(
                    log.group().in(groups),
                    log.startDate.loe(accessLog.date),
                    log.endDate.isNull().or(log.endDate.gt(accessLog.date)),
                    log.user().eq(accessLog.user()));
            logQuery.where(groupQuery.exists());
        }

        return logQuery.count(accessLog.id);
    }

    public BigDecimal getPercentageNoTrade(final SystemReportQuery query) {
        final Set groups = groupsHandler.flattenVOs(query.getGroups(), true);
        final Date beginDate = getPeriodLimitAsDate(query, PeriodLimit.BEGIN);
        final Date endDate = getPeriodLimitAsDate(query, PeriodLimit.END);

        final QUserGroupLog group = QUserGroupLog.userGroupLog;
        final QUserStatusLog status = QUserStatusLog.userStatusLog;
        // All users: members of the groups whose membership overlapped the period and who had no
        // REMOVED or PURGED status overlapping it.
        final DBQuery<?> mainQuery = from(group).where(
                // Users of given groups
                group.group().in(groups),
                // Group change intersects with period
                group.startDate.before(endDate),
                group.endDate.isNull()
                        .or(group.endDate.after(beginDate)),
                // Status is not REMOVED or PURGED during period
                subQuery(status)
                        .where(status.user().eq(group.user()._super),
                                status.status.in(UserStatus.REMOVED, UserStatus.PURGED),
                                status.startDate.before(endDate),
                                status.endDate.isNull()
                                        .or(status.endDate.after(beginDate))

                        )
                        .notExists());

        /**
         * - Select users of groups which at some date/time within the specified
         * period were in either of the groups - Users which have once been in
         * transferGroup, check if matching transfers have been performed by
         * reporter - User in multiple groups result in multiple instances for
         * transfers and log-entry/log-exit pairs. Therefore, use countDistinct
         * of user to avoid multiple counting.
         */
        final QTransfer t = QTransfer.transfer;
        final QUserAccount a = QUserAccount.userAccount;
        // A user trades when one of their accounts is on either the from or the to side of the
        // transfer.
        final DBQuery traded = subQuery(t, a).where(
                a.eq(t.to()).and(a.user().eq(group.user())).or(a.eq(t.from()).and(a.user().eq(group.user()))),
                // Exclude chargedback or chargeback
                t.chargedBackBy().isNull(),
                subQuery(QChargebackTransfer.chargebackTransfer).where(QChargebackTransfer.chargebackTransfer.id.eq(t.id)).notExists(),
                // Transfer is after start date, before end date
                t.date.isNotNull(),
                t.date.goe(beginDate),
                t.date.lt(endDate),
                // Transfer within group changes
                t.date.goe(group.startDate),
                group.endDate.isNull().or(t.date.lt(group.endDate)));
        // This has no period-overlap condition of its own, because the traded subquery requires a
        // transfer dated both inside the period and inside the membership, which implies the two
        // overlap.
        final DBQuery<?> groupQuery = from(group).where(group.group().in(groups),
                // Same status exclusion as mainQuery, so traders are a subset of all users
                subQuery(status)
                        .where(status.user().eq(group.user()._super),
                                status.status.in(UserStatus.REMOVED, UserStatus.PURGED),
                                status.startDate.before(endDate),
                                status.endDate.isNull()
                                        .or(status.endDate.after(beginDate)))
                        .notExists());
        final Set<TransferType> transferTypes = conversionHandler.convertSet(TransferType.class, query.getTransferTypes());
        // The transfer type filter only narrows what counts as trading; the total user count is
        // unaffected.
        if (CollectionHelper.isNotEmpty(transferTypes)) {
            traded.where(t.type().in(transferTypes));
        }

        final Long allCount = mainQuery.singleResult(group.user().countDistinct());
        final Long withTradeCount = groupQuery.where(traded.exists()).singleResult(group.user().countDistinct());

        // The result is 100 times the share without trades; for example 10 traders out of 40 users
        // gives (1 - 0.25) * 100 = 75. It is null when there are no users. new BigDecimal(double)
        // keeps the full binary expansion of the double, so the value is not rounded.
        if (allCount != null && allCount != 0) {
            final double resultD = 1d * withTradeCount / allCount;
            return new BigDecimal((1 - resultD) * 100);
        }
        return null;
    }

    /**
     * Counts and sums transfers for the period. EXPENDITURE joins the account as sender and INCOME
     * joins it as receiver; only these two values add an account condition.
     */
    public TransferSummary getTradeResult(final SystemReportQuery query, final TradeType type) {
        final QTransfer t = QTransfer.transfer;
        final QUserAccount a = QUserAccount.userAccount;
        final DBQuery<?> incomeQuery = from(t, a);
        switch (type) {
            case EXPENDITURE:
                incomeQuery.where(a.eq(t.from()));
                break;
            case INCOME:
                incomeQuery.where(a.eq(t.to()));
        }

        // Exclude chargedback or chargeback
        incomeQuery.where(
                t.chargedBackBy().isNull(),
                subQuery(QChargebackTransfer.chargebackTransfer).where(QChargebackTransfer.chargebackTransfer.id.eq(t.id)).notExists());

        final Date beginDate = getPeriodLimitAsDate(query, PeriodLimit.BEGIN);
        final Date endDate = getPeriodLimitAsDate(query, PeriodLimit.END);

        // The period is half-open, from the begin date inclusive to the end date exclusive. The
        // end bound is added only when QueryHelper.useParameter accepts endDate.
        incomeQuery.where(t.date.isNotNull(), t.date.goe(beginDate));
        if (QueryHelper.useParameter(endDate)) {
            incomeQuery.where(t.date.lt(endDate));
        }
        final Set groups = groupsHandler.flattenVOs(query.getGroups(), true);
        if (CollectionHelper.isNotEmpty(groups)) {
            final QUserGroupLog log = QUserGroupLog.userGroupLog;
            // Restricts to transfers whose account owner was in one of the groups at the transfer
            // date.
            final DBQuery groupQuery = subQuery(log).where(
                    log.group().in(groups),
                    log.startDate.loe(t.date),
                    log.endDate.isNull().or(log.endDate.gt(t.date)),
                    log.user().eq(a.user()));
            incomeQuery.where(groupQuery.exists());
        }
        // Apply filter
        final Set<TransferType> transferTypes = conversionHandler.convertSet(TransferType.class, query.getTransferTypes());
        if (CollectionHelper.isNotEmpty(transferTypes)) {
            incomeQuery.where(t.type().in(transferTypes));
        }
        // The sum can be null when no transfer matches; getData replaces it with zero.
        return incomeQuery.singleResult(Projections.constructor(TransferSummary.class, t.count(), t.amount.sum()));
    }

    @Override
    public int order() {
        return 0;
    }

    /**
     * Calculates only the values whose options are chosen in the query
     */
    private PeriodSubReportsResultData getData(final SystemReportQuery query) {
        final PeriodSubReportsResultData data = new PeriodSubReportsResultData();
        // The member count is computed regardless of options, since data adds it whenever any row
        // is shown.
        data.setNumberOfMembers(getMembersOverPeriod(query));
        if (query.isExpenditure()) {
            final TransferSummary res = getTradeResult(query, TradeType.EXPENDITURE);
            final CurrencyAmountDTO dto = new CurrencyAmountDTO();
            dto.setAmount(BigDecimalHelper.zeroWhenNull(res.getAmount()));
            // The currency label is taken from the query, not from the summed transfers.
            dto.setCurrency(query.getCurrency());
            data.setGrossExpenditure(dto);
            data.setNumberOfOutgoingTransfers(res.getCount());
        }
        if (query.isIncome()) {
            final TransferSummary res = getTradeResult(query, TradeType.INCOME);
            final CurrencyAmountDTO dto = new CurrencyAmountDTO();
            dto.setAmount(BigDecimalHelper.zeroWhenNull(res.getAmount()));
            dto.setCurrency(query.getCurrency());
            data.setGrossIncome(dto);
            data.setNumberOfIncomingTransfers(res.getCount());
        }
        if (query.isNumberLogins()) {
            final int logins = getNumberOfLogins(query);
            data.setNumberOfLogins(logins);
        }
        if (query.isPercentageNotTrading()) {
            final BigDecimal percentage = getPercentageNoTrade(query);
            data.setPercentageNotTrading(percentage);
        }
        return data;
    }

}
