package org.stro.dbdiff;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.stro.dbdiff.model.DatabaseDiffResult;
import org.stro.dbdiff.model.DatabaseMetadata;
import org.stro.dbdiff.model.NamedMetadata;
import org.stro.dbdiff.model.ObjectDiff;
import org.stro.dbdiff.model.TableMetadata;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): loads a
 * database's metadata, reads and writes it as JSON, and generates the DDL that makes a database
 * match the expected schema.
 */
public abstract class MetadataHandler {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .enable(SerializationFeature.INDENT_OUTPUT)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /**
     * Sets the name of each object of the given metadata from the key it is stored under, as names
     * are not part of the JSON
     */
    public static void fillNames(final DatabaseMetadata metadata) {
        fillTableNames(metadata.getTables());
        fillNames(metadata.getViews());
        fillNames(metadata.getSequences());
        fillNames(metadata.getFunctions());
    }

    /**
     * Sets the name of each object of the given result from the key it is stored under, as names
     * are not part of the JSON
     */
    public static void fillNames(final DatabaseDiffResult result) {
        fillTableNames(result.getMissingTables());
        fillTableNames(result.getAddedTables());
        result.getChangedTables().forEach((name, diff) -> {
            fillTable(name, diff.getExpected());
            fillTable(name, diff.getActual());
        });
        fillNames(result.getMissingViews());
        fillNames(result.getAddedViews());
        fillChangedNames(result.getChangedViews());
        fillNames(result.getMissingSequences());
        fillNames(result.getAddedSequences());
        fillNames(result.getMissingFunctions());
        fillNames(result.getAddedFunctions());
        fillChangedNames(result.getChangedFunctions());
    }

    private static <T extends NamedMetadata> void fillChangedNames(final Map<String, ObjectDiff<T>> map) {
        map.forEach((name, diff) -> {
            if (diff.getExpected() != null) {
                diff.getExpected().setName(name);
            }
            if (diff.getActual() != null) {
                diff.getActual().setName(name);
            }
        });
    }

    private static void fillNames(final Map<String, ? extends NamedMetadata> map) {
        map.forEach((name, object) -> object.setName(name));
    }

    private static void fillTable(final String name, final TableMetadata table) {
        if (table != null) {
            table.setName(name);
            fillNames(table.getColumns());
            fillNames(table.getIndexes());
            fillNames(table.getForeignKeys());
        }
    }

    private static void fillTableNames(final Map<String, TableMetadata> tables) {
        tables.forEach(MetadataHandler::fillTable);
    }

    /**
     * Returns a generator of the DDL statements that make the actual database of the given result
     * match the expected one
     */
    public abstract DdlGenerator ddlGenerator(DatabaseDiffResult diffResult);

    /**
     * Loads the metadata of the database the given template connects to, in the current
     * transaction if any
     */
    public abstract DatabaseMetadata loadFromDatabase(JdbcTemplate jdbcTemplate, LoadFromDatabaseOptions options);

    /**
     * Reads metadata written as JSON by {@link #storeJson(DatabaseMetadata, OutputStream)}
     */
    public DatabaseMetadata loadFromJson(final InputStream in) throws IOException {
        final DatabaseMetadata metadata = OBJECT_MAPPER.readValue(in, DatabaseMetadata.class);
        fillNames(metadata);
        return metadata;
    }

    /**
     * Writes the given metadata as JSON to the given stream, which is not closed
     */
    public void storeJson(final DatabaseMetadata metadata, final OutputStream out) throws IOException {
        OBJECT_MAPPER.writer().without(JsonGenerator.Feature.AUTO_CLOSE_TARGET).writeValue(out, metadata);
    }
}
