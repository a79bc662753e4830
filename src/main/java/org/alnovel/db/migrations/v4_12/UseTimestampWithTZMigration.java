/*
 * Converts every timestamp without time zone column to timestamptz. Indexes on those columns are
 * dropped first and rebuilt from their saved definitions after the ALTER statements run. The
 * users_brokers and user_main_broker views, with their delete rules, are dropped before and
 * recreated after, but only when at least one column needs converting. The return value is the
 * number of ALTER TABLE statements, one per table, which getAffectedMessage reports as tables.
 */
package org.alnovel.db.migrations.v4_12;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.ColumnMapRowMapper;

/**
 * <p>This migration class is responsible for transforming all {@code timestamp without time zone} columns of the database into
 * {@code timestamptz}. It also drops all dependant database objects that impede such columns from having their types changed
 * and, on the end of the migration, tries to recreate them.</p>
 */
public class UseTimestampWithTZMigration extends BaseMigration {

    @Override
    public String getAffectedMessage() {
        return "{} tables affected while executing migration class: {}";
    }

    @Override
    public int run() throws Exception {
        // Index definitions must be read before anything is dropped, because their index_def text
        // is the only source used to recreate them.
        List<Map<String, Object>> affectedIndexes = getAffectedIndexes();
        affectedIndexes.stream().map((index) -> index.get("index_name")).forEach(index -> {
            jdbcTemplate.execute("DROP INDEX \"" + index + "\"");
        });

        List<String> ddlStatements = generateDDL();

        if (!ddlStatements.isEmpty()) {
            // PostgreSQL refuses to change the type of a column that a view depends on, so the
            // views must be gone before the ALTER statements run.
            jdbcTemplate.execute("DROP VIEW users_brokers, user_main_broker");
        }

        // Each statement alters every matching column of one table in a single command.
        ddlStatements.stream().forEach(jdbcTemplate::execute);

        // Each index_def value from pg_indexes is a complete CREATE INDEX statement, so it is
        // executed as it is.
        affectedIndexes.stream().map((index) -> (String) index.get("index_def")).forEach(jdbcTemplate::execute);

        if (!ddlStatements.isEmpty()) {
            /**
             * Recreate views
             */
            jdbcTemplate.execute("create view users_brokers as\n" +
                    "        select user_id, broker_id\n" +
                    "        from brokerings\n" +
                    "        where end_date is null");
            jdbcTemplate.execute("create rule users_brokers_del as on delete to users_brokers\n" +
                    "    do instead nothing");
            jdbcTemplate.execute("create view user_main_broker as\n" +
                    "        select user_id, broker_id\n" +
                    "        from brokerings b\n" +
                    "        where end_date is null\n" +
                    "             and main_broker = true");
            jdbcTemplate.execute("create rule user_main_broker_del as on delete to user_main_broker\n" +
                    "        do instead nothing");
        }

        return ddlStatements.size();
    }

    /**
     * Groups the columns by table. The merge function of toMap joins the ALTER COLUMN clauses with
     * commas, so a table t with columns a and b yields "ALTER TABLE t ALTER COLUMN a TYPE
     * timestamptz, ALTER COLUMN b TYPE timestamptz". Statement order follows the map, not the
     * query's sort.
     */
    private List<String> generateDDL() {
        List<Map<String, Object>> result = jdbcTemplate.query(
                "SELECT table_name, column_name FROM information_schema.columns WHERE data_type = 'timestamp without time zone' ORDER BY 1, 2",
                new ColumnMapRowMapper());

        Map<String, String> joinedResult = result.stream().collect(Collectors.toMap(
                k -> "ALTER TABLE " + k.get("table_name"),
                v -> " ALTER COLUMN " + v.get("column_name") + " TYPE timestamptz",
                (t1, t2) -> (t1 + "," + t2)));
        return joinedResult.entrySet().stream().map((query) -> query.getKey() + query.getValue()).collect(Collectors.toList());
    }

    /**
     * Finds indexes on ordinary tables (relkind 'r') that cover at least one such column. The
     * grouping removes repeats when one index covers several of them.
     */
    private List<Map<String, Object>> getAffectedIndexes() {
        return jdbcTemplate.query("select\n" +
                "    i.relname as index_name,\n" +
                "    ixs.indexdef as index_def\n" +
                "from\n" +
                "    pg_class t,\n" +
                "    pg_class i,\n" +
                "    pg_index ix,\n" +
                "    pg_attribute a,\n" +
                "    information_schema.columns c,\n" +
                "    pg_indexes ixs\n" +
                "where\n" +
                "    t.oid = ix.indrelid\n" +
                "    and i.oid = ix.indexrelid\n" +
                "    and a.attrelid = t.oid\n" +
                "    and a.attnum = ANY(ix.indkey)\n" +
                "    and t.relkind = 'r'\n" +
                "    and t.relname = c.table_name\n" +
                "    and a.attname = c.column_name\n" +
                "    and c.data_type = 'timestamp without time zone'\n" +
                "    and ixs.tablename = t.relname\n" +
                "    and ixs.indexname = i.relname\n" +
                "group by\n" +
                "    i.relname,\n" +
                "    ixs.indexdef\n" +
                "order by\n" +
                "    i.relname", new ColumnMapRowMapper());
    }

}
