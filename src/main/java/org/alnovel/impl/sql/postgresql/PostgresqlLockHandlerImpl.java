/*
 * Keeps a single-row db_lock table as a database-wide lock, guarded by a version counter. prepare
 * must run first to create the table. After that, create inserts the row, doRead returns it with
 * its age in seconds, and update claims it only if the version read is still current. keepalive
 * refreshes the row's timestamp and host, and unlock removes it.
 */
package org.alnovel.impl.sql.postgresql;

import org.alnovel.AlnovelVersion;
import org.alnovel.impl.sql.BaseDbLockHandlerImpl;
import org.alnovel.impl.sql.DbLock;
import org.alnovel.utils.CollectionHelper;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public class PostgresqlLockHandlerImpl extends BaseDbLockHandlerImpl {

    public PostgresqlLockHandlerImpl(JdbcTemplate jdbcTemplate) {
        super(jdbcTemplate);
    }

    @Override
    public void keepalive(String host) {
        // No where clause is needed here: create always inserts id 1 and id is the primary key, so
        // at most one row exists.
        jdbcTemplate.update("update db_lock set updated_at = now(), host=?", host);
    }

    @Override
    public void prepare() {
        String ddl = """
                create table if not exists db_lock (
                    id integer primary key,
                    version integer not null,
                    host varchar(255) not null,
                    alnovel_version varchar(255) not null,
                    updated_at timestamp with time zone not null
                )""";
        jdbcTemplate.execute(ddl);
    }

    @Override
    public void unlock() {
        // Removing the row lets a later create insert id 1 again.
        jdbcTemplate.update("delete from db_lock");
    }

    @Override
    protected void create(String host) {
        String dml = """
                 insert into db_lock (id, version, host, alnovel_version, updated_at)
                 values (1, 0, ?, ?, now())""";
        jdbcTemplate.update(dml, host, AlnovelVersion.get());
    }

    @Override
    protected DbLock doRead() {
        // The seconds column is the whole number of seconds since updated_at; for example, an
        // update 90.7 seconds ago gives 90. The row mapper fills DbLock by column name.
        String sql = " select id, version, host, alnovel_version, updated_at, floor(extract(epoch from (now() - updated_at))) as seconds from db_lock";
        return CollectionHelper.first(jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(DbLock.class)));
    }

    @Override
    protected boolean update(String host, int currentVersion) {
        // Works as a compare-and-set: if two callers both read version 3, the first moves it to 4,
        // and the second matches no row and gets false.
        String dml = """
                 update db_lock
                 set host = ?, version = version + 1, updated_at = now()
                 where version = ?""";
        return jdbcTemplate.update(dml, host, currentVersion) > 0;
    }

}
