/*
 * Builds the references section of the system report by counting reference records per level at
 * the start and at the end of the report period. countReferences takes one limit date and counts
 * references whose validity period contains that date and whose receiving user belonged to one of
 * the selected groups at that moment. getReferenceData calls countReferences twice, once for each
 * limit, and merges the two maps into rows plus a total row. data returns the section only when
 * the query asks for references. order places this handler among the sub-report handlers that
 * ReportServiceImpl sorts.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QReferenceHistory;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.impl.users.GeneralReferenceServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation class for {@link ReferenceSubReportsTestableHandler}
 */
@Component
public class ReferenceSubReportsHandlerImpl extends SubReportsHandlerImpl implements ReferenceSubReportsTestableHandler {

    /**
     * Supplies the list of active reference levels; only these levels get entries in the counts.
     */
    @Autowired
    private GeneralReferenceServiceLocal generalReferenceService;

    /**
     * The result is an EnumMap keyed by the active levels. It is zero-filled first, so a level
     * with no matching rows still maps to 0 and is not absent.
     */
    public Map<ReferenceLevel, Integer> countReferences(SystemReportQuery query, SubReportsHandler.PeriodLimit limit) {
        Set<? extends Group> groups = groupsHandler.flattenVOs(query.getGroups(), true);
        Date periodLimitAsDate = getPeriodLimitAsDate(query, limit);

        final List<ReferenceLevel> referenceLevels = generalReferenceService.getReferenceLevels();
        final EnumMap<ReferenceLevel, Integer> ret = new EnumMap<ReferenceLevel, Integer>(ReferenceLevel.class);
        referenceLevels.forEach(e -> ret.put(e, 0));
        QReferenceHistory ref = QReferenceHistory.referenceHistory;
        // A reference counts when its period begin is at or before the limit date and its end is
        // null or after it. Rows are grouped by level and counted by id. For example, a reference
        // running from before the limit with no end, sent to a user in a selected group, adds 1 to
        // its level.
        from(ref).where(getGroupHistorySubQueryClause(ref.to(), groups, periodLimitAsDate, false), ref.period().begin.loe(periodLimitAsDate), ref.period().end.isNull().or(ref.period().end.gt(periodLimitAsDate))).groupBy(ref.level).map(ref.level, ref.id.count()).forEach((level, count) -> {
            // Skip the level when it's not on the active levels
            if (count != null && referenceLevels.contains(level)) {
                ret.put(level, count.intValue());
            }
        });
        return ret;
    }

    @Override
    public List<ReportSection> data(SystemReportQuery query) {
        // When references are not requested this returns null. The caller passes each handler's
        // result through CollectionHelper.isNotEmpty before adding it.
        if (query.isReferences()) {
            // Return the data for references
            return Collections.singletonList(new ReportSection(SystemKeys.Reports.SYSTEM_REFERENCES, true, getReferenceData(query)));
        }
        return null;
    }

    @Override
    public int order() {
        // ReportServiceImpl.initialize sorts the handlers ascending by this value.
        return 3;
    }

    /**
     * Builds an EXISTS subquery over the user group log. It requires that the user was in one of
     * the groups, with a start date strictly before the limit and an end date that is null or
     * after it.
     */
    private BooleanExpression getGroupHistorySubQueryClause(QUser qUser, Set<? extends Group> groups, Date periodLimitAsDate, boolean referenceType) {
        QUserGroupLog qGroupHistory = QUserGroupLog.userGroupLog;
        DBQuery innerQuery = subQuery(qGroupHistory).where(qGroupHistory.user().eq(qUser), qGroupHistory.group().in(groups), qGroupHistory.startDate.before(periodLimitAsDate), qGroupHistory.endDate.isNull().or(qGroupHistory.endDate.after(periodLimitAsDate)));
        return innerQuery.exists();
    }

    /**
     * Gives one row per level with the begin count as first and the end count as last, then a
     * total row. For example, begin {A:2, B:3} and end {A:4, B:1} give rows A 2/4 and B 3/1,
     * followed by total 5/5.
     */
    private List<FirstAndLastData> getReferenceData(SystemReportQuery query) {
        List<FirstAndLastData> ret = new ArrayList<FirstAndLastData>();
        Map<ReferenceLevel, Integer> begin = countReferences(query, SubReportsHandler.PeriodLimit.BEGIN);
        Map<ReferenceLevel, Integer> end = countReferences(query, SubReportsHandler.PeriodLimit.END);
        Long first = 0L;
        Long last = 0L;

        if (CollectionHelper.isNotEmpty(begin)) {
            for (Map.Entry<ReferenceLevel, Integer> entry : begin.entrySet()) {
                final ReferenceLevel level = entry.getKey();
                final FirstAndLastData current = new FirstAndLastData();
                current.setLabel(message(level.getMessageKey()));

                final Integer beginValue = entry.getValue();
                current.setFirst(beginValue);

                // The end count is looked up by the same level key taken from the begin map.
                final Integer endValue = end.get(level);
                current.setLast(endValue);

                ret.add(current);

                // Add the totals
                first += beginValue;
                // The totals are accumulated as Long values across all levels.
                last += endValue;
            }
        }
        // The total row is always appended, even when begin is empty, in which case it holds 0 and
        // 0.
        final FirstAndLastData current = new FirstAndLastData();
        current.setLabel(message(SystemKeys.Reports.SYSTEM_REFERENCES_TOTAL));
        current.setFirst(first);
        current.setLast(last);
        ret.add(current);
        return ret;
    }

}
