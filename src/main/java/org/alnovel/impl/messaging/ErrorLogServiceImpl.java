/*
 * Stores, searches and prunes error log entries, and turns failed database upgrade history entries
 * into error logs. Each new entry is stamped with the current time, persisted, and then reported
 * to administrators through the notification handler. Reads use the network-scoped queries when
 * the session has a network and the raw entity manager otherwise. In that second case the query is
 * narrowed by the admin group's managed networks and the requested network filters. remove only
 * sets a removed flag, while deleteOldErrorLogs physically deletes entries beyond the configured
 * maximum count.
 */
package org.alnovel.impl.messaging;

import java.util.Date;
import java.util.Set;

import org.alnovel.entities.QDatabaseHistoryLog;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.messaging.ErrorLog;
import org.alnovel.entities.messaging.QErrorLog;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.ErrorLogType;
import org.alnovel.model.messaging.errorlogs.ErrorLogDetailedVO;
import org.alnovel.model.messaging.errorlogs.ErrorLogQuery;
import org.alnovel.model.messaging.errorlogs.ErrorLogSearchData;
import org.alnovel.model.messaging.errorlogs.ErrorLogVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ErrorLogServiceImpl extends BaseServiceImpl implements ErrorLogServiceLocal, ApplicationUpgradeInitializationListener {

    private static String DATABASE_UPGRADE_VERSION = "DATABASE UPGRADE v";

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private NetworkServiceLocal networkService;

    @Override
    public Integer countErrors(final Date date) {
        // Only the period's begin is set, so this counts non-removed entries dated from the given
        // date on; setCountOnly lets search return just the total.
        final ErrorLogQuery query = new ErrorLogQuery();
        final DatePeriodDTO period = new DatePeriodDTO();
        period.setBegin(toDateTime(date));
        query.setDate(period);
        query.setRemoved(false);
        query.setCountOnly();
        return search(query).getTotalCount();
    }

    @Override
    public Long create(final ErrorLogType type, final String method, final String stackTrace) {
        // Used for typed entries such as background tasks; parameters, channel, user and remote
        // address are all left null.
        return doCreate(type, method, null, stackTrace, null, null, null);
    }

    @Override
    public Long create(final String method, final String parameters, final String stackTrace, final Channel channel, final BasicUser loggedUser) {
        // Service errors are always typed SERVICE and also record the current remote address.
        return doCreate(ErrorLogType.SERVICE, method, parameters, stackTrace, channel, loggedUser, getRemoteAddress());
    }

    @Override
    public long deleteOldErrorLogs() {
        final QErrorLog errorLog = QErrorLog.errorLog;
        final Integer maxLogEntries = configurationHandler.getGlobalDefault().getMaxLogEntries();
        // A null or zero maximum turns pruning off.
        if (maxLogEntries == null || maxLogEntries == 0) {
            return 0L;
        }
        // Finds the date of the entry at position maxLogEntries counted from the newest: with a
        // maximum of 1000, the offset is 999, which gives the 1000th newest date. With fewer
        // entries than that, there is no result and nothing is deleted.
        final Date date = from(errorLog).orderBy(errorLog.date.desc()).limit(maxLogEntries).offset(maxLogEntries - 1)
                .singleResult(errorLog.date);
        if (date == null) {
            return 0L;
        }
        // lt keeps every entry sharing the cutoff date, so ties at the cutoff can leave slightly
        // more than the maximum in place.
        return entityManagerHandler.delete(errorLog).where(errorLog.date.lt(date)).execute();
    }

    public ErrorLogSearchData getSearchData() throws FrameworkException {
        final ErrorLogSearchData data = new ErrorLogSearchData();
        data.setNetworks(networkService.getManagedNetworks());
        data.setQuery(QueryHelper.newQuery(ErrorLogQuery.class));
        return data;
    }

    public ErrorLogDetailedVO load(final Long id) throws EntityNotFoundException {
        // Chooses the lookup the same way search chooses its query: network-scoped find when the
        // session has a network, the raw entity manager otherwise.
        final ErrorLog errorLog = getSessionData().getNetwork() != null ? find(ErrorLog.class, id)
                : rawEntityManagerHandler.find(ErrorLog.class, id);
        return conversionHandler.convert(ErrorLogDetailedVO.class, errorLog);
    }

    @Override
    public void onApplicationUpgradeInitialization() {
        final QDatabaseHistoryLog databaseHistoryLog = QDatabaseHistoryLog.databaseHistoryLog;
        // Selects history entries that have an error and whose logGenerated flag is null or false.
        // Setting the flag to true after creating the log keeps a later run from logging the same
        // error again.
        processBatch(from(databaseHistoryLog).where(databaseHistoryLog.error
                .isNotNull().and(databaseHistoryLog.logGenerated.isNull().or(databaseHistoryLog.logGenerated.isFalse())))
                .iterate(databaseHistoryLog), log -> {
                    // Goes through the service overload, so the entry is typed SERVICE with the
                    // upgrade prefix plus the database version as its method, and the remote
                    // address comes from getRemoteAddress.
                    create(DATABASE_UPGRADE_VERSION + log.getDatabaseVersion(), null, log.getError(), null, null);
                    log.setLogGenerated(true);
                });
    }

    public void remove(final Long id) {
        final ErrorLog errorLog = find(ErrorLog.class, id);
        // Soft delete: the entry stays stored and still matches searches unless the removed filter
        // excludes it.
        errorLog.setRemoved(true);
    }

    public void removeAll(final Set<Long> ids) {
        for (final Long id : ids) {
            remove(id);
        }
    }

    public Page<ErrorLogVO> search(final ErrorLogQuery params) {
        final QErrorLog errorLog = QErrorLog.errorLog;
        final DBQuery query;
        final SessionData sessionData = getSessionData();
        if (sessionData.getNetwork() != null) {
            query = from(errorLog);
        } else {
            query = rawEntityManagerHandler.from(errorLog);
            // Multi-network admins in global mode see only entries of the networks their admin
            // group manages.
            if (sessionData.isMultiNetworkAdminInGlobalMode()) {
                AdminGroup group = (AdminGroup) getLoggedUser().getGroup();
                query.where(errorLog.network().in(group.getManagedNetworks()));
            }
            if (QueryHelper.useParameter(params.getNetwork())) {
                query.where(errorLog.network().eq(conversionHandler.convert(Network.class, params.getNetwork())));
            }
            // onlyGlobal is honored only for global admins and limits results to entries with no
            // network.
            if (Boolean.TRUE.equals(params.getOnlyGlobal()) && sessionData.isGlobalAdmin()) {
                query.where(errorLog.network().isNull());
            }
        }
        if (QueryHelper.useParameter(params.getLoggedUser())) {
            query.where(errorLog.loggedUser().eq(conversionHandler.convert(User.class, params.getLoggedUser())));
        }
        if (QueryHelper.useParameter(params.getDate())) {
            query.where(errorLog.date.period(conversionHandler.convert(DatePeriod.class, params.getDate())));
        }
        if (QueryHelper.useParameter(params.getRemoved())) {
            query.where(errorLog.removed.eq(params.getRemoved()));
        }
        if (QueryHelper.useParameter(params.getRemoteAddress())) {
            query.where(errorLog.remoteAddress.eq(params.getRemoteAddress()));
        }
        if (QueryHelper.useParameter(params.getCustomBackgroundTask())) {
            // Matches only background task entries whose method holds the custom task's id as
            // text.
            query.where(errorLog.method.eq(params.getCustomBackgroundTask().getId().toString()),
                    errorLog.type.eq(ErrorLogType.BACKGROUND_TASK));
        }
        // Newest first; page then applies the paging values carried in params.
        query.orderBy(errorLog.date.desc());
        return query.page(ErrorLogVO.class, params, errorLog);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the network path of error logs so the network-scoped queries above can filter
        // by it.
        registry.register(QErrorLog.errorLog.network());
    }

    private Long doCreate(final ErrorLogType type, final String method, final String parameters, final String stackTrace,
            final Channel channel, final BasicUser loggedUser, final String remoteAddress) {
        final ErrorLog errorLog = new ErrorLog();
        errorLog.setDate(new Date());
        errorLog.setLoggedUser(loggedUser);
        errorLog.setChannel(channel);
        errorLog.setStackTrace(stackTrace);
        errorLog.setMethod(method);
        errorLog.setParameters(parameters);
        errorLog.setRemoteAddress(remoteAddress);
        errorLog.setType(type);
        persist(errorLog);
        // Every entry created through either create overload, upgrade errors included, triggers
        // this admin notification.
        notificationHandler.admin().applicationError(errorLog);
        return errorLog.getId();
    }
}
