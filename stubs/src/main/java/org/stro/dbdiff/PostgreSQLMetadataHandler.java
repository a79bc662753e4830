package org.stro.dbdiff;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.stro.dbdiff.model.ColumnMetadata;
import org.stro.dbdiff.model.DatabaseDiffResult;
import org.stro.dbdiff.model.DatabaseMetadata;
import org.stro.dbdiff.model.DefinedMetadata;
import org.stro.dbdiff.model.ForeignKeyMetadata;
import org.stro.dbdiff.model.TableMetadata;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): loads the
 * metadata of a PostgreSQL schema over JDBC: tables, primary and foreign keys from the driver's
 * {@link DatabaseMetaData}; column types, index, view and function definitions from the
 * PostgreSQL catalog, as the server itself writes them.
 */
public class PostgreSQLMetadataHandler extends MetadataHandler {

    private static final String COLUMNS_SQL = "SELECT c.relname, a.attname, format_type(a.atttypid, a.atttypmod), a.attnotnull, pg_get_expr(d.adbin, d.adrelid)"
            + " FROM pg_attribute a JOIN pg_class c ON c.oid = a.attrelid JOIN pg_namespace n ON n.oid = c.relnamespace"
            + " LEFT JOIN pg_attrdef d ON d.adrelid = a.attrelid AND d.adnum = a.attnum"
            + " WHERE n.nspname = ? AND c.relkind IN ('r', 'p') AND a.attnum > 0 AND NOT a.attisdropped"
            + " ORDER BY c.relname, a.attnum";
    private static final String INDEXES_SQL = "SELECT t.relname, i.relname, pg_get_indexdef(i.oid)"
            + " FROM pg_index x JOIN pg_class i ON i.oid = x.indexrelid JOIN pg_class t ON t.oid = x.indrelid JOIN pg_namespace n ON n.oid = t.relnamespace"
            + " WHERE n.nspname = ? AND NOT x.indisprimary";
    private static final String VIEWS_SQL = "SELECT c.relname, pg_get_viewdef(c.oid)"
            + " FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace"
            + " WHERE n.nspname = ? AND c.relkind IN ('v', 'm')";
    private static final String FUNCTIONS_SQL = "SELECT p.proname, pg_get_function_identity_arguments(p.oid), pg_get_functiondef(p.oid)"
            + " FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace"
            + " WHERE n.nspname = ? AND p.prokind IN ('f', 'p')";

    @Override
    public DdlGenerator ddlGenerator(final DatabaseDiffResult diffResult) {
        return new DdlGenerator(diffResult);
    }

    @Override
    public DatabaseMetadata loadFromDatabase(final JdbcTemplate jdbcTemplate, final LoadFromDatabaseOptions options) {
        final DatabaseMetadata metadata = jdbcTemplate.execute((ConnectionCallback<DatabaseMetadata>) connection -> load(connection, options));
        fillNames(metadata);
        return metadata;
    }

    private DatabaseMetadata load(final Connection connection, final LoadFromDatabaseOptions options) throws SQLException {
        final String schema = options.getSchema();
        final DatabaseMetaData jdbcMetadata = connection.getMetaData();
        final DatabaseMetadata metadata = new DatabaseMetadata();
        metadata.setProductVersion(jdbcMetadata.getDatabaseProductVersion());
        metadata.setProductVersionCode(jdbcMetadata.getDatabaseMajorVersion() * 10000 + jdbcMetadata.getDatabaseMinorVersion());

        // Tables and sequences
        final Map<String, TableMetadata> tables = metadata.getTables();
        try (ResultSet rs = jdbcMetadata.getTables(null, schema, "%", new String[] { "TABLE", "PARTITIONED TABLE", "SEQUENCE" })) {
            while (rs.next()) {
                final String name = rs.getString("TABLE_NAME");
                if ("SEQUENCE".equals(rs.getString("TABLE_TYPE"))) {
                    if (options.isSequenceIncluded(name)) {
                        metadata.getSequences().put(name, new DefinedMetadata());
                    }
                } else {
                    tables.put(name, new TableMetadata());
                }
            }
        }

        // Columns
        query(connection, COLUMNS_SQL, schema, rs -> {
            final TableMetadata table = tables.get(rs.getString(1));
            if (table != null) {
                final ColumnMetadata column = new ColumnMetadata();
                column.setType(rs.getString(3));
                column.setNullable(!rs.getBoolean(4));
                column.setDefaultValue(rs.getString(5));
                table.getColumns().put(rs.getString(2), column);
            }
        });

        // Primary keys, in their column order
        final Map<String, Map<Integer, String>> primaryKeys = new TreeMap<>();
        try (ResultSet rs = jdbcMetadata.getPrimaryKeys(null, schema, null)) {
            while (rs.next()) {
                primaryKeys.computeIfAbsent(rs.getString("TABLE_NAME"), t -> new TreeMap<>()).put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
            }
        }
        primaryKeys.forEach((name, columns) -> {
            final TableMetadata table = tables.get(name);
            if (table != null) {
                table.getPrimaryKey().addAll(columns.values());
            }
        });

        // Foreign keys
        try (ResultSet rs = jdbcMetadata.getImportedKeys(null, schema, null)) {
            while (rs.next()) {
                final TableMetadata table = tables.get(rs.getString("FKTABLE_NAME"));
                if (table == null) {
                    continue;
                }
                final ForeignKeyMetadata fk = table.getForeignKeys().computeIfAbsent(rs.getString("FK_NAME"), n -> new ForeignKeyMetadata());
                fk.setReferencedTable(rs.getString("PKTABLE_NAME"));
                fk.setOnDelete(toDeleteRule(rs.getInt("DELETE_RULE")));
                final int position = rs.getInt("KEY_SEQ") - 1;
                set(fk.getColumns(), position, rs.getString("FKCOLUMN_NAME"));
                set(fk.getReferencedColumns(), position, rs.getString("PKCOLUMN_NAME"));
            }
        }

        // Indexes
        query(connection, INDEXES_SQL, schema, rs -> {
            final TableMetadata table = tables.get(rs.getString(1));
            if (table != null) {
                final DefinedMetadata index = new DefinedMetadata();
                index.setDefinition(rs.getString(3));
                table.getIndexes().put(rs.getString(2), index);
            }
        });

        // Views
        query(connection, VIEWS_SQL, schema, rs -> {
            final String name = rs.getString(1);
            if (options.isViewIncluded(name)) {
                final DefinedMetadata view = new DefinedMetadata();
                view.setDefinition(rs.getString(2));
                metadata.getViews().put(name, view);
            }
        });

        // Functions, named with their argument types, as functions may be overloaded
        query(connection, FUNCTIONS_SQL, schema, rs -> {
            final String name = rs.getString(1);
            if (options.isFunctionIncluded(name)) {
                final DefinedMetadata function = new DefinedMetadata();
                function.setDefinition(rs.getString(3));
                metadata.getFunctions().put(name + "(" + rs.getString(2) + ")", function);
            }
        });
        return metadata;
    }

    private interface RowHandler {
        void handle(ResultSet rs) throws SQLException;
    }

    private void query(final Connection connection, final String sql, final String schema, final RowHandler handler) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, schema);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    handler.handle(rs);
                }
            }
        }
    }

    private void set(final List<String> list, final int position, final String value) {
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, value);
    }

    private String toDeleteRule(final int rule) {
        switch (rule) {
            case DatabaseMetaData.importedKeyCascade:
                return "CASCADE";
            case DatabaseMetaData.importedKeySetNull:
                return "SET NULL";
            case DatabaseMetaData.importedKeySetDefault:
                return "SET DEFAULT";
            case DatabaseMetaData.importedKeyRestrict:
                return "RESTRICT";
            default:
                return null;
        }
    }
}
