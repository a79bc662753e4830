/*
 * For string custom fields that declare a pattern, passes each stored value through
 * MaskHelper.removeMask and writes the result back. It covers the user, ad, record and transaction
 * value tables, and returns the total of rows updated. Each map entry pairs a field-definition
 * table with its value table. The join keeps only values whose field has type STRING and a
 * non-null pattern.
 */
package org.alnovel.db.migrations.v4_3;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.db.BaseMigration;
import org.alnovel.utils.MaskHelper;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Migration that removes the mask from the values with a pattern
 */
public class MaskedValueMigration extends BaseMigration {

    @Override
    public int run() {
        final Map<String, String> tableMap = new HashMap<String, String>();
        tableMap.put("user_custom_fields", "user_custom_field_values");
        tableMap.put("ad_custom_fields", "ad_custom_field_values");
        tableMap.put("record_custom_fields", "record_custom_field_values");
        tableMap.put("transaction_custom_fields", "transaction_custom_field_values");
        // The anonymous row handler can only capture effectively final locals, so the running
        // total lives in this mutable holder as a boxed Integer.
        final MutableObject count = new MutableObject(0);
        // HashMap iteration order is not fixed, so the four table pairs may be processed in any
        // order.
        for (final String fieldTable : tableMap.keySet()) {
            final String valueTable = tableMap.get(fieldTable);
            final String query = "select " +
                    " v.id, f.pattern, v.string_value " +
                    " from " + valueTable + " v, " +
                    fieldTable + " f " +
                    " where " +
                    " v.field_id = f.id " +
                    " and f.type = 'STRING' " +
                    " and f.pattern is not null;";
            jdbcTemplate.query(query, new RowCallbackHandler() {

                @Override
                public void processRow(final ResultSet rs) throws SQLException {
                    final long id = rs.getLong("id");
                    final String updateSql = "update " + valueTable + " set string_value = ? where id = ?;";
                    final int updated = jdbcTemplate.update(updateSql,
                            MaskHelper.removeMask(rs.getString("pattern"), rs.getString("string_value")), id);
                    // Adds the affected-row count of each update, so the total reflects rows
                    // actually changed rather than rows read.
                    count.setValue((Integer) count.getValue() + updated);
                }
            });
        }
        return (Integer) count.getValue();
    }
}
