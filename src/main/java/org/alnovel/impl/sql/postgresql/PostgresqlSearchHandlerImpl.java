/*
 * Acts as the entry point for PostgreSQL-backed search. After injection it creates one handler per
 * searchable entity, each constructed with this instance so it can build its queries through query
 * and from. The accessors return those handlers, and reindex calls each of them in turn.
 * removeArchived clears the archived-entity removal table inside a system transaction. Phrase
 * search support is detected once from the database catalog and then cached.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.sql.RelationalPathBase;
import com.querydsl.sql.SQLQuery;

import java.sql.Connection;
import java.time.Instant;
import java.util.List;

import javax.annotation.PostConstruct;

import org.alnovel.entities.banking.QArchivedEntityToRemoveFromIndex;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.search.RemoveArchivedEntitiesFromIndexException;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.sql.postgresql.querydsl.QuerydslConfiguration;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Full text search handler using postgresql implementation
 */
public class PostgresqlSearchHandlerImpl implements SearchHandler {

    /**
     * Text search configuration name passed as a regconfig argument when building tsvectors, as
     * the user reindex does.
     */
    public static final String REGCONFIG = "unaccent";

    /**
     * The handler fields stay null until initialize runs, so the accessors return null if they are
     * called before that.
     */
    private PostgresqlAdSearchHandlerImpl ad;
    private PostgresqlContactSearchHandlerImpl contact;
    private PostgresqlRecordSearchHandlerImpl record;
    private PostgresqlUserSearchHandlerImpl user;
    private PostgresqlTransferSearchHandlerImpl transfer;
    private PostgresqlTransactionSearchHandlerImpl transaction;
    private PostgresqlInstallmentSearchHandlerImpl installment;

    @Autowired
    @Lazy
    protected BeanHandler beanHandler;
    @Autowired
    @Lazy
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    @Lazy
    protected JdbcTemplate jdbcTemplate;
    /**
     * Null means not yet checked; after the first isPhraseSearchSupported call it holds the cached
     * answer.
     */
    private Boolean phraseSearchSupported;
    protected final PostgresqlQueryHandlerImpl queryHandler;
    @Autowired
    private InvokerHandler invokerHandler;

    public PostgresqlSearchHandlerImpl(PostgresqlQueryHandlerImpl queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public PostgresqlAdSearchHandlerImpl ad() {
        return ad;
    }

    @Override
    public PostgresqlContactSearchHandlerImpl contact() {
        return contact;
    }

    /**
     * Shortcut that opens a query on the given connection and selects from the given paths.
     */
    public SQLQuery<?> from(Connection con, RelationalPathBase<?>... paths) {
        return query(con).from(paths);
    }

    @PostConstruct
    public void initialize() {
        // Each sub-handler receives this instance as its constructor argument. This needs
        // beanHandler to be injected first, which @PostConstruct ensures.
        ad = beanHandler.autowireWithArgs(PostgresqlAdSearchHandlerImpl.class, this);
        contact = beanHandler.autowireWithArgs(PostgresqlContactSearchHandlerImpl.class, this);
        record = beanHandler.autowireWithArgs(PostgresqlRecordSearchHandlerImpl.class, this);
        user = beanHandler.autowireWithArgs(PostgresqlUserSearchHandlerImpl.class, this);
        transfer = beanHandler.autowireWithArgs(PostgresqlTransferSearchHandlerImpl.class, this);
        transaction = beanHandler.autowireWithArgs(PostgresqlTransactionSearchHandlerImpl.class, this);
        installment = beanHandler.autowireWithArgs(PostgresqlInstallmentSearchHandlerImpl.class, this);
    }

    @Override
    public PostgresqlInstallmentSearchHandlerImpl installment() {
        return installment;
    }

    @Override
    public boolean isPhraseSearchSupported() {
        if (phraseSearchSupported == null) {
            // Checks whether the database provides the phraseto_tsquery function
            Integer result = jdbcTemplate.queryForObject("select count(*) from pg_proc where proname = 'phraseto_tsquery'", Integer.class);
            // A count of 1 or more means the function exists; a null or 0 count leaves phrase
            // search off.
            phraseSearchSupported = result != null && result > 0;
        }
        return phraseSearchSupported;
    }

    @Override
    public boolean isTranslationSupported() {
        return false;
    }

    @Override
    public void onApplicationInitialization() {
    }

    /**
     * Ignores the group and ids it is given; nothing is indexed per batch here.
     */
    @Override
    public void performIndex(String group, List<Long> ids) {
    }

    public SQLQuery<?> query(Connection con) {
        // A new query is built on each call, over the caller's connection and with the shared
        // Querydsl configuration; the caller keeps ownership of the connection.
        return new SQLQuery<>(con, QuerydslConfiguration.get());
    }

    @Override
    public PostgresqlRecordSearchHandlerImpl record() {
        return record;
    }

    @Override
    public void reindex() {
        // Runs in a fixed order and discards the count each handler returns.
        user.reindex();
        contact.reindex();
        ad.reindex();
        record.reindex();
        transfer.reindex();
        transaction.reindex();
        installment.reindex();
    }

    @Override
    public long removeArchived(Instant max) throws RemoveArchivedEntitiesFromIndexException {
        // Runs as the system session in a read-write transaction and returns the count that the
        // delete reports.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, s -> {
            final QArchivedEntityToRemoveFromIndex aetrfi = QArchivedEntityToRemoveFromIndex.archivedEntityToRemoveFromIndex;
            return rawEntityManagerHandler.delete(aetrfi)
                    .execute();
        });
    }

    public <S extends SearchHandler> S self() {
        // Unchecked cast: the caller's target type decides S, and a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (S) this;
    }

    @Override
    public PostgresqlTransactionSearchHandlerImpl transaction() {
        return transaction;
    }

    @Override
    public PostgresqlTransferSearchHandlerImpl transfer() {
        return transfer;
    }

    @Override
    public PostgresqlUserSearchHandlerImpl user() {
        return user;
    }
}
