/*
 * Copies each background task execution's entity id out of its serialized context blob into the
 * entity_id column. It issues one update per row while the select is read, and returns how many
 * rows the select produced.
 */
package org.alnovel.db.migrations.v4_2;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.alnovel.db.BaseMigration;
import org.springframework.jdbc.core.RowCountCallbackHandler;
import org.springframework.util.SerializationUtils;

public class BackgroundTaskIdMigration extends BaseMigration {

    @Override
    public int run() {
        final RowCountCallbackHandler handler = new RowCountCallbackHandler() {
            @Override
            protected void processRow(final ResultSet rs, final int rowNum) throws SQLException {
                final long id = rs.getLong("id");
                final Blob blob = rs.getBlob("context");
                // JDBC blob positions start at 1, so this reads the whole blob; the int cast
                // bounds a context to Integer.MAX_VALUE bytes.
                final Long entityId = (Long) SerializationUtils.deserialize(blob.getBytes(1, (int) blob.length()));
                jdbcTemplate.update("update background_task_executions set entity_id = ? where id = ?", entityId, id);
            }
        };
        jdbcTemplate.query("select * from background_task_executions", handler);
        return handler.getRowCount();
    }

}
