/*
 * Implements PostgreSQL-specific native data access: account balance maintenance, large object
 * storage, background task queueing, set-based inserts of messages, mailings, fee logs and bulk
 * action users, loading of user accounts, advisory locks and maintenance queries. Most methods run
 * plain SQL or cy_ database functions through the inherited jdbcTemplate. Others build Querydsl
 * SQL queries and run them inside a ConnectionCallback on a connection supplied by the template.
 * Each large object method goes through getLargeObjectManager, which rejects auto-commit
 * connections, and checked IOExceptions are kept in a holder so they can be rethrown after the
 * callback returns. The set-based methods first build a SELECT and then pass it to
 * insert(...).select(...), so one statement inserts a row per matched user or transfer and returns
 * the affected row count.
 */
package org.alnovel.impl.sql.postgresql;

import com.google.common.collect.Lists;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.SubQueryExpression;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.EclipseLinkTemplates;
import com.querydsl.jpa.JPQLTemplates;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.RelationalPathBase;
import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.dml.SQLInsertClause;
import com.querydsl.sql.dml.SQLUpdateClause;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.entities.messaging.MailingList;
import org.alnovel.impl.sql.postgresql.querytypes.SMailings;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.AlnovelVersion;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.messaging.OutgoingMessage;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.entities.utils.queryextensions.CustomOperator;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.banking.ArchiveAccountFeeLogBackgroundTask;
import org.alnovel.impl.banking.ArchiveBulkActionBackgroundTask;
import org.alnovel.impl.banking.NativeAccountStatus;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.messaging.EntityNotificationProcessingBackgroundTask;
import org.alnovel.impl.search.IndexEntitiesBackgroundTask;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateParams;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.sql.BaseNativeQueryHandlerImpl;
import org.alnovel.impl.sql.CountConnectedUsersParams;
import org.alnovel.impl.sql.DatabaseVacuumInformation;
import org.alnovel.impl.sql.InconsistentBalance;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.sql.postgresql.querydsl.QuerydslConfiguration;
import org.alnovel.impl.sql.postgresql.querytypes.SAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SAds;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;
import org.alnovel.impl.sql.postgresql.querytypes.SBulkActionsUsers;
import org.alnovel.impl.sql.postgresql.querytypes.SGroups;
import org.alnovel.impl.sql.postgresql.querytypes.SInstallments;
import org.alnovel.impl.sql.postgresql.querytypes.SMessages;
import org.alnovel.impl.sql.postgresql.querytypes.SPendingUserAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SProductsAccountFees;
import org.alnovel.impl.sql.postgresql.querytypes.SRecords;
import org.alnovel.impl.sql.postgresql.querytypes.SStoredFiles;
import org.alnovel.impl.sql.postgresql.querytypes.STransactions;
import org.alnovel.impl.sql.postgresql.querytypes.STransferStatusLogs;
import org.alnovel.impl.sql.postgresql.querytypes.STransfers;
import org.alnovel.impl.sql.postgresql.querytypes.STransfersTransferStatusFlows;
import org.alnovel.impl.sql.postgresql.querytypes.SUserAccountFeeLogs;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.system.ExcludeFromProfilingContext;
import org.alnovel.impl.system.ProfilingServiceLocal;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.UserProductsQueryResult;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.impl.utils.tasks.BaseBackgroundTaskScheduling;
import org.alnovel.impl.utils.tasks.CustomBackgroundTaskScheduling;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.accountfees.AccountFeeLogStatus;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.messaging.messages.MessageDestination;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.users.bulkactions.BulkActionStatus;
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.postgresql.PGConnection;
import org.postgresql.largeobject.LargeObject;
import org.postgresql.largeobject.LargeObjectManager;
import org.postgresql.util.PSQLState;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Adds PostgreSQL SQL, database functions and the driver's large object API on top of the base
 * native handler; jdbcTemplate, namedJdbcTemplate and rawEntityManagerHandler are inherited.
 */
public class PostgresqlQueryHandlerImpl extends BaseNativeQueryHandlerImpl {
    /**
     * JPQL templates that render each custom query operator as a FUNCTION call to a cy_ database
     * function, so JPA queries can use balance, interval and hierarchy helpers; {n} stands for the
     * n-th operator argument.
     */
    public static class CustomTemplates extends EclipseLinkTemplates {
        /**
         * One shared instance serves every caller, because the constructor is private and only
         * registers templates.
         */
        private static final CustomTemplates INSTANCE = new CustomTemplates();

        public static CustomTemplates getInstance() {
            return INSTANCE;
        }

        private CustomTemplates() {
            // Example: ADD_DAYS on a date path and 3 renders as FUNCTION('cy_add_days', path, 3).
            // ACCOUNT_BALANCE1 and ACCOUNT_BALANCE2 map to the same function, with one or two
            // arguments.
            add(CustomOperator.UNIX_TIMESTAMP, "FUNCTION('cy_unix_timestamp', {0})");
            add(CustomOperator.ADD_INTERVAL, "FUNCTION('cy_add_interval', {0}, {1}, {2})");
            add(CustomOperator.ADD_DAYS, "FUNCTION('cy_add_days', {0}, {1})");
            add(CustomOperator.BALANCE_SUM, "FUNCTION('cy_balance_sum', {0}, {1}, {2}, {3}, {4})");
            add(CustomOperator.ACCOUNT_BALANCE1, "FUNCTION('cy_account_balance', {0})");
            add(CustomOperator.ACCOUNT_BALANCE2, "FUNCTION('cy_account_balance', {0}, {1})");
            add(CustomOperator.NAME_HIERARCHY, "FUNCTION('cy_name_hierarchy', {0}, {1}, {2}, {3})");
            add(CustomOperator.ORDER_HIERARCHY, "FUNCTION('cy_order_hierarchy', {0}, {1}, {2}, {3})");
        }
    }

    /**
     * Status row that also carries the account id read from the query, so getAccountStatuses can
     * match each returned row back to its Account.
     */
    protected static class NativeAccountStatusWithAccount extends NativeAccountStatus {
        private Long accountId;

        public Long getAccountId() {
            return accountId;
        }

        public void setAccountId(final Long accountId) {
            this.accountId = accountId;
        }
    }

    /**
     * Lets a LargeObject take part in try-with-resources. Close can be called more than once,
     * because the reference is cleared after the first close.
     */
    private class AutoCloseableWrapper implements AutoCloseable {
        private LargeObject lo;

        private AutoCloseableWrapper(final LargeObject lo) {
            this.lo = lo;
        }

        @Override
        public void close() throws SQLException {
            // A second close, or a wrapper built around null, does nothing.
            if (lo == null) {
                return;
            }
            lo.close();
            lo = null;
        }
    }

    /**
     * SQLSTATE that isConnectionError treats as a connection failure, in addition to the driver's
     * own connection error states.
     */
    private static final String CONNECTION_TERMINATING = "57P01";
    /**
     * SipHash-2-4 turns a lock key's text into the 64-bit number that PostgreSQL advisory locks
     * take; two keys with the same hash share one lock.
     */
    private static final HashFunction HASH = Hashing.sipHash24();
    /**
     * Built once in the static block. The insert skips a duplicate class name and context digest
     * and returns the new id, or no key when the row already exists.
     */
    private static final PreparedStatementCreatorFactory INSERT_BACKGROUND_TASK_EXECUTION_PS_FACTORY;
    /**
     * Built once in the static block. Upserts by address and returns the id of the row, whether it
     * was inserted or updated.
     */
    private static final PreparedStatementCreatorFactory INSERT_IP_GEOLOCATION_PS_FACTORY;
    static {
        // Methods of this class are left out of the profiling context.
        ProfilingServiceLocal.excludeMethodsFromProfilingContext(PostgresqlQueryHandlerImpl.class);

        // Seven placeholders, matched in order by the seven SQL types; submitted_at is always
        // written as null. The ON CONFLICT target needs a unique index on class_name and the
        // SHA-512 digest of context, and the retry in insertBackgroundTaskExecution deletes by the
        // same pair.
        INSERT_BACKGROUND_TASK_EXECUTION_PS_FACTORY = new PreparedStatementCreatorFactory("" //
                + " INSERT INTO background_task_executions" //
                + " (class_name, context, priority, display, submitted_at, scheduled_for, custom_id, fork_join_id)" //
                + " VALUES (?, ?, ?, ?, null, ?, ?, ?)" //
                + " ON CONFLICT (class_name, digest(context, 'sha512')) DO NOTHING" //
                + " RETURNING id", new int[] { Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.TIMESTAMP_WITH_TIMEZONE, Types.BIGINT, Types.BIGINT });
        // Key retrieval is limited to the id column, so the key holder yields a single Long.
        INSERT_BACKGROUND_TASK_EXECUTION_PS_FACTORY.setReturnGeneratedKeys(true);
        INSERT_BACKGROUND_TASK_EXECUTION_PS_FACTORY.setGeneratedKeysColumnNames("id");

        // Thirteen placeholders: the first seven feed the VALUES list and the last six repeat the
        // same data for the DO UPDATE branch, so callers must pass the values twice, in this
        // order.
        INSERT_IP_GEOLOCATION_PS_FACTORY = new PreparedStatementCreatorFactory("" //
                + " INSERT INTO ip_geolocations (address, expiration_date, country, region, city, latitude, longitude)" //
                + " VALUES (?, ?, ?, ?, ?, ?, ?)" //
                + " ON CONFLICT (address) DO UPDATE" //
                + " SET expiration_date = ?, country = ?, region = ?, city = ?, latitude = ?, longitude = ?" //
                + " RETURNING id", new int[] { Types.VARCHAR, Types.TIMESTAMP_WITH_TIMEZONE, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.NUMERIC,
                        Types.TIMESTAMP_WITH_TIMEZONE, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.NUMERIC });
        INSERT_IP_GEOLOCATION_PS_FACTORY.setReturnGeneratedKeys(true);
        INSERT_IP_GEOLOCATION_PS_FACTORY.setGeneratedKeysColumnNames("id");
    }

    /**
     * Starts a Querydsl SQL query on the given connection with the shared configuration, reading
     * from the given tables.
     */
    @SuppressWarnings("rawtypes")
    public static SQLQuery<?> from(final Connection con, final RelationalPathBase<?>... sources) {
        return query(con).from(sources);
    }

    /**
     * Query with no connection, used to build subqueries and union members that run later inside
     * another query.
     */
    @SuppressWarnings("rawtypes")
    public static SQLQuery<?> query() {
        return new SQLQuery(QuerydslConfiguration.get());
    }

    @SuppressWarnings("rawtypes")
    public static SQLQuery<?> query(final Connection con) {
        return new SQLQuery(con, QuerydslConfiguration.get());
    }

    /**
     * Builds a parenthesised list of placeholders for an IN clause or a function call. Example: 3
     * gives "?,?,?,", and removing the trailing comma leaves "(?,?,?)". Callers must bind exactly
     * len values.
     */
    private static String inParams(final int len) {
        String s = StringUtils.repeat("?,", len);
        s = StringUtils.removeEnd(s, ",");
        return "(" + s + ")";
    }

    /**
     * Lazily injected, like productService and conversionHandler, so each is resolved on first use
     * rather than when this bean is built.
     */
    @Autowired
    @Lazy
    private GroupsHandler groupsHandler;

    @Autowired
    @Lazy
    private ProductServiceLocal productService;

    @Autowired
    @Lazy
    private ConversionHandler conversionHandler;

    @Autowired
    private BeanHandler beanHandler;
    /**
     * Created by the first call to getSearchHandler and reused afterwards.
     */
    private PostgresqlSearchHandlerImpl _searchHandler;

    @Autowired
    private AlnovelProperties alnovelProperties;

    /**
     * Archives all accounts through a database function and returns the count it reports.
     */
    @Override
    public long archiveAccountBalances() {
        return jdbcTemplate.queryForObject("select cy_archive_account_balances()", Long.class);
    }

    /**
     * Sets each account with an id in [fromId, toId] to its status at the application archiving
     * date. Nothing changes while the application has no archiving date. Accounts already archived
     * at that date or later are skipped, so repeating a call over the same range updates nothing.
     * Returns the number of accounts updated.
     */
    @Override
    public long archiveAccountBalances(final long fromId, final long toId) {
        // The same as cy_archive_account_balances, restricted to the id range
        return jdbcTemplate.update(""
                + " update accounts a set archived_balance = s.balance, archived_reserved = s.reserved, archiving_date = ap.archiving_date"
                + " from application ap"
                + " cross join accounts x"
                + " cross join lateral cy_account_status_from_closing(x.id, ap.archiving_date) s"
                + " where ap.archiving_date is not null and a.id = x.id and x.id between ? and ?"
                + " and (a.archiving_date is null or a.archiving_date < ap.archiving_date)", fromId, toId);
    }

    @Override
    public long closeAccountBalances() {
        return jdbcTemplate.queryForObject("select cy_close_account_balances()", Long.class);
    }

    /**
     * Copies a large object into a new one, keeps the source and returns the new id. An
     * IOException cannot be thrown out of a ConnectionCallback, so it is stored in the holder and
     * rethrown after execute returns.
     */
    @Override
    public long copyLargeObject(final long objectId) throws IOException {
        final MutableObject m = new MutableObject();
        final Long l = jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            try {
                return copyLargeObject(con, objectId, false);
            } catch (final IOException e) {
                m.setValue(e);
                return null;
            }
        });
        // Rethrown here, outside the callback, so the caller gets the original IOException instead
        // of a null id.
        if (m.getValue() != null) {
            throw (IOException) m.getValue();
        }
        return l;
    }

    /**
     * Counts sessions per role. A session whose basic user differs from its user counts as
     * OPERATOR; otherwise the role follows the nature of the user's group. Roles left out of the
     * request are filtered out in SQL, and each basic role appears in the result, with 0 when it
     * has no session.
     */
    @Override
    public Map<Role, Integer> countConnectedUsers(final CountConnectedUsersParams params) {
        Set<Role> roles = params.getRoles();
        // An empty set means all basic roles. Non-basic roles are rejected because the CASE below
        // only yields OPERATOR, ADMIN, BROKER or MEMBER.
        if (CollectionHelper.isEmpty(roles)) {
            roles = EnumSet.noneOf(Role.class);
            CollectionHelper.addAll(roles, Role.basic());
        } else {
            if (roles.stream().anyMatch(role -> !role.isBasic())) {
                throw new IllegalArgumentException("Only basic roles are allowed");
            }
        }
        // Enum names are bound as named parameters rather than written into the SQL, and
        // namedJdbcTemplate binds them by name.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminNature", BasicGroupNature.ADMIN_GROUP.name());
        args.put("brokerNature", BasicGroupNature.BROKER_GROUP.name());
        args.put("memberNature", BasicGroupNature.MEMBER_GROUP.name());
        args.put("operatorRole", Role.OPERATOR.name());
        args.put("brokerRole", Role.BROKER.name());
        args.put("memberRole", Role.MEMBER.name());
        args.put("adminRole", Role.ADMIN.name());

        // The CASE tests the operator condition first, so an operator session counts as OPERATOR
        // whatever its group nature. "where true" lets each later filter be appended as " and
        // ...".
        String sql = "select case" //
                + "     when s.basic_user_id != s.user_id then :operatorRole" //
                + "     when g.subclass = :adminNature then :adminRole" //
                + "     when g.subclass = :brokerNature then :brokerRole" //
                + "     when g.subclass = :memberNature then :memberRole" //
                + " end as role, count(*) as count" //
                + " from sessions s" //
                + " inner join users u on s.user_id = u.id" //
                + " inner join groups g on u.user_group_id = g.id" //
                + " where true";

        if (!roles.contains(Role.ADMIN)) {
            sql += " and g.subclass <> :adminNature";
        }
        if (!roles.contains(Role.BROKER)) {
            sql += " and g.subclass <> :brokerNature";
        }
        if (!roles.contains(Role.MEMBER)) {
            sql += " and g.subclass <> :memberNature";
        }
        if (!roles.contains(Role.OPERATOR)) {
            // Leaving out operators keeps only sessions whose user is its own basic user.
            sql += " and s.basic_user_id = s.user_id";
        }

        // Global scope keeps users without a network. A network id restricts the count to that
        // network, and with neither, all networks are counted.
        if (params.isGlobal()) {
            sql += " and u.network_id is null";
        } else if (params.getNetworkId() != null) {
            sql += " and u.network_id = :networkId";
            args.put("networkId", params.getNetworkId());
        }
        if (CollectionHelper.isNotEmpty(params.getGroupIds())) {
            // namedJdbcTemplate expands a collection parameter into one placeholder per id.
            sql += " and u.user_group_id in (:groupIds)";
            args.put("groupIds", params.getGroupIds());
        }
        if (params.getBrokerId() != null) {
            // Only users brokered by the given broker
            sql += " and exists (";
            sql += "     select 1";
            sql += "     from users_brokers b";
            sql += "     where b.broker_id = :brokerId";
            sql += "     and b.user_id = u.id";
            sql += " )";
            args.put("brokerId", params.getBrokerId());
        }

        // Groups by the first select expression, the computed role.
        sql += " group by 1";

        final Map<Role, Integer> counts = new EnumMap<Role, Integer>(Role.class);
        // Each basic role starts at 0 so roles without sessions still appear; the rows from the
        // query then overwrite those entries.
        Stream.of(Role.basic()).forEach(role -> counts.put(role, 0));
        final RowCallbackHandler rch = rs -> counts.put(Role.valueOf(rs.getString("role")), rs.getInt("count"));
        namedJdbcTemplate.query(sql, args, rch);
        return counts;
    }

    /**
     * Counts users per configuration root URL, leaving out removed and purged users and counting
     * only member and broker groups, largest count first. COUNT yields a bigint, which is read
     * here as Long.
     */
    @Override
    public List<Pair<String, Long>> countUsersByUrl() {
        String sql = "SELECT c.root_url url, COUNT(u.id) users FROM users u"
                + " INNER JOIN groups g ON u.user_group_id = g.id"
                + " INNER JOIN configurations c ON g.configuration_id = c.id"
                + " WHERE u.status NOT IN (?, ?) AND g.subclass IN (?, ?)"
                + " GROUP BY 1"
                + " ORDER BY 2 DESC";
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, UserStatus.REMOVED.name(), UserStatus.PURGED.name(), BasicGroupNature.MEMBER_GROUP.name(), BasicGroupNature.BROKER_GROUP.name());
        return rows.stream()
                .map(row -> new Pair<String, Long>((String) row.get("url"), (Long) row.get("users")))
                .collect(Collectors.toList());
    }

    /**
     * Deletes the large object, then clears the oid of every stored file that referenced it, both
     * on the same connection. Needs a transaction, because getLargeObjectManager rejects
     * auto-commit.
     */
    @Override
    public void deleteLargeObject(final long objectId) {
        jdbcTemplate.execute((ConnectionCallback<Void>) con -> {
            final LargeObjectManager manager = getLargeObjectManager(con);
            manager.delete(objectId);

            // Wipe the stored file reference
            final SStoredFiles sf = SStoredFiles.storedFiles;
            update(con, sf).setNull(sf.oid).where(sf.oid.eq(objectId)).execute();

            return null;
        });
    }

    /**
     * With no ids, the database function checks all accounts. Otherwise the ids are sent to the
     * same function in batches of 50 BIGINT arguments. Example: 120 ids make three calls with 50,
     * 50 and 20 arguments, and the rows of all calls are concatenated.
     */
    @Override
    public List<InconsistentBalance> fixInconsistentAccountBalances(final List<Long> ids) {
        final BeanPropertyRowMapper<InconsistentBalance> mapper = new BeanPropertyRowMapper<>(InconsistentBalance.class);
        if (CollectionHelper.isEmpty(ids)) {
            return jdbcTemplate.query("select * from cy_fix_inconsistent_account_balances()", mapper);
        } else {
            final List<InconsistentBalance> balances = new ArrayList<>();

            // Split the request in batches of 50 ids
            final List<List<Long>> partitions = Lists.partition(ids, 50);
            for (final List<Long> partition : partitions) {
                // For a partition of 2 ids this is "select * from
                // cy_fix_inconsistent_account_balances(?,?) fix".
                final String sql = "select * from cy_fix_inconsistent_account_balances" + inParams(partition.size()) + " fix";
                final int[] types = new int[partition.size()];
                Arrays.fill(types, Types.BIGINT);
                balances.addAll(jdbcTemplate.query(sql, partition.toArray(), types, mapper));
            }
            return balances;
        }
    }

    /**
     * Builds one union with a select per date, each tagged with its 1-based position. Ordering by
     * that position returns the rows in the order of the dates list, which lets the row mapper
     * pick the date by rowNum. Example with d1 and d2: "select ?, cy_account_balance(?, ?) union
     * select ?, cy_account_balance(?, ?) order by 1", with parameters 1, accountId, d1, 2,
     * accountId, d2.
     */
    @Override
    public List<BalanceEntryVO> getAccountBalanceHistory(final Long accountId, final List<Date> dates) {
        String sql = dates.stream()
                .map(d -> "select ?, cy_account_balance(?, ?)")
                .collect(Collectors.joining(" union "));
        sql += " order by 1";
        // Three parameters per date, in placeholder order: position, account id, date. The
        // distinct positions also stop union from merging the rows of equal dates.
        final ArrayList<Object> params = new ArrayList<>(dates.size() * 3);
        final MutableInt idx = new MutableInt();
        dates.forEach(date -> {
            params.add(idx.incrementAndGet());
            params.add(accountId);
            params.add(date);
        });
        final RowMapper<BalanceEntryVO> rowMapper = (rs, rowNum) -> {
            // After ordering, rowNum equals the date's index in the list.
            final Date date = dates.get(rowNum);
            final BalanceEntryVO entry = new BalanceEntryVO();
            entry.setDate(conversionHandler.toDateTime(date));
            entry.setAmount(rs.getBigDecimal(2));
            return entry;
        };
        return jdbcTemplate.query(sql, rowMapper, params.toArray());
    }

    /**
     * Loads balance and reserved amounts for the given accounts in one query. Without a scheduling
     * date it uses the current status, which also supplies the cached flag and the dirty transfer
     * ids. With a date it uses the status computed from closings at that date and leaves those two
     * fields unset. Transient accounts map to a shared zero status.
     */
    @Override
    public Map<Account, NativeAccountStatus> getAccountStatuses(final Collection<Account> accounts, final Date schedulingDate) {
        // Return 0 status for transient accounts
        final NativeAccountStatus defaultStatus = new NativeAccountStatus(BigDecimal.ZERO, BigDecimal.ZERO);
        final RowMapper<NativeAccountStatusWithAccount> mapper = (rs, rowNum) -> {
            final NativeAccountStatusWithAccount status = new NativeAccountStatusWithAccount();
            status.setAccountId(rs.getLong("id"));
            status.setBalance(rs.getBigDecimal("balance"));
            status.setReserved(rs.getBigDecimal("reserved"));
            // Only the current-status query returns these columns; the closing-based query does
            // not.
            if (schedulingDate == null) {
                status.setCached(rs.getBoolean("cached"));
                Array array = rs.getArray("dirty_transfer_ids");
                // A null array becomes an empty one, so callers need no null check.
                status.setDirtyTransferIds(array == null ? ArrayUtils.EMPTY_LONG_OBJECT_ARRAY : (Long[]) array.getArray());
            }
            return status;
        };
        final List<Account> persistent = accounts.stream().filter(Account::isPersistent).collect(Collectors.toList());
        // There is nothing to query, so each account gets the zero status.
        if (persistent.isEmpty()) {
            // All are transient
            return accounts.stream().collect(Collectors.toMap(a -> a, a -> defaultStatus));
        }

        final List<NativeAccountStatusWithAccount> statuses;
        if (schedulingDate == null) {
            // Calls the function once per account through a lateral join; each id fills one
            // placeholder of the IN list.
            final String sql = " select a.id, st.* from accounts a inner join lateral cy_current_account_status(a.id) st on true where a.id in " + inParams(persistent.size());
            statuses = jdbcTemplate.query(sql, mapper, SimpleEntity.ids(persistent).toArray());
        } else {
            // The date fills the first placeholder, inside the function call, ahead of the IN list
            // ids.
            final ArrayList<Object> args = new ArrayList<Object>();
            args.add(new Timestamp(schedulingDate.getTime()));
            args.addAll(SimpleEntity.ids(persistent));
            final String sql = " select * from accounts a inner join lateral cy_account_status_from_closing(a.id, ?) st on true where a.id in " + inParams(persistent.size());
            statuses = jdbcTemplate.query(sql, mapper, args.toArray());
        }

        // Rows come back keyed by account id; this map turns each id back into the Account
        // instance the caller passed.
        final Map<Long, Account> accountsMap = persistent.stream().collect(Collectors.toMap(Account::getId, a -> a));
        final Map<Account, NativeAccountStatus> map = statuses.stream().collect(Collectors.toMap(s -> accountsMap.get(s.getAccountId()), s -> s));

        // Restore the transient accounts
        accounts.stream().filter(SimpleEntity::isTransient).forEach(a -> map.put(a, defaultStatus));

        return map;
    }

    /**
     * Reads product and driver names and versions from the JDBC metadata of a connection supplied
     * by the template.
     */
    @Override
    public NativeQueryHandler.DatabaseInfo getDatabaseInfo() {
        return jdbcTemplate.execute((ConnectionCallback<NativeQueryHandler.DatabaseInfo>) con -> {
            final DatabaseMetaData metadata = con.getMetaData();
            return new DatabaseInfoImpl(//
                    metadata.getDatabaseProductName(), //
                    metadata.getDatabaseProductVersion(), //
                    metadata.getDriverName(), //
                    metadata.getDriverVersion());
        });
    }

    /**
     * Gives JPA queries the custom templates, so the custom operators render as PostgreSQL
     * function calls.
     */
    @Override
    public JPQLTemplates getJpaQueryTemplates() {
        return CustomTemplates.getInstance();
    }

    /**
     * Takes the next value of the transaction number sequence. PostgreSQL never hands out a
     * sequence value twice, even when the transaction rolls back, so the numbers can have gaps.
     */
    @Override
    public Long getNextTransactionNumber() {
        return jdbcTemplate.queryForObject("select nextval('seq_transaction_numbers')", Long.class);
    }

    /**
     * The argument is matched against the stored file id, and the stored oid column is returned,
     * or null when no row matches.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Long getObjectId(final long objectId) {
        final SStoredFiles sf = SStoredFiles.storedFiles;
        return (Long) jdbcTemplate.execute((ConnectionCallback) con -> {
            return from(con, sf).where(sf.id.eq(objectId)).select(sf.oid).fetchOne();
        });
    }

    /**
     * Finds the start time of an active VACUUM analyze, such as the one vacuum() issues, and
     * returns only the first match. The NOT ILIKE leaves out this monitoring query itself, whose
     * own text contains the LIKE pattern.
     */
    @Override
    public Date getRunningVacuumStart() {
        return CollectionHelper.first(jdbcTemplate.queryForList("" //
                + "SELECT query_start" //
                + " FROM pg_stat_activity" //
                + " WHERE query LIKE 'VACUUM analyze%'" //
                + " AND state ='active'" //
                + " AND query NOT ILIKE '%pg_stat_activity%'" //
                + " LIMIT 1", Date.class));
    }

    /**
     * Created on first use, with this handler passed as a constructor argument; later calls return
     * the same instance.
     */
    @Override
    public SearchHandler getSearchHandler() {
        if (_searchHandler == null) {
            _searchHandler = beanHandler.autowireWithArgs(PostgresqlSearchHandlerImpl.class, this);
        }
        return _searchHandler;
    }

    /**
     * Takes the latest vacuum and analyze times over all tables of the public schema. The column
     * aliases match the properties that BeanPropertyRowMapper fills.
     */
    @Override
    public DatabaseVacuumInformation getVacuumInfo() {
        return jdbcTemplate.queryForObject("" //
                + "SELECT max(last_vacuum) as lastVacuumDate, max(last_autovacuum) as lastAutoVacuumDate, " //
                + "max(last_analyze) as lastAnalyzeDate, max(last_autoanalyze) as lastAutoAnalyzeDate " //
                + "FROM pg_stat_user_tables " //
                + "WHERE schemaname='public'", //
                new BeanPropertyRowMapper<DatabaseVacuumInformation>(DatabaseVacuumInformation.class));
    }

    /**
     * Runs the base initialization first, then refuses to start by throwing IllegalStateException
     * when the PostgreSQL major version is below 12.
     */
    @Override
    public void initialize() {
        super.initialize();
        // Check version
        ConnectionCallback<Void> cb = con -> {
            DatabaseMetaData metaData = con.getMetaData();
            int version = metaData.getDatabaseMajorVersion();
            if (version < 12) {
                throw new IllegalStateException("Alnovel " + AlnovelVersion.get() + " requires PostgreSQL 12 or newer");
            }
            return null;
        };
        jdbcTemplate.execute(cb);
    }

    /**
     * Insert clause on the given connection with the shared Querydsl configuration; the set-based
     * methods use it as columns(...).select(...).
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SQLInsertClause insert(final Connection connection, final RelationalPath<?> path) {
        return new SQLInsertClause(connection, QuerydslConfiguration.get(), (RelationalPath) path);
    }

    /**
     * Queues one low-priority archive task for each finished account fee log that is older than
     * the configured number of days and not yet archived; the task context is the log id as text.
     * A setting of zero or less turns this off and returns 0. Otherwise it returns the number of
     * tasks inserted.
     */
    @Override
    public long insertArchiveAccountFees() {
        final int days = alnovelProperties.getArchiveAccountFeesDays();
        if (days <= 0) {
            return 0;
        }

        // Create an archive execution for each finished account fee log, processed on the background
        StringBuilder sb = new StringBuilder();
        sb.append(" INSERT INTO background_task_executions");
        sb.append(" (class_name, context, priority, display, submitted_at)");
        sb.append(" SELECT ?, l.id::text, ?, concat('Archive of account fee ', f.name, ' for date ', l.date), null");
        sb.append(" FROM account_fee_logs l inner join account_fees f on l.account_fee_id = f.id");
        // Example: with 30 days the interval is '30 days', so only logs dated before now minus 30
        // days qualify.
        sb.append(" WHERE l.date < now() - concat(?, ' days')::interval");
        sb.append(" AND l.status = ?");
        sb.append(" AND (l.archived is null or l.archived is false)");
        // Parameters in placeholder order: class name, priority ordinal, days, status name.
        return jdbcTemplate.update(sb.toString(), ArchiveAccountFeeLogBackgroundTask.class.getName(), BackgroundTaskPriority.LOW.ordinal(),
                days, AccountFeeLogStatus.FINISHED.name());
    }

    /**
     * Same pattern for bulk actions: queues one low-priority archive task for each finished or
     * canceled bulk action that is older than the configured days and not yet archived. Returns 0
     * when the setting is zero or less.
     */
    @Override
    public long insertArchiveBulkActions() {

        final int days = alnovelProperties.getArchiveBulkActionsDays();
        if (days <= 0) {
            return 0;
        }

        // Create an execution for each bulk action to be archived
        // Include only finished/cancelled bulk actions
        Set<BulkActionStatus> statuses = EnumSet.of(BulkActionStatus.CANCELED, BulkActionStatus.FINISHED);

        StringBuilder sb = new StringBuilder();
        sb.append(" INSERT INTO background_task_executions");
        sb.append(" (class_name, context, priority, display, submitted_at)");
        sb.append(" SELECT ?, id::text, ?, concat('Archive of bulk action ', id, ' for date ', creation_date), null");
        sb.append(" FROM bulk_actions");
        sb.append(" WHERE creation_date < now() - concat(?, ' days')::interval");
        // The set only decides how many placeholders the IN list gets. The two status names are
        // bound explicitly below, so the set and those names must change together.
        sb.append(" AND status in ").append(inParams(statuses.size()));
        sb.append(" AND (archived is null or archived is false)");
        return jdbcTemplate.update(sb.toString(), //
                ArchiveBulkActionBackgroundTask.class.getName(), //
                BackgroundTaskPriority.LOW.ordinal(), //
                days, //
                BulkActionStatus.FINISHED.name(), BulkActionStatus.CANCELED.name());
    }

    /**
     * Inserts one execution row and returns its id. An existing row with the same class name and
     * context makes the insert do nothing, so that row is deleted and the insert is repeated; the
     * newest scheduling replaces the older one.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public long insertBackgroundTaskExecution(final BaseBackgroundTaskScheduling<?> scheduling) {
        OffsetDateTime startAfter = null;
        // The start date is bound as a timestamp with time zone, in the JVM default zone.
        if (scheduling.getStartAfter() != null) {
            startAfter = OffsetDateTime.ofInstant(scheduling.getStartAfter().toInstant(), ZoneId.systemDefault());
        }
        Long customId = null;
        // Only custom schedulings carry the id of the custom task they run.
        if (scheduling instanceof CustomBackgroundTaskScheduling) {
            customId = ((CustomBackgroundTaskScheduling) scheduling).getTask().getId();
        }
        final String className = scheduling.getClassName();
        // Trimmed so that contexts differing only in surrounding whitespace give the same digest
        // and count as the same task.
        final String context = StringHelper.trim(scheduling.getContext());
        final String display = scheduling.getDisplay();

        final PreparedStatementCreator psc = INSERT_BACKGROUND_TASK_EXECUTION_PS_FACTORY.newPreparedStatementCreator( //
                Arrays.<Serializable> asList(//
                        className, context, scheduling.getPriority().ordinal(), display, startAfter, customId, scheduling.getForkJoinId()));
        final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        // An update count of 0 means ON CONFLICT DO NOTHING applied, so no key was generated.
        final int updated = jdbcTemplate.update(psc, keyHolder);
        if (updated <= 0) {
            // Already exists: remove and try again
            // @formatter:off
            jdbcTemplate.update("" //
                    + "delete from background_task_executions"
                    + " where class_name = ?"
                    + " and digest(context, 'sha512') = digest(?, 'sha512')", //
                    className, context);
            // @formatter:on
            return insertBackgroundTaskExecution(scheduling);
        }
        // The id comes from RETURNING id.
        return keyHolder.getKeyAs(Long.class);
    }

    /**
     * A database function queues the notification processing tasks, given the task class, the
     * entity type name, its table and the task count, and returns the count it reports.
     */
    @Override
    public long insertEntityNotificationProcessingBackgroundTasks(final NotificationProcessingEntityType<?> entityType, final int tasks) {
        return jdbcTemplate.queryForObject("select cy_insert_tasks_entity_notifications(?, ?, ?, ?)", Long.class, //
                EntityNotificationProcessingBackgroundTask.class.getName(), //
                entityType.name(), entityType.tableName(), tasks);
    }

    /**
     * Queues one task per id range, starting at 0 and stepping by range up to biggest. Each
     * context is "start,end", or "start,end,context" when a context is given, and the display
     * reads like "Account verification for range: [0, 100)". Example: biggest 250 and range 100
     * give the ranges 0-100, 100-200 and 200-300. Ranges already queued for the same class and
     * context are skipped, and the result is the number of rows inserted.
     */
    @Override
    public long insertIdRangeBackgroundTasks(final Class<?> taskClass, final long biggest, final long range, final String context, final Long forkJoinId) {

        final String trimmedContext = StringHelper.trim(context);
        // Create an execution for each range
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("insert into background_task_executions (class_name, context, priority, display, fork_join_id)");
        sb.append("select ");
        sb.append("?, ");
        // When the context is empty, the task context is only the range
        sb.append("case when ? = '' then concat(s, ',', s + ?) else concat(s, ',', s + ?, ',', ?) end, ");
        sb.append("?, ");
        sb.append("'Account verification for range: [' || s || ', ' || s + ? || ')', ");
        sb.append("? ");
        sb.append("from generate_series(0, ?, ?) s ");
        sb.append("ON CONFLICT (class_name, digest(context, 'sha512')) ");
        sb.append("DO NOTHING");

        // Bound in placeholder order. The range appears four times and the trimmed context twice,
        // because the SQL repeats them.
        return jdbcTemplate.update(sb.toString(), // 
                taskClass.getName(), // class name
                trimmedContext, // context 1
                range, // range 1
                range, // range 2
                trimmedContext, // context 2
                BackgroundTaskPriority.NORMAL.ordinal(), // priority
                range, // display: range 3
                forkJoinId,
                biggest, // last
                range); // range 4
    }

    /**
     * Upserts the geolocation by address and returns the row id. The expiration is bound as a
     * timestamp with time zone in the time zone of the session's configuration, and a null
     * location leaves latitude and longitude null.
     */
    @Override
    public long insertIpAddressLocalization(final IpGeolocation localization) {
        final LatLong location = localization.getLocation();
        final OffsetDateTime expirationDate;
        if (localization.getExpirationDate() == null) {
            expirationDate = null;
        } else {
            expirationDate = OffsetDateTime.ofInstant(localization.getExpirationDate().toInstant(), getSessionData().getConfiguration().getTimeZone().toZoneId());
        }
        // The values are listed twice, once for VALUES and once for DO UPDATE, to fill the
        // thirteen placeholders of the statement.
        final PreparedStatementCreator psc = INSERT_IP_GEOLOCATION_PS_FACTORY.newPreparedStatementCreator( //
                Arrays.<Serializable> asList(//
                        localization.getAddress(), expirationDate, localization.getCountry(), //
                        localization.getRegion(), localization.getCity(), //
                        location == null ? null : location.getLatitude(), //
                        location == null ? null : location.getLongitude(), //
                        expirationDate, localization.getCountry(), localization.getRegion(), //
                        localization.getCity(), location == null ? null : location.getLatitude(), //
                        location == null ? null : location.getLongitude()));
        final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(psc, keyHolder);
        return keyHolder.getKeyAs(Long.class);
    }

    /**
     * Picks the table for the entity class and calls a database function that queues reindex tasks
     * over it. For users it also passes a where clause leaving out users without a group, and for
     * ads one leaving out ads with a deletion date; other tables get an empty filter. Any other
     * class throws IllegalArgumentException.
     */
    @Override
    public long insertReindexBackgroundTasks(final Class<? extends SimpleEntity> entityClass, final String context, final int tasks) {
        String table;
        String disjunction = "";
        // The tests run in this order, so a class matching more than one of these types uses the
        // first table that matches.
        if (User.class.isAssignableFrom(entityClass)) {
            table = SUsers.users.getTableName();
            // Don't index removed users
            disjunction = "where " + SUsers.users.userGroupId.getMetadata().getName() + " is not null";
        } else if (BasicAd.class.isAssignableFrom(entityClass)) {
            table = SAds.ads.getTableName();
            // Don't index deleted ads
            disjunction = "where " + SAds.ads.deletedDate.getMetadata().getName() + " is null";
        } else if (Record.class.isAssignableFrom(entityClass)) {
            table = SRecords.records.getTableName();
        } else if (Transfer.class.isAssignableFrom(entityClass)) {
            table = STransfers.transfers.getTableName();
        } else if (Transaction.class.isAssignableFrom(entityClass)) {
            table = STransactions.transactions.getTableName();
        } else if (Installment.class.isAssignableFrom(entityClass)) {
            table = SInstallments.installments.getTableName();
        } else {
            throw new IllegalArgumentException("Unhandled class for indexing: " + entityClass.getName());
        }
        return jdbcTemplate.queryForObject("select cy_insert_tasks_reindex(?, ?, ?, ?, ?)", Long.class, //
                IndexEntitiesBackgroundTask.class.getName(), //
                context, //
                table, //
                tasks, //
                disjunction //
        );
    }

    /**
     * Gives each transfer of the type that has no status yet in the status's flow its initial
     * status: first a status log entry stamped with the current time, then a flow row with version
     * 0. The log insert must run first, because once the flow rows exist the same subquery no
     * longer selects those transfers.
     */
    @Override
    public void insertTransferInitialStatus(final TransferType type, final TransferStatus status) {
        final STransfers tf = STransfers.transfers;
        final Long statusId = status.getId();
        final Long flowId = status.getFlow().getId();

        // Its own alias makes the NOT EXISTS subquery read a separate copy of the table from the
        // default path that is the insert target later.
        final STransfersTransferStatusFlows sflow = new STransfersTransferStatusFlows("cs1");
        // Transfers of the type which have no status yet in this flow
        final SQLQuery sf = (SQLQuery) new SQLQuery<Void>().from(tf).where(tf.typeId.eq(type.getId()), ((SQLQuery) new SQLQuery<Void>().from(sflow).where(sflow.transferId.eq(tf.id), sflow.flowId.eq(flowId)))
                .notExists());

        final STransferStatusLogs sl = STransferStatusLogs.transferStatusLogs;
        jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sl).columns(sl.date, sl.transferId, sl.statusId)
                    .select(sf.select(DateTimeExpression.currentTimestamp(), tf.id, Expressions.constant(statusId)))
                    .execute();
        });

        final STransfersTransferStatusFlows sr = STransfersTransferStatusFlows.transfersTransferStatusFlows;
        // @formatter:off
        jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sr).columns(sr.version, sr.transferId, sr.flowId, sr.statusId)
                    .select(sf.select(Expressions.constant(0), tf.id, Expressions.constant(flowId),
                            Expressions.constant(statusId)))
                    .execute();
        });
        // @formatter:on
    }

    /**
     * Creates one pending row, with recharge attempt 0, for each active or blocked user linked
     * through products to the log's account fee, in a single insert-select, and returns the number
     * of rows inserted.
     */
    @Override
    public long insertUserAccountFeeLogs(final AccountFeeLog feeLog) {
        final AccountFee accountFee = feeLog.getAccountFee();
        final SUserAccountFeeLogs sufa = SUserAccountFeeLogs.userAccountFeeLogs;
        final SUsers su = SUsers.users;
        final SProductsAccountFees spafp = SProductsAccountFees.productsAccountFees;

        // Products linked to this account fee
        final Set<Product> products = jdbcTemplate
                .execute((ConnectionCallback<List<Long>>) con -> {
                    return from(con, spafp) //
                            .select(spafp.productId) //
                            .where(spafp.accountFeeId.eq(accountFee.getId())) //
                            .fetch();
                })
                .stream()
                .map(id -> rawEntityManagerHandler.find(Product.class, id))
                .collect(Collectors.toSet());

        // User query for users linked to the products
        final UserProductsQueryResult query = productService.productQuery(products);

        // For each matching user, selects the log id, the user id, 0 and PENDING, in the order of
        // the target columns below. The product query result adds the user conditions.
        final SQLQuery sf = (SQLQuery) new SQLQuery<Void>() //
                .select( //
                        Expressions.constant(feeLog.getId()), //
                        su.id, //
                        Expressions.constant(0), //
                        Expressions.constant(UserAccountFeeStatus.PENDING.name())) //
                .from(su) //
                .where( //
                        su.status.in(UserStatus.ACTIVE, UserStatus.BLOCKED), //
                        NativeQuery.apply(query, su) //
                );

        return jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sufa).columns(sufa.accountFeeLogId, sufa.userId, sufa.rechargeAttempt, sufa.status)
                    .select(sf)
                    .execute();
        });

    }

    /**
     * Copies an outgoing message into one incoming message per recipient, in a single
     * insert-select. Depending on the destination, the recipients are users of the selected
     * groups, users brokered by the logged user, or the selected users. Other destinations, and an
     * empty group or user selection, insert nothing.
     */
    @Override
    public void insertUserIncomingMessages(final SendMessageDTO message, final MessageOwner owner, final User loggedUser, final OutgoingMessage outgoing) {
        // Include only active and blocked users
        // When sending to specific users, include disabled users too
        final SMessages sm = SMessages.messages;
        final SUsers su = SUsers.users;
        final SGroups sg = SGroups.groups;
        final List<UserStatus> statuses = message.getDestination() == MessageDestination.USER ? //
                Arrays.asList(UserStatus.ACTIVE, UserStatus.BLOCKED, UserStatus.DISABLED) : Arrays.asList(UserStatus.ACTIVE, UserStatus.BLOCKED);
        // Groups are joined because the group supplies both the network of each inserted message
        // and the group filter.
        final SQLQuery where = (SQLQuery) new SQLQuery<Void>().from(su).innerJoin(sg).on(su.userGroupId.eq(sg.id)).where(su.status.in(statuses));

        switch (message.getDestination()) {
            case GROUP:
                // Add the where clause for the selected groups. Exit if no group was selected
                Set<Long> groupIds = SimpleEntity.uniqueIds(groupsHandler.flattenVOs(message.getToGroups()));
                if (groupIds.isEmpty()) {
                    return;
                }
                where.where(sg.id.in(groupIds));
                break;
            case BROKERED:
                // Add the brokered where clause
                final User broker = getSessionData().getLoggedBasicUser().getUser();
                final SBrokerings sb = SBrokerings.brokerings;
                where.where(((SQLQuery) new SQLQuery<Void>().from(sb).where( //
                        sb.userId.eq(su.id), //
                        sb.endDate.isNull().or(sb.endDate.after(DateTimeExpression.currentTimestamp())), //
                        sb.brokerId.eq(broker.getId()) //
                        )).exists());

                break;
            case USER:
                // Add the where clause for the selected users. Exit if no user was selected
                final Set<User> toUsers = conversionHandler.convertSet(User.class, message.getToUsers());
                if (toUsers.isEmpty()) {
                    return;
                }
                where.where(su.id.in(SimpleEntity.uniqueIds(toUsers)));
                break;
            // Any other destination inserts nothing.
            default:
                return;
        }

        // A null category or owner is inserted as SQL null rather than as a constant.
        final Long categoryId = SimpleEntity.id(outgoing.getCategory());
        final Long ownerId = SimpleEntity.id(outgoing.getOwner());

        jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sm)
                    .columns(
                            // Set
                            sm.subclass, sm.networkId, //
                            sm.categoryId, sm.date, //
                            sm.messageOwner, sm.fromOwner, //
                            sm.isRead, sm.isReplied, //
                            sm.subject, sm.body, //
                            sm.fromUserId, sm.ownerUserId, sm.conversationId)
                    .select(where.select( //
                            // From
                            Expressions.constant(MessageNature.INCOMING.name()), sg.networkId, //
                            categoryId == null ? Expressions.nullExpression() : Expressions.constant(categoryId), //
                            Expressions.constant(outgoing.getDate()), //
                            Expressions.constant(MessageOwner.USER.name()), //
                            Expressions.constant(outgoing.getMessageOwner().name()), //
                            Expressions.constant(false), //
                            Expressions.constant(false), //
                            Expressions.constant(outgoing.getSubject()), //
                            Expressions.constant(outgoing.getBody()), //
                            ownerId == null ? Expressions.nullExpression() : Expressions.constant(ownerId), //
                            // Unique to destination
                            su.id, //
                            Expressions.constant(outgoing.getConversationId()))) //
                    .execute();
        });
    }

    /**
     * Inserts one mailing row, with both counters at 0, for each active or blocked recipient in
     * the list's network, and returns the number of rows. Recipients are users of the selected
     * groups plus the selected users; with neither, it returns 0 at once.
     */
    @Override
    public long insertMailings(final MailingList mailingList) {
        final SMailings sml = SMailings.mailings;
        final SUsers su = SUsers.users;
        final SGroups sg = SGroups.groups;
        final Set<Long> groupIds = SimpleEntity.uniqueIds(groupsHandler.flatten(mailingList.getToGroups()));
        final Set<Long> userIds = SimpleEntity.uniqueIds(mailingList.getToUsers());
        if (groupIds.isEmpty() && userIds.isEmpty()) {
            return 0L;
        }
        // Recipients are the users of the selected groups plus the selected users, from the list's network
        BooleanExpression recipients = null;
        // Example: groups {3} and users {7} give "group id in (3) or user id in (7)". The early
        // return above leaves at least one part, so recipients is never null below.
        if (!groupIds.isEmpty()) {
            recipients = sg.id.in(groupIds);
        }
        if (!userIds.isEmpty()) {
            final BooleanExpression inUsers = su.id.in(userIds);
            recipients = recipients == null ? inUsers : recipients.or(inUsers);
        }
        final SQLQuery select = (SQLQuery) new SQLQuery<Void>().from(su)
                .innerJoin(sg).on(su.userGroupId.eq(sg.id))
                .where(su.status.in(UserStatus.ACTIVE, UserStatus.BLOCKED),
                        sg.networkId.eq(mailingList.getNetwork().getId()),
                        recipients)
                .select(Expressions.constant(mailingList.getId()), su.id, Expressions.constant(0), Expressions.constant(0));
        return jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sml).columns(sml.mailingListId, sml.userId, sml.totalSent, sml.totalFailed)
                    .select(select)
                    .execute();
        });
    }

    /**
     * Adds each user matched by the user query to the bulk action as pending, through one
     * insert-select, and returns the number of rows inserted.
     */
    @Override
    public long insertUsersForBulkAction(final Long bulkActionId, final UserQuery query) {
        // Apply the query
        final UserNativeQuery userQuery = beanHandler.autowireWithArgs(UserNativeQuery.class, query);

        // The native query built from the UserQuery; its u path is the users table whose ids are
        // selected.
        final SQLQuery from = userQuery.getQuery();
        final SBulkActionsUsers sbau = SBulkActionsUsers.bulkActionsUsers;
        final SQLQuery select = from//
                .select(//
                        Expressions.constant(bulkActionId), //
                        userQuery.u.id, //
                        Expressions.constant(BulkActionUserStatus.PENDING.name()));
        return jdbcTemplate.execute((ConnectionCallback<Long>) con -> {
            return insert(con, sbau).columns(sbau.bulkActionId, sbau.userId, sbau.status)
                    .select(select)
                    .execute();
        });
    }

    /**
     * True for the driver's connection error states and for the terminating-connection state.
     */
    public boolean isConnectionError(final SQLException e) {
        final String sqlState = e.getSQLState();
        return PSQLState.isConnectionError(sqlState) || CONNECTION_TERMINATING.equals(sqlState);
    }

    /**
     * Returns up to limit ids of accounts whose balance still needs closing at the date: accounts
     * never closed, and accounts closed before the date that have a transfer from or to them after
     * their last closing. Parameter 1 is the closing date and parameter 2 the limit.
     */
    public List<Long> nextAccountIdsToClose(final int limit, final Date closingDate) {
        return rawEntityManagerHandler.getEntityManager().createNativeQuery("" //
                + " select a.id" //
                + " from accounts a" //
                + " where (a.last_balance_closing_date is null " //
                + "     or a.last_balance_closing_date < ?) " //
                + " and (a.last_balance_closing_date is null " //
                + "   or exists ( " //
                + "    select 1 " //
                + "    from transfers t " //
                + "    where t.from_id = a.id " //
                + "      and t.date > a.last_balance_closing_date ) " //
                + " or exists ( " //
                + "    select 1 " //
                + "    from transfers t " //
                + "    where t.to_id = a.id " //
                + "      and t.date > a.last_balance_closing_date )) " //
                + " limit ?")
                .setParameter(1, closingDate)
                .setParameter(2, limit)
                .getResultList();
    }

    /**
     * Opens the large object for reading and returns its stream. PostgreSQL closes large object
     * descriptors when the transaction ends, so the stream must be read before then.
     */
    @Override
    public InputStream openLargeObject(final long objectId) {
        return jdbcTemplate.execute((ConnectionCallback<InputStream>) con -> {
            final LargeObjectManager manager = getLargeObjectManager(con);
            return manager.open(objectId, LargeObjectManager.READ).getInputStream();
        });
    }

    /**
     * Finds root languages whose template is not a current built-in name. It moves whatever points
     * to them onto the root EN language, deletes their links and translations, and then deletes
     * the languages. Returns the removed templates and ids.
     */
    @Override
    public Pair<Set<String>, Set<Long>> purgeRemovedBuiltinLanguages() {
        final Object[] builtins = EnumSet.allOf(BuiltinLanguage.class).stream().map(BuiltinLanguage::name).toArray();
        final String removedSql = "select id, template from languages where parent_id is null and template not in " + inParams(builtins.length);
        final List<Map<String, Object>> rows = jdbcTemplate.queryForList(removedSql, builtins);
        final Set<String> templates = rows.stream().map(row -> (String) row.get("template")).collect(Collectors.toSet());
        final Set<Long> ids = rows.stream().map(row -> (Long) row.get("id")).collect(Collectors.toSet());

        if (!ids.isEmpty()) {
            // Update removed references to EN and remove
            final String en = BuiltinLanguage.EN.name();
            final Long idEn = jdbcTemplate.queryForObject("select id from languages where parent_id is null and template = ?", Long.class, en);

            // Child languages are reattached to the EN root, templates are rewritten to EN, and
            // configurations switch to EN. In each call the first value fills the SET placeholder
            // and the rest fill the IN list.
            jdbcTemplate.update("update languages set parent_id = ? where parent_id in " + inParams(ids.size()), CollectionHelper.flatten(idEn, ids));
            jdbcTemplate.update("update languages set template = ? where template in " + inParams(templates.size()), CollectionHelper.flatten(en, templates));
            jdbcTemplate.update("update configurations set language_id = ? where language_id in " + inParams(ids.size()), CollectionHelper.flatten(idEn, ids));

            // Link and translation rows are removed before the languages themselves, so none keeps
            // pointing to a deleted id.
            jdbcTemplate.update("delete from configurations_languages where language_id in " + inParams(ids.size()), CollectionHelper.flatten(ids));

            jdbcTemplate.update("delete from products_languages where language_id in " + inParams(ids.size()), CollectionHelper.flatten(ids));

            jdbcTemplate.update("delete from translation_messages where language_id in " + inParams(ids.size()), CollectionHelper.flatten(ids));

            jdbcTemplate.update("delete from data_translations where language_id in " + inParams(ids.size()), CollectionHelper.flatten(ids));

            jdbcTemplate.update("delete from languages where id in " + inParams(ids.size()), CollectionHelper.flatten(ids));
        }

        return Pair.create(templates, ids);
    }

    /**
     * Works like fixInconsistentAccountBalances: all accounts when no ids are given, otherwise
     * batches of 50 ids, adding up the count each call returns. Example: 120 ids make three calls,
     * with 50, 50 and 20 ids.
     */
    @Override
    public long rebuildClosedAccountBalances(final List<Long> ids) {
        if (CollectionHelper.isEmpty(ids)) {
            return jdbcTemplate.queryForObject("select cy_rebuild_closed_account_balances()", Long.class);
        } else {
            long count = 0;
            // Split the request in batches of 50 ids
            final List<List<Long>> partitions = Lists.partition(ids, 50);
            for (final List<Long> partition : partitions) {
                final String sql = "select cy_rebuild_closed_account_balances" + inParams(partition.size()) + " fix";
                final int[] types = new int[partition.size()];
                Arrays.fill(types, Types.BIGINT);
                count += jdbcTemplate.queryForObject(sql, partition.toArray(), types, Long.class);
            }
            return count;
        }
    }

    /**
     * Returns ids of scripts that have a function whose code contains the text, ignoring case.
     * Scripts without a network always qualify, and so do the scripts of the given network when
     * one is passed. The content is wrapped in % for a substring match.
     */
    @Override
    public List<Long> scriptIdsMatchingContent(final Long networkId, final String content) {
        return jdbcTemplate.queryForList("" //
                + " select distinct(s.id)" //
                + "    from custom_script_functions f" //
                + "    inner join custom_scripts s on f.script_id = s.id" //
                + " where " //
                + "     (s.network_id is null" //
                + (networkId == null ? "" : " or s.network_id = " + networkId) //
                + "   )" //
                + "   and lower(f.code) like ?", //
                Long.class, "%" + content.toLowerCase() + "%");
    }

    /**
     * Stores serviceObjectId as the oid of the stored file whose id is objectId.
     */
    @Override
    public void setObjectId(final long objectId, final long serviceObjectId) {
        jdbcTemplate.execute((ConnectionCallback<Void>) con -> {
            final SStoredFiles sf = SStoredFiles.storedFiles;
            update(con, sf).set(sf.oid, serviceObjectId).where(sf.id.eq(objectId)).execute();
            return null;
        });
    }

    /**
     * The first login inserts both first and last login. Later logins hit the conflict on user id
     * and update only last_login, so first_login keeps its first value.
     */
    @Override
    public void storeLoginDate(final BasicUser loggedBasicUser, final Date date) {
        jdbcTemplate.update("INSERT INTO user_login_stats (user_id, first_login, last_login) VALUES (?, ?, ?) ON CONFLICT (user_id) DO UPDATE SET last_login = ?", loggedBasicUser.getId(), date, date, date);
    }

    @Override
    public boolean supportsBlobsInReadOnlyTransactions() {
        return false;
    }

    /**
     * Tries a transaction-scoped advisory lock and returns at once whether it was taken;
     * PostgreSQL releases the lock when the transaction ends. The key's text is hashed to the
     * 64-bit lock number.
     */
    @Override
    public boolean tryLock(final JdbcTemplate jdbcTemplate, final LockKey key) {
        final long lockInt = HASH.hashString(key.toString(), StandardCharsets.UTF_8).padToLong();
        return jdbcTemplate.queryForObject("select pg_try_advisory_xact_lock(?)", Boolean.class, lockInt);
    }

    @Override
    public boolean tryLock(final LockKey key) {
        return tryLock(jdbcTemplate, key);
    }

    /**
     * Update clause counterpart of insert, on the given connection.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SQLUpdateClause update(final Connection con, final RelationalPath<?> path) {
        return new SQLUpdateClause(con, QuerydslConfiguration.get(), (RelationalPath) path);
    }

    /**
     * Updates all given accounts in one query, a union of one database function call per account,
     * and maps each result row to a bean. An empty input returns an empty list without running a
     * query.
     */
    @Override
    public List<AccountStatusUpdateResult> updateAccountStatuses(final Collection<AccountStatusUpdateParams> updates) {
        if (CollectionHelper.isEmpty(updates)) {
            return Collections.emptyList();
        }
        final List<Object> array = new ArrayList<Object>();
        final StringBuilder sb = new StringBuilder();
        for (final AccountStatusUpdateParams u : updates) {
            final Long[] dirtyIds = u.getDirtyTransferIds();
            // Dirty transfer ids travel as one comma-separated text, so 4 and 9 become "4,9", or
            // as null when there are none.
            final String str = CollectionHelper.isEmpty(dirtyIds) ? null : Stream.of(dirtyIds).map(l -> l.toString()).collect(Collectors.joining(","));

            // The first call starts with "select" and later ones are joined with " union select".
            // With two updates: "select * from cy_update_account_status(?, ?, ?, ?) b union select
            // * from cy_update_account_status(?, ?, ?, ?) b".
            if (sb.length() == 0) {
                sb.append("select ");
            } else {
                sb.append(" union select ");
            }
            sb.append("* from cy_update_account_status(?, ?, ?, ?) b");
            // Four parameters per update, in the function's argument order: account id, balance,
            // reserved, dirty ids.
            array.add(u.getAccount().getId());
            array.add(u.getBalance());
            array.add(u.getReserved());
            array.add(str);
        }

        final BeanPropertyRowMapper<AccountStatusUpdateResult> mapper = new BeanPropertyRowMapper<>(AccountStatusUpdateResult.class);
        return jdbcTemplate.query(sb.toString(), mapper, array.toArray());
    }

    /**
     * Returns the user's accounts per account type, mixing real and pending accounts. Results can
     * be limited to some types, to numbered accounts and to a row count. A null or transient user
     * gets an empty map without a query.
     */
    @Override
    @ExcludeFromProfilingContext
    public Map<UserAccountType, IUserAccount> userAccounts(final User user, final Collection<UserAccountType> limitToTypes, final boolean withNumber, final Integer limit) {

        if (user == null || user.isTransient()) {
            return new HashMap<>();
        }

        final SAccounts sa = SAccounts.accounts;
        final SPendingUserAccounts pa = SPendingUserAccounts.pendingUserAccounts;

        // An empty type list turns the type filter into an id-not-null test that each row passes;
        // the number filter works the same way when withNumber is false.
        final List<Long> typeIds = SimpleEntity.ids(limitToTypes);

        final List<SubQueryExpression<?>> sources = new ArrayList<>();
        // Both union members list 16 columns in the same order, which toUserAccount reads by
        // position. Pending rows put their id in column 1 and leave the real-account-only columns
        // null; real rows put their id in column 0.
        sources.add(query().select( //
                Expressions.nullExpression(), //
                pa.id, pa.accountTypeId, Expressions.nullExpression(), //
                pa.number, pa.active, Expressions.nullExpression(), //
                pa.creditLimit, pa.upperCreditLimit, pa.upperCreditLimitFromProduct, //
                Expressions.nullExpression(), //
                Expressions.nullExpression(), Expressions.nullExpression(), //
                Expressions.nullExpression(), Expressions.nullExpression(), //
                Expressions.nullExpression()).from(pa) //
                .where(pa.userId.eq(user.getId()), typeIds
                        .isEmpty() ? pa.id.isNotNull() : pa.accountTypeId.in(typeIds), //
                        withNumber ? pa.number.isNotNull() : pa.id.isNotNull()));

        // Real account columns, aligned with the pending columns above.
        sources.add(query().select( //
                sa.id, Expressions.nullExpression(), sa.accountTypeId, sa.creationDate, //
                sa.number, sa.active, sa.negativeSince, //
                sa.creditLimit, sa.upperCreditLimit, sa.upperCreditLimitFromProduct, //
                sa.paymentAmountLimit, sa.paymentAmountPerDayLimit, sa.paymentAmountPerWeekLimit, //
                sa.paymentAmountPerMonthLimit, sa.paymentAmountPerYearLimit, sa.accountRatesId).from(sa) //
                .where(sa.userId.eq(user.getId()), typeIds
                        .isEmpty() ? sa.id.isNotNull() : sa.accountTypeId.in(typeIds), //
                        withNumber ? sa.number.isNotNull() : sa.id.isNotNull()));

        final ConnectionCallback<Map<UserAccountType, IUserAccount>> cb = (con) -> {
            final SQLQuery q = query(con);
            // The limit applies to the union as a whole.
            if (limit != null) {
                q.limit(limit);
            }
            // When a type has both a pending and a real account, the merge keeps the real one.
            final List<Tuple> tuples = q.union(sources).fetch();
            return tuples.stream() //
                    .map(t -> toUserAccount(user, t)) //
                    .collect(Collectors.toMap(IUserAccount::getType, Function.identity(), this::preferredAccount));
        };

        return jdbcTemplate.execute(cb);
    }

    /**
     * Runs VACUUM analyze on the whole database. PostgreSQL refuses VACUUM inside a transaction
     * block, so this needs a connection with no transaction open. getRunningVacuumStart searches
     * for this exact text.
     */
    @Override
    public void vacuum() {
        jdbcTemplate.execute("VACUUM analyze");
    }

    /**
     * Creates a new large object, copies the whole stream into it and returns its oid.
     * IOExceptions are carried out of the callback in the holder and rethrown. Needs a
     * transaction, because getLargeObjectManager rejects auto-commit.
     */
    @Override
    public long writeLargeObject(final InputStream in) throws IOException {

        final MutableObject m = new MutableObject();
        final long result = jdbcTemplate.execute((ConnectionCallback<Long>) con -> {

            final LargeObjectManager manager = getLargeObjectManager(con);
            // Created readable and writable, then opened for writing only for the copy.
            final long oid = manager.createLO(LargeObjectManager.READ | LargeObjectManager.WRITE);

            final LargeObject lo = manager.open(oid, LargeObjectManager.WRITE);
            // The wrapper closes the large object when the block ends, whether the copy succeeds
            // or not.
            try (final OutputStream out = lo.getOutputStream();
                    AutoCloseableWrapper ac = new AutoCloseableWrapper(lo)) {
                IOUtils.copyLarge(in, out);
            } catch (final IOException e) {
                m.setValue(e);
                // The 0 is never returned to the caller, because the stored exception is thrown
                // below.
                return 0L;
            }
            return oid;
        });
        if (m.getValue() != null) {
            throw (IOException) m.getValue();
        }
        return result;
    }

    /**
     * The lock handler gets its own JdbcTemplate over the raw data source.
     */
    @Override
    protected PostgresqlLockHandlerImpl instantiateDbLockHandler() {
        return new PostgresqlLockHandlerImpl(new JdbcTemplate(getRawDataSource()));
    }

    /**
     * Ensure we can perform large object operations (it requires a transaction and no auto-commit)
     */
    private void checkConnectionForUseLargeObject(final Connection con) throws SQLException {
        if (con.getAutoCommit()) {
            throw new UnexpectedDataAccessException("Invalid auto-commit mode. A transaction is required to work with large objects");
        }
    }

    /**
     * Copies the source object into a newly created one through streams and closes both objects at
     * the end of the block. It then deletes the source if asked, and returns the new oid.
     */
    private long copyLargeObject(final Connection con, final long objectId, final boolean deleteOriginal) throws SQLException, DataAccessException, IOException {
        final LargeObjectManager manager = getLargeObjectManager(con);

        final LargeObject fromLo = manager.open(objectId, LargeObjectManager.READ);

        final long copiedId = manager.createLO(LargeObjectManager.READ | LargeObjectManager.WRITE);

        final LargeObject toLO = manager.open(copiedId, LargeObjectManager.WRITE);

        try (final InputStream is = fromLo.getInputStream();
                final OutputStream os = toLO.getOutputStream();
                AutoCloseableWrapper ac1 = new AutoCloseableWrapper(fromLo);
                AutoCloseableWrapper ac2 = new AutoCloseableWrapper(toLO)) {
            IOUtils.copyLarge(is, os);
        }

        // Deletion runs only after the copy has finished, so the source is kept whenever copying
        // throws.
        if (deleteOriginal) {
            manager.delete(objectId);
        }
        return copiedId;
    }

    /**
     * Every large object access goes through here, so each one first checks that a transaction is
     * open.
     */
    private LargeObjectManager getLargeObjectManager(final Connection con) throws SQLException {
        checkConnectionForUseLargeObject(con);
        return con.unwrap(PGConnection.class).getLargeObjectAPI();
    }

    /**
     * Merge function for two accounts of the same type: keeps the first if it is a real
     * UserAccount, otherwise the second.
     */
    private IUserAccount preferredAccount(final IUserAccount a, final IUserAccount b) {
        return a instanceof UserAccount ? a : b;
    }

    /**
     * Turns one union row into a UserAccount when column 0 holds an account id. Otherwise it
     * builds a PendingUserAccount from the pending id and the shared columns. The account type
     * entity is loaded by the id in column 2.
     */
    private IUserAccount toUserAccount(final User user, final Tuple tuple) {
        // Columns as selected in userAccounts()
        // @formatter:off
        final Long accountId = tuple.get(0, Long.class); // id
        final Long pendingId = tuple.get(1, Long.class); // id
        final UserAccountType type = rawEntityManagerHandler.find(UserAccountType.class, tuple.get(2, Long.class)); // accountTypeId
        final Date openingDate = tuple.get(3, Date.class); // creationDate
        final String number = tuple.get(4,  String.class); // number
        Boolean active = tuple.get(5, Boolean.class); // active
        // A null active flag counts as active.
        if (active == null) {
            active = true;
        }
        final Date negativeSince = tuple.get(6, Date.class); // negativeSince
        final BigDecimal creditLimit = tuple.get(7, BigDecimal.class); // creditLimit
        final BigDecimal upperCreditLimit = tuple.get(8, BigDecimal.class); // upperCreditLimit
        // Null counts as false.
        final boolean upperCreditLimitFromProduct = Boolean.TRUE.equals(tuple.get(9,  Boolean.class)); // upperCreditLimitFromProduct

        IUserAccount result;

        // Not-null accountId -> User account
        if (accountId != null) {
            final UserAccount ua = new UserAccount(accountId, user, type, number, openingDate, active, negativeSince, creditLimit,
                    upperCreditLimit, upperCreditLimitFromProduct);
            // Columns 10 to 15 hold values that only real accounts have; pending rows leave them
            // null.
            final BigDecimal paymentAmountLimit = tuple.get(10, BigDecimal.class); // paymentAmountLimit
            final BigDecimal paymentAmountPerDayLimit = tuple.get(11, BigDecimal.class); // paymentAmountPerDayLimit
            final BigDecimal paymentAmountPerWeekLimit = tuple.get(12, BigDecimal.class); // paymentAmountPerWeekLimit
            final BigDecimal paymentAmountPerMonthLimit = tuple.get(13, BigDecimal.class); // paymentAmountPerMonthLimit
            final BigDecimal paymentAmountPerYearLimit = tuple.get(14, BigDecimal.class); // paymentAmountPerYearLimit
            ua.setPaymentAmountLimit(paymentAmountLimit);
            ua.setPaymentAmountPerDayLimit(paymentAmountPerDayLimit);
            ua.setPaymentAmountPerWeekLimit(paymentAmountPerWeekLimit);
            ua.setPaymentAmountPerMonthLimit(paymentAmountPerMonthLimit);
            ua.setPaymentAmountPerYearLimit(paymentAmountPerYearLimit);
            ua.setAccountRatesId(tuple.get(15, Long.class));
            result = ua;
        } else {
            result = new PendingUserAccount(pendingId, user, type, number, active, creditLimit, upperCreditLimit, upperCreditLimitFromProduct);
        }
        // @formatter:on
        return result;
    }

}
