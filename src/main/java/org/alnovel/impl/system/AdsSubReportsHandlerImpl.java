/*
 * Builds the advertisement section of the system report from the ad history log, evaluated at the
 * query period's begin and end. For each limit it counts distinct active owners with a visible,
 * published ad, and it counts ads per status. Both counts keep only owners whose group at the
 * limit date is among the query's groups, using a correlated group-history subquery. getAdsData
 * pairs the two limits into FirstAndLastData rows, and data returns them as one section only when
 * the query asks for ads.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanExpression;

import org.alnovel.entities.marketplace.QAdHistoryLog;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.springframework.stereotype.Component;

/**
 * Advertisements sub reports
 */
@Component
public class AdsSubReportsHandlerImpl extends SubReportsHandlerImpl implements AdsSubReportsTestableHandler {

    /**
     * A history entry qualifies when the owner's status is ACTIVE, the ad was created on or before
     * the date and not deleted by then, its publication period covers the date, the owner's group
     * matches at that time, and the ad is neither hidden nor removed from its owner.
     */
    public int countActiveUsersWithAds(final SystemReportQuery query, final PeriodLimit limit) {
        Set<Group> groups = groupsHandler.flattenVOs(query.getGroups(), true);

        DateTime dateTime = getPeriodLimit(query, limit);
        Date date = toDate(dateTime);

        QAdHistoryLog t = QAdHistoryLog.adHistoryLog;
        // The history entry must span the date: startDate strictly before it, and endDate null or
        // strictly after it, so an entry that starts exactly at the date is not counted.
        Long qty = from(t)
                .where(t.ad().owner().status.eq(UserStatus.ACTIVE),
                        t.ad().creationDate.loe(date),
                        t.ad().deletedDate.isNull().or(t.ad().deletedDate.gt(date)),
                        getGroupHistorySubQueryClause(t.ad().owner(), groups, dateTime),
                        // Advertisement should be under advertisement period
                        t.publicationPeriod().begin.loe(date),
                        t.publicationPeriod().end.gt(date),
                        // Advertisement history entry must be under one log entry
                        t.startDate.before(date),
                        t.endDate.isNull().or(t.endDate.after(date)),
                        // Advertisement must not be hidden
                        t.hidden.eq(false),
                        // Advertisement must not be disabled
                        t.removedFromOwner.eq(false))
                .singleResult(t.ad().owner().countDistinct());
        // A null aggregate result is reported as 0.
        return qty == null ? 0 : qty.intValue();
    }

    public Map<AdStatus, Integer> countAds(final SystemReportQuery query, final PeriodLimit limit) {
        Set<Group> groups = groupsHandler.flattenVOs(query.getGroups(), true);

        DateTime dateTime = getPeriodLimit(query, limit);
        Date date = toDate(dateTime);

        final QAdHistoryLog qHistory = QAdHistoryLog.adHistoryLog;
        // A LinkedHashMap keeps the AdStatus declaration order, which getAdsData uses as the row
        // order.
        final Map<AdStatus, Integer> qtys = new LinkedHashMap<AdStatus, Integer>();
        for (AdStatus status : AdStatus.values()) {
            if (status == AdStatus.DRAFT || status == AdStatus.PENDING) {
                // Draft and pending ads are always counted as 0
                qtys.put(status, 0);
                continue;
            }

            // Base criteria
            DBQuery<?> qtyQuery = from(qHistory).where(
                    // Ad must be under ad post date
                    qHistory.ad().creationDate.loe(date),
                    // Ad must not be removed
                    qHistory.ad().deletedDate.isNull().or(qHistory.ad().deletedDate.gt(date)),
                    // Ad owner must be in the group
                    getGroupHistorySubQueryClause(qHistory.ad().owner(), groups, dateTime),
                    // History entry must be under one log entry
                    qHistory.startDate.before(date),
                    qHistory.endDate.isNull().or(qHistory.endDate.after(date)));

            // Add further criteria based on the specified status
            switch (status) {
                case ACTIVE:
                    // Same publication and visibility rules as countActiveUsersWithAds, but this
                    // counts ads rather than owners and does not require an active owner.
                    qtyQuery.where(
                            // Advertisement should be under advertisement period
                            qHistory.publicationPeriod().begin.loe(date),
                            qHistory.publicationPeriod().end.gt(date),
                            // Advertisement must not be hidden
                            qHistory.hidden.eq(false),
                            // Advertisement must not be disabled
                            qHistory.removedFromOwner.eq(false));
                    break;
                case EXPIRED:
                    // An end at or before the date is expired, the exact complement of ACTIVE's
                    // end after the date, so no ad falls in both.
                    qtyQuery.where(
                            // Advertisement should be expired
                            qHistory.publicationPeriod().end.loe(date),
                            // Advertisement must not be hidden
                            qHistory.hidden.eq(false),
                            // Advertisement must not be disabled
                            qHistory.removedFromOwner.eq(false));
                    break;
                case DISABLED:
                    // Removal alone decides DISABLED, whatever the period or hidden flag, and
                    // HIDDEN excludes removed ads, so an ad that is both hidden and removed is
                    // counted only as DISABLED.
                    qtyQuery.where(qHistory.removedFromOwner.eq(true));
                    break;
                case HIDDEN:
                    qtyQuery.where(qHistory.hidden.eq(true), qHistory.removedFromOwner.eq(false));
                    break;
                case SCHEDULED:
                    // A begin after the date means the publication has not started yet.
                    qtyQuery.where(
                            // Advertisement should be under advertisement period
                            qHistory.publicationPeriod().begin.gt(date),
                            // Advertisement must not be hidden
                            qHistory.hidden.eq(false),
                            // Advertisement must not be disabled
                            qHistory.removedFromOwner.eq(false));
                    break;
            }

            // Counts distinct ads, so several matching history rows for one ad count once.
            Long qty = qtyQuery.singleResult(qHistory.ad().countDistinct());
            qtys.put(status, qty == null ? 0 : qty.intValue());
        }
        return qtys;
    }

    @Override
    public List<ReportSection> data(final SystemReportQuery query) {
        if (query.isAds()) {
            // The section is returned only when ads are requested; otherwise the result is null
            // rather than an empty list.
            return Collections.singletonList(new ReportSection(SystemKeys.Reports.SYSTEM_AD_INFORMATION, true, getAdsData(query)));
        } else {
            return null;
        }
    }

    @Override
    public int order() {
        return 2;
    }

    /**
     * Runs countActiveUsersWithAds and countAds once per limit and merges the results into rows:
     * first the active-users row, then one row per status.
     */
    private List<FirstAndLastData> getAdsData(final SystemReportQuery query) {
        List<FirstAndLastData> datas = new ArrayList<FirstAndLastData>();

        FirstAndLastData activeUsersData = new FirstAndLastData();
        activeUsersData.setLabel(message(SystemKeys.Reports.SYSTEM_AD_INFORMATION_ACTIVE_USERS_WITH_ADS));
        activeUsersData.setFirst(countActiveUsersWithAds(query, PeriodLimit.BEGIN));
        activeUsersData.setLast(countActiveUsersWithAds(query, PeriodLimit.END));

        datas.add(activeUsersData);

        Map<AdStatus, Integer> adsFirst = countAds(query, PeriodLimit.BEGIN);
        Map<AdStatus, Integer> adsLast = countAds(query, PeriodLimit.END);
        if (CollectionHelper.isNotEmpty(adsFirst)) {
            for (Map.Entry<AdStatus, Integer> elementFirst : adsFirst.entrySet()) {
                AdStatus status = elementFirst.getKey();
                FirstAndLastData elementData = new FirstAndLastData();
                elementData.setLabel(message(AdStatus.resolverForReport().resolveKey(status)));
                elementData.setFirst(elementFirst.getValue());
                // Both maps are filled by the same loop over AdStatus, so the end value is looked
                // up by the same status key as the begin value.
                elementData.setLast(adsLast.get(status));
                datas.add(elementData);
            }
        }

        return datas;
    }

    /**
     * Return a condition clause to check if the group of the given <code>member</code> at the given
     * <code>dateTime</code> is contained in the given <code>groups</code>
     */
    private BooleanExpression getGroupHistorySubQueryClause(final QUser member, final Set<? extends Group> groups, final DateTime dateTime) {
        QUserGroupLog hentry = QUserGroupLog.userGroupLog;
        // The base member query for the groups at dateTime becomes an EXISTS clause, correlated to
        // the outer ad owner through the group log's user.
        DBQuery<?> subQuery = getBaseMemberQuery(groups, dateTime, QueryType.DBSUBQUERY);

        return subQuery.where(hentry.user().eq(member)).exists();
    }

}
