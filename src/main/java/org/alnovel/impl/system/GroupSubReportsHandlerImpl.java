/*
 * Builds the user and group section of a system report, with figures taken at the start and end of
 * the report period. The three counters follow the same path: they flatten the query's groups with
 * groupsHandler.flattenVOs, build a membership query with getBaseMemberQuery using a date from
 * getPeriodLimit, and then count rows. data returns that section only when the query asks for user
 * group information. getUserGroupData calls each counter twice, once with BEGIN and once with END,
 * and pairs the results into first and last rows.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.users.QUserStatusLog;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GroupSubReportsHandlerImpl extends SubReportsHandlerImpl implements GroupSubReportsTestableHandler {

    @Autowired
    private GroupServiceLocal groupService;

    /**
     * Counts membership rows (ugl.id) for the flattened groups that the base member query returns
     * at the chosen period limit.
     */
    public int countActiveUsers(final SystemReportQuery query, SubReportsHandler.PeriodLimit periodLimit) {
        Set<BasicGroupVO> vos = query.getGroups();
        Set<Group> groups = groupsHandler.flattenVOs(vos, true);

        DBQuery baseQuery = getBaseMemberQuery(groups, getPeriodLimit(query, periodLimit), SubReportsHandlerImpl.QueryType.DBQUERY);
        return baseQuery.count(ugl.id);
    }

    public Map<GroupVO, Integer> countGroupUsers(final SystemReportQuery query, SubReportsHandler.PeriodLimit periodLimit) {
        Set<BasicGroupVO> vos = query.getGroups();
        Set<Group> groups = groupsHandler.flattenVOs(vos, true);

        QUser user = QUser.user;

        // The left join to the user makes user.id available, so users can be counted for each
        // group.
        DBQuery baseQuery = (DBQuery) getBaseMemberQuery(groups, getPeriodLimit(query, periodLimit), SubReportsHandlerImpl.QueryType.DBQUERY).leftJoin(ugl.user(), user);

        // Only member and broker groups are counted; flattened groups of any other nature get 0
        // below.
        baseQuery = (DBQuery) baseQuery.where(ugl.group().nature.in(BasicGroupNature.MEMBER_GROUP, BasicGroupNature.BROKER_GROUP));

        // Groups by group id and maps each id to its user count, for example {10→3}.
        Map<Long, Long> counts = ((DBQuery) baseQuery.groupBy(ugl.group().id)).map(ugl.group().id, user.id.count());

        Map<GroupVO, Integer> result = new LinkedHashMap<GroupVO, Integer>();
        // Walks every flattened group, not only those that have rows, so a group with no match
        // still gets an entry. For example, groups {10, 11} with counts {10→3} give {10→3, 11→0},
        // in the set's iteration order.
        for (Group group : groups) {
            GroupVO vo = new GroupVO(group.getId());
            Long count = counts.get(group.getId());
            result.put(vo, count == null ? 0 : count.intValue());
        }
        return result;
    }

    public int countRemovedUsers(final SystemReportQuery query, SubReportsHandler.PeriodLimit periodLimit) {
        Set<BasicGroupVO> vos = query.getGroups();
        Set<Group> groups = groupsHandler.flattenVOs(vos, true);
        // A single date from the period limit serves both the membership query and the status-log
        // subquery.
        Date date = conversionHandler.toDate(getPeriodLimit(query, periodLimit));

        QUserStatusLog userStatusLog = QUserStatusLog.userStatusLog;
        // Correlated subquery: a status log for the same user as the membership row, starting
        // before the date, with status REMOVED or PURGED.
        DBQuery removedUsersQuery = (DBQuery) subQuery(userStatusLog).where(userStatusLog.user().eq((Expression) QUserGroupLog.userGroupLog.user()._super), userStatusLog.startDate.lt(date), userStatusLog.status.in(UserStatus.REMOVED, UserStatus.PURGED));

        DBQuery baseQuery = getBaseMemberQuery(groups, false, date, SubReportsHandlerImpl.QueryType.DBQUERY);
        // Keeps only membership rows whose user has such a status log.
        baseQuery = (DBQuery) baseQuery.where(removedUsersQuery.exists());

        return baseQuery.count(ugl.id);
    }

    @Override
    public List<ReportSection> data(SystemReportQuery query) {
        if (query.isUserGroupInfo()) {
            return Collections.singletonList(new ReportSection(SystemKeys.Reports.SYSTEM_USER_GROUP_INFORMATION, true, getUserGroupData(query)));
        }
        // Returns null, not an empty list, when user group information is not requested.
        return null;
    }

    @Override
    public int order() {
        return 1;
    }

    /**
     * Rows are added in a fixed order: enabled users, removed users, then one row per group.
     */
    private List<FirstAndLastData> getUserGroupData(SystemReportQuery query) {
        List<FirstAndLastData> ret = new ArrayList<FirstAndLastData>();

        FirstAndLastData usersData = new FirstAndLastData();
        usersData.setLabel(message(SystemKeys.Reports.SYSTEM_NUMBER_OF_ENABLED_USERS));
        usersData.setFirst(countActiveUsers(query, SubReportsHandler.PeriodLimit.BEGIN));
        usersData.setLast(countActiveUsers(query, SubReportsHandler.PeriodLimit.END));
        ret.add(usersData);

        usersData = new FirstAndLastData();
        usersData.setLabel(message(SystemKeys.Reports.SYSTEM_NUMBER_OF_REMOVED_USERS));
        usersData.setFirst(countRemovedUsers(query, SubReportsHandler.PeriodLimit.BEGIN));
        usersData.setLast(countRemovedUsers(query, SubReportsHandler.PeriodLimit.END));
        ret.add(usersData);

        Map<GroupVO, Integer> usersGroupFirst = countGroupUsers(query, SubReportsHandler.PeriodLimit.BEGIN);
        Map<GroupVO, Integer> usersGroupLast = countGroupUsers(query, SubReportsHandler.PeriodLimit.END);
        // Per-group rows are added only if the BEGIN map has entries.
        if (CollectionHelper.isNotEmpty(usersGroupFirst)) {
            for (Map.Entry<GroupVO, Integer> entry : usersGroupFirst.entrySet()) {
                GroupVO groupVO = entry.getKey();
                Integer first = entry.getValue();

                FirstAndLastData data = new FirstAndLastData();
                // Each group is loaded so that its translated name can go into the row label.
                BasicGroup group = groupService.find(groupVO.getId());
                data.setLabel(message(SystemKeys.Reports.SYSTEM_NUMBER_OF_USERS, getTranslatedName(group)));
                data.setFirst(first);
                // Last is looked up with the same GroupVO key; if the END map has no equal key,
                // last is null.
                data.setLast(usersGroupLast.get(groupVO));
                ret.add(data);
            }
        }
        return ret;
    }

}
