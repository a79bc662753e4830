/*
 * Builds the financial sections of a system report: balances of system accounts and of user
 * account types at the start and end of the queried period. data builds each part only when the
 * query asks for it and keeps a section only when it has rows, so the result holds zero to two
 * sections. System account balances come from the account service. User account type balances are
 * computed in one query that sums the signed amounts of transfers crossing into or out of accounts
 * of that type whose users belong to the selected groups.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.NumberExpression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FinancialSubReportsHandlerImpl extends SubReportsHandlerImpl implements FinancialSubReportsTestableHandler {

    @Autowired
    private AccountServiceLocal accountService;

    @Override
    public List<ReportSection> data(final SystemReportQuery query) {
        // A part that is not requested stays null, and one without the viewing permission comes
        // back empty; either way no section is added for it below.
        final List<FirstAndLastData> systemAccountsData = query.isSystemAccounts() ? getSystemAccountsData(query) : null;
        final List<FirstAndLastData> userAccountsData = query.isUserAccounts() ? getUserAccountsData(query) : null;
        List<ReportSection> ret = new ArrayList<ReportSection>(2);
        if (CollectionHelper.isNotEmpty(systemAccountsData)) {
            ret.add(new ReportSection(SystemKeys.Reports.SYSTEM_SYSTEM_ACCOUNTS, true, systemAccountsData));
        }
        if (CollectionHelper.isNotEmpty(userAccountsData)) {
            ret.add(new ReportSection(SystemKeys.Reports.SYSTEM_USER_ACCOUNTS, true, userAccountsData));
        }
        return ret;
    }

    /**
     * With no start date this sums every qualifying transfer before to, which is the balance at
     * that moment.
     */
    public CurrencyAmountDTO getBalanceForUserAccountType(UserAccountType uat, Set<? extends Group> groups, Date to) {
        return getBalanceForUserAccountType(uat, groups, null, to);
    }

    @Override
    public int order() {
        return 4;
    }

    /**
     * The amount is the signed transfer sum, and the currency is the account type's currency
     * converted to a CurrencyVO.
     */
    private CurrencyAmountDTO getBalanceForUserAccountType(final UserAccountType uat, final Set<? extends Group> groups, final Date from, final Date to) {
        CurrencyAmountDTO result = new CurrencyAmountDTO();
        result.setAmount(sumUserTransfers(uat, groups, from, to));
        result.setCurrency(conversionHandler.convert(CurrencyVO.class, uat.getCurrency()));

        return result;
    }

    private List<FirstAndLastData> getSystemAccountsData(final SystemReportQuery params) {
        // Repeats the flag check from data, so a direct call without the flag also yields an empty
        // list.
        if (!params.isSystemAccounts() || !hasPermission(Permission.SYSTEM_ACCOUNTS_VIEW)) {
            return Collections.emptyList();
        }

        final Date from = getPeriodLimitAsDate(params, PeriodLimit.BEGIN);
        final Date to = getPeriodLimitAsDate(params, PeriodLimit.END);

        // One row per system account visible to the system owner, holding its balance at from and
        // at to.
        return accountService.listVisible(SystemAccountOwner.instance()).stream()
                .map(account -> toSystemReportFirstAndLastDayVO(account, from, to))
                .collect(Collectors.toList());
    }

    private List<FirstAndLastData> getUserAccountsData(final SystemReportQuery params) {
        List<FirstAndLastData> ret = new ArrayList<FirstAndLastData>();
        if (params.isUserAccounts() && hasPermission(Permission.USER_ACCOUNTS_VIEW)) {
            // The query's groups are flattened into one set, which the membership subqueries in
            // sumUserTransfers then use.
            final Set<? extends Group> groups = groupsHandler.flattenVOs(params.getGroups(), true);
            Date from = getPeriodLimitAsDate(params, PeriodLimit.BEGIN);
            Date to = getPeriodLimitAsDate(params, PeriodLimit.END);

            // One row per user account type the current session may access.
            for (UserAccountType uat : getSessionData().getProducts().userManagement().getUserAccountsAccess()) {
                FirstAndLastData data = new FirstAndLastData();
                data.setLabel(message(SystemKeys.Reports.SYSTEM_USER_ACCOUNT_BALANCE, uat));
                // Both calls pass null as the start, so each value is a running total of all
                // transfers before the limit, not just the movement within the period.
                data.setFirst(getBalanceForUserAccountType(uat, groups, null, from));
                data.setLast(getBalanceForUserAccountType(uat, groups, null, to));
                ret.add(data);
            }
        }
        return ret;
    }

    private BigDecimal sumUserTransfers(UserAccountType uat, Set<? extends Group> groups, Date dateFrom, Date dateTo) {
        QTransfer t = QTransfer.transfer;
        // Distinct aliases are needed because accounts and users are joined twice, once for each
        // side of the transfer.
        QChargebackTransfer chargeback = new QChargebackTransfer("cb");
        QAccount accountFrom = new QAccount("fa");
        QAccount accountTo = new QAccount("ta");
        QUser userFrom = new QUser("fu");
        QUser userTo = new QUser("tu");
        QUserGroupLog ugl = QUserGroupLog.userGroupLog;
        // Both membership subqueries use dateTo, so group membership is judged at the end limit,
        // and each is tied to one side's user.
        DBQuery fromUserExists = getBaseMemberQuery(groups, true, dateTo, QueryType.DBSUBQUERY).where(ugl.user().eq(userFrom));
        DBQuery toUserExists = getBaseMemberQuery(groups, true, dateTo, QueryType.DBSUBQUERY).where(ugl.user().eq(userTo));
        // Money leaving an account of this type counts negative and money entering counts
        // positive; for example 100 in and 30 out sum to 70.
        NumberExpression<BigDecimal> amountField = new CaseBuilder()
                .when(accountFrom.type().eq(uat))
                .then(t.amount.negate())
                .otherwise(t.amount);
        // Left joins keep transfers whose accounts have no user or that were never charged back.
        BigDecimal sum = from(t)
                .innerJoin(t.from(), accountFrom)
                .innerJoin(t.to(), accountTo)
                .leftJoin(accountFrom.user(), userFrom)
                .leftJoin(accountTo.user(), userTo)
                .leftJoin(t.chargedBackBy(), chargeback)

                // Skip transfers between two accounts of this type
                .where(accountFrom.type().eq(uat).and(accountTo.type().eq(uat)).not())

                // The transfers where one account is of the user account type specified and an user must exist at the given groups
                .where(
                accountFrom.type().eq(uat).and(fromUserExists.exists()).or(accountTo.type().eq(uat).and(toUserExists.exists()))
                )

                // The transfer happened before the end (exclusive), and was not charged back before the end
                .where(dateFrom == null ? t.id.isNotNull() : t.date.goe(dateFrom),
                        t.date.before(dateTo),
                        chargeback.id.isNull().or(chargeback.date.after(dateTo)),
                        t.nature.ne(TransferNature.CHARGEBACK))

                .singleResult(amountField.sum());

        // When no transfer matches the sum is null, which is returned as zero.
        return BigDecimalHelper.zeroWhenNull(sum);
    }

    private FirstAndLastData toSystemReportFirstAndLastDayVO(final Account account, final Date from, final Date to) {
        final FirstAndLastData result = new FirstAndLastData();
        // The label names the account type; first and last hold the account's balance at the two
        // period limits.
        result.setLabel(message(SystemKeys.Reports.SYSTEM_SYSTEM_ACCOUNT_BALANCE, account.getType()));
        result.setFirst(new CurrencyAmount(account.getCurrency(), accountService.getBalance(account, from)));
        // The end limit is exclusive, as for user accounts: readSystemReport already moved it past
        // the period's last second.
        result.setLast(new CurrencyAmount(account.getCurrency(), accountService.getBalance(account, to)));
        return result;
    }
}
