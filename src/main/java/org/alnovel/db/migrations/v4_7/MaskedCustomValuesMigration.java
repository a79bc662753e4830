/*
 * Strips leftover masks from stored custom field values, first for users and then for
 * transactions. For each custom field with a pattern, every non-empty value is checked against
 * that pattern. When it holds a validly masked value, it is replaced by its unmasked form.
 */
package org.alnovel.db.migrations.v4_7;

import org.alnovel.db.BaseMigration;
import org.alnovel.utils.MaskHelper;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Migration that clean-up custom values for possible previously masked values.
 */
public class MaskedCustomValuesMigration extends BaseMigration {

    /**
     * Shared by both entity passes and never reset, so run(String) returns a running total rather
     * than the count for that entity.
     */
    private int affected;

    @Override
    public int run() throws Exception {
        this.run("user");
        this.run("transaction");

        return affected;
    }

    private void processField(final long fieldId, final String pattern, final String table) {
        RowCallbackHandler handler = r -> processValue(table, pattern, r.getLong("id"), r.getString("string_value"));
        jdbcTemplate.query("select id, string_value from " + table + " where field_id = ? and string_value is not null and string_value <> ''", handler, fieldId);
    }

    private void processValue(String table, String pattern, long id, String value) {
        // Values that are not a valid masked form of the pattern are left unchanged and not
        // counted.
        if (!MaskHelper.isValidMaskedValue(pattern, value)) {
            return;
        }
        String newValue = MaskHelper.removeMask(pattern, value);
        jdbcTemplate.update("update " + table + " set string_value = ? where id = ?", newValue, id);
        affected++;
    }

    int run(String entity) {
        String fieldsTable = entity + "_custom_fields";
        String valuesTable = entity + "_custom_field_values";
        RowCallbackHandler handler = r -> processField(r.getLong("id"), r.getString("pattern"), valuesTable);
        jdbcTemplate.query("select id, pattern from " + fieldsTable + " where pattern is not null", handler);
        return affected;
    }
}
