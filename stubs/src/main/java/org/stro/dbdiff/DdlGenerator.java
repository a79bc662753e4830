package org.stro.dbdiff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.stro.dbdiff.model.ColumnMetadata;
import org.stro.dbdiff.model.DatabaseDiffResult;
import org.stro.dbdiff.model.DefinedMetadata;
import org.stro.dbdiff.model.ForeignKeyMetadata;
import org.stro.dbdiff.model.ObjectDiff;
import org.stro.dbdiff.model.TableMetadata;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): generates
 * the PostgreSQL statements that make the actual database of a diff result match the expected
 * one. Adding creates what is missing (sequences, tables, columns, indexes, foreign keys, views
 * and functions); reverting brings what differs back to the expected definition, and drops the
 * columns, indexes and foreign keys that were added to expected tables. Neither is on until
 * enabled.
 */
public class DdlGenerator {

    private final DatabaseDiffResult diffResult;
    private boolean add;
    private boolean revert;

    public DdlGenerator(final DatabaseDiffResult diffResult) {
        this.diffResult = diffResult;
    }

    /**
     * Enables the statements that create the missing objects
     */
    public DdlGenerator enableAdd() {
        add = true;
        return this;
    }

    /**
     * Enables the statements that revert the objects that differ
     */
    public DdlGenerator enableRevert() {
        revert = true;
        return this;
    }

    /**
     * Returns the statements, each ending with a semicolon
     */
    public List<String> generate() {
        final List<String> statements = new ArrayList<>();
        if (add) {
            diffResult.getMissingSequences().keySet().forEach(name -> statements.add("CREATE SEQUENCE " + quote(name) + ";"));
            diffResult.getMissingTables().forEach((name, table) -> statements.add(createTable(name, table)));
            diffResult.getChangedTables().forEach((name, diff) -> {
                final Map<String, ColumnMetadata> actualColumns = diff.getActual().getColumns();
                diff.getExpected().getColumns().forEach((column, metadata) -> {
                    if (!actualColumns.containsKey(column)) {
                        statements.add("ALTER TABLE " + quote(name) + " ADD COLUMN " + columnDefinition(column, metadata) + ";");
                    }
                });
            });
            diffResult.getMissingTables().values().forEach(table -> table.getIndexes().values().forEach(index -> statements.add(statement(index))));
            diffResult.getChangedTables().values().forEach(diff -> missing(diff.getExpected().getIndexes(), diff.getActual().getIndexes())
                    .forEach(index -> statements.add(statement(index))));
            diffResult.getMissingTables().forEach((name, table) -> table.getForeignKeys()
                    .forEach((fk, metadata) -> statements.add(addForeignKey(name, fk, metadata))));
            diffResult.getChangedTables().forEach((name, diff) -> diff.getExpected().getForeignKeys().forEach((fk, metadata) -> {
                if (!diff.getActual().getForeignKeys().containsKey(fk)) {
                    statements.add(addForeignKey(name, fk, metadata));
                }
            }));
            diffResult.getMissingViews().forEach((name, view) -> statements.add(createView(name, view)));
            diffResult.getMissingFunctions().values().forEach(function -> statements.add(statement(function)));
        }
        if (revert) {
            diffResult.getChangedTables().forEach((name, diff) -> revertTable(name, diff, statements));
            diffResult.getChangedViews().forEach((name, diff) -> statements.add(createView(name, diff.getExpected())));
            diffResult.getChangedFunctions().values().forEach(diff -> statements.add(statement(diff.getExpected())));
        }
        return statements;
    }

    private String addForeignKey(final String table, final String name, final ForeignKeyMetadata fk) {
        final StringBuilder sb = new StringBuilder("ALTER TABLE ").append(quote(table)).append(" ADD CONSTRAINT ").append(quote(name))
                .append(" FOREIGN KEY (").append(quoteAll(fk.getColumns())).append(") REFERENCES ").append(quote(fk.getReferencedTable()))
                .append(" (").append(quoteAll(fk.getReferencedColumns())).append(")");
        if (fk.getOnDelete() != null) {
            sb.append(" ON DELETE ").append(fk.getOnDelete());
        }
        return sb.append(";").toString();
    }

    private String columnDefinition(final String name, final ColumnMetadata column) {
        final StringBuilder sb = new StringBuilder(quote(name)).append(' ').append(column.getType());
        if (column.getDefaultValue() != null) {
            sb.append(" DEFAULT ").append(column.getDefaultValue());
        }
        if (!column.isNullable()) {
            sb.append(" NOT NULL");
        }
        return sb.toString();
    }

    private String createTable(final String name, final TableMetadata table) {
        final List<String> parts = table.getColumns().entrySet().stream()
                .map(e -> columnDefinition(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        if (!table.getPrimaryKey().isEmpty()) {
            parts.add("PRIMARY KEY (" + quoteAll(table.getPrimaryKey()) + ")");
        }
        return "CREATE TABLE " + quote(name) + " (" + System.lineSeparator() + "    "
                + String.join("," + System.lineSeparator() + "    ", parts) + System.lineSeparator() + ");";
    }

    private String createView(final String name, final DefinedMetadata view) {
        return "CREATE OR REPLACE VIEW " + quote(name) + " AS " + withoutSemicolon(view.getDefinition()) + ";";
    }

    private List<DefinedMetadata> missing(final Map<String, DefinedMetadata> expected, final Map<String, DefinedMetadata> actual) {
        return expected.entrySet().stream().filter(e -> !actual.containsKey(e.getKey())).map(Map.Entry::getValue).collect(Collectors.toList());
    }

    private String quote(final String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private String quoteAll(final List<String> names) {
        return names.stream().map(this::quote).collect(Collectors.joining(", "));
    }

    private void revertTable(final String name, final ObjectDiff<TableMetadata> diff, final List<String> statements) {
        final TableMetadata expected = diff.getExpected();
        final TableMetadata actual = diff.getActual();
        final String alter = "ALTER TABLE " + quote(name);
        actual.getColumns().forEach((column, actualColumn) -> {
            final ColumnMetadata expectedColumn = expected.getColumns().get(column);
            if (expectedColumn == null) {
                statements.add(alter + " DROP COLUMN " + quote(column) + ";");
                return;
            }
            final String alterColumn = alter + " ALTER COLUMN " + quote(column);
            if (!Objects.equals(expectedColumn.getType(), actualColumn.getType())) {
                statements.add(alterColumn + " TYPE " + expectedColumn.getType() + ";");
            }
            if (!Objects.equals(expectedColumn.getDefaultValue(), actualColumn.getDefaultValue())) {
                statements.add(alterColumn + (expectedColumn.getDefaultValue() == null ? " DROP DEFAULT" : " SET DEFAULT " + expectedColumn.getDefaultValue())
                        + ";");
            }
            if (expectedColumn.isNullable() != actualColumn.isNullable()) {
                statements.add(alterColumn + (expectedColumn.isNullable() ? " DROP NOT NULL" : " SET NOT NULL") + ";");
            }
        });
        if (!Objects.equals(expected.getPrimaryKey(), actual.getPrimaryKey())) {
            statements.add("-- The primary key of " + name + " should be (" + String.join(", ", expected.getPrimaryKey()) + "), but is ("
                    + String.join(", ", actual.getPrimaryKey()) + ")");
        }
        actual.getIndexes().forEach((index, actualIndex) -> {
            final DefinedMetadata expectedIndex = expected.getIndexes().get(index);
            if (!Objects.equals(expectedIndex, actualIndex)) {
                statements.add("DROP INDEX " + quote(index) + ";");
                if (expectedIndex != null) {
                    statements.add(statement(expectedIndex));
                }
            }
        });
        actual.getForeignKeys().forEach((fk, actualFk) -> {
            final ForeignKeyMetadata expectedFk = expected.getForeignKeys().get(fk);
            if (!Objects.equals(expectedFk, actualFk)) {
                statements.add(alter + " DROP CONSTRAINT " + quote(fk) + ";");
                if (expectedFk != null) {
                    statements.add(addForeignKey(name, fk, expectedFk));
                }
            }
        });
    }

    private String statement(final DefinedMetadata object) {
        return withoutSemicolon(object.getDefinition()) + ";";
    }

    private String withoutSemicolon(final String definition) {
        String result = definition == null ? "" : definition.trim();
        while (result.endsWith(";")) {
            result = result.substring(0, result.length() - 1).trim();
        }
        return result;
    }
}
