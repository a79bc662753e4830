/*
 * Supports a search over the per-user records of a single account fee log. getSearchData loads the
 * fee log to supply its currency, lists the groups a user may pick and returns a query preset with
 * the fee log id. search then runs that query, joining each record to its user and adding optional
 * status, group and user filters on top of the base visibility rules. The registered network path
 * runs from a record through its fee, account type and currency to the network.
 */
package org.alnovel.impl.banking;

import java.util.Set;

import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.QUserAccountFeeLog;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogQuery;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogSearchData;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.utils.Page;
import org.springframework.stereotype.Service;

@Service
public class UserAccountFeeLogServiceImpl extends BaseServiceImpl implements UserAccountFeeLogServiceLocal {

    @Override
    public UserAccountFeeLogSearchData getSearchData(Long accountFeeLogId) throws FrameworkException {
        UserAccountFeeLogSearchData data = new UserAccountFeeLogSearchData();
        AccountFeeLog accountFeeLog = find(AccountFeeLog.class, accountFeeLogId);
        // The currency is read from the account fee behind the log and converted to a VO for the
        // search screen.
        data.setCurrency(conversionHandler.convert(CurrencyVO.class, accountFeeLog.getAccountFee().getCurrency()));
        data.setGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        // The query is preset with the fee log id because search always filters on it.
        UserAccountFeeLogQuery query = QueryHelper.newQuery(UserAccountFeeLogQuery.class);
        query.setAccountFeeLogId(accountFeeLogId);
        data.setQuery(query);
        return data;
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Page<UserAccountFeeLogVO> search(UserAccountFeeLogQuery params) throws FrameworkException {
        final QUserAccountFeeLog userAccountFeeLog = QUserAccountFeeLog.userAccountFeeLog;
        final QUser user = QUser.user;
        DBQuery query = from(userAccountFeeLog)
                .innerJoin(userAccountFeeLog.user(), user);
        // Results are always limited to the single fee log given in the parameters, whatever other
        // filters are set.
        query.where(userAccountFeeLog.accountFeeLog().id.eq(params.getAccountFeeLogId()));

        // useParameter decides whether an optional filter is used, so a missing filter adds no
        // condition.
        if (QueryHelper.useParameter(params.getStatuses())) {
            query.where(userAccountFeeLog.status.in(params.getStatuses()));
        }
        if (QueryHelper.useParameter(params.getGroups())) {
            // The selected group VOs are expanded by flattenVOs into the set used by the IN
            // condition on the user's group.
            Set groups = groupsHandler.flattenVOs(params.getGroups());
            query.where(user.group().in(groups));
        }
        // The base service's visibility rules are applied to the joined user, with onlySelf as the
        // chosen option.
        visibility(query, user)
                .onlySelf();
        if (QueryHelper.useParameter(params.getUser())) {
            query.where(user.id.eq(params.getUser().getId()));
        }
        // Results are returned as a page of VOs projected from the fee log records, using the
        // paging in params.
        return query.page(UserAccountFeeLogVO.class, params, userAccountFeeLog);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // The path leads from each user fee log record through its fee log, fee, account type and
        // currency to the network.
        registry.register(QUserAccountFeeLog.userAccountFeeLog.accountFeeLog().accountFee().accountType().currency().network());
    }

}
