/*
 * Builds QueryDSL queries over user group membership logs that sub-report handlers use to find the
 * members of a set of groups at one point in time. Both overloads of getBaseMemberQuery share the
 * static ugl path, so every query they build has the same root alias. The Date overload holds the
 * filtering logic. The DateTime overload converts its time point and always asks for removed and
 * purged users to be dropped. The period helpers read the begin or end of a report query's period,
 * either as DateTime or converted to Date.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Expression;

import java.util.Date;
import java.util.Set;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.users.QUserStatusLog;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.DateTime;

/**
 * Base class for sub reports
 */
abstract class SubReportsHandlerImpl extends BaseNetworkedHandlerImpl implements SubReportsHandler {
    
    /**
     * Shared QueryDSL root for the membership log; the status-log subquery below correlates on
     * this same alias, so both must refer to one instance.
     */
    protected static final QUserGroupLog ugl = QUserGroupLog.userGroupLog;

    /**
     * Chooses how the member query is started: as a subquery meant to be embedded in an outer
     * query, or as a standalone query.
     */
    protected enum QueryType {
        
        DBQUERY,
        DBSUBQUERY
        
    }

    protected DBQuery<?> getBaseMemberQuery(Set<? extends Group> groups, boolean pathValues, Date timePoint, QueryType queryType) throws IllegalArgumentException {
        // A null time point has no meaning for the date comparisons below, so it is rejected
        // before any query is built.
        if (timePoint == null) {
            throw new IllegalArgumentException("Invalid time point");
        }
        DBQuery<?> query;
        if (queryType == QueryType.DBSUBQUERY) {
            query = subQuery(ugl);
        } else {
            query = from(ugl);
        }
        // A membership counts when its group is in the set, it started strictly before the time
        // point and it has no end or ends after it; a log that starts exactly at the time point is
        // not matched.
        query
        .where(ugl.group().in(groups))
        .where(ugl.startDate.before(timePoint))
        .where(ugl.endDate.isNull().or(ugl.endDate.after(timePoint)));
        if (pathValues) {
            // Exclude removed or purged users
            QUserStatusLog sl = QUserStatusLog.userStatusLog;
            // The subquery is correlated to the outer log's user, so a member drops out if any
            // REMOVED or PURGED status for them starts at or after the time point.
            query.where(subQuery(sl).where(sl.user().eq((Expression) ugl.user()._super)).where(sl.status.in(UserStatus.REMOVED, UserStatus.PURGED)).where(sl.startDate.goe(timePoint)).notExists());
        }

        return query;
    }
    
    protected DBQuery<?> getBaseMemberQuery(Set<? extends Group> groups, DateTime timePoint, QueryType queryType) throws IllegalArgumentException {
        // Converts through conversionHandler and always passes pathValues as true, so callers of
        // this overload never see removed or purged users.
        return getBaseMemberQuery(groups, true, conversionHandler.toDate(timePoint), queryType);
    }

    protected DateTime getPeriodLimit(SystemReportQuery query, PeriodLimit periodLimit) {
        // Any value other than BEGIN selects the period end.
        return periodLimit == PeriodLimit.BEGIN ? query.getPeriod().getPeriod().getBegin() : query.getPeriod().getPeriod().getEnd();
    }
    
    protected Date getPeriodLimitAsDate(SystemReportQuery query, PeriodLimit periodLimit) {
        // Same selection as getPeriodLimit, but the chosen DateTime is converted to Date for use
        // in Date-based predicates.
        return toDate(periodLimit == PeriodLimit.BEGIN ? query.getPeriod().getPeriod().getBegin() : query.getPeriod().getPeriod().getEnd());
    }

}
