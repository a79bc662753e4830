/*
 * Rewrites each NFC token's label by applying the token mask of its principal type, joined through
 * type_id.
 */
package org.alnovel.db.migrations.v4_8;

import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.db.BaseMigration;
import org.alnovel.utils.MaskHelper;

public class NFCTokenLabelMigration extends BaseMigration {
    @Override
    public int run() throws Exception {
        String query = "select t.id as id, t.label as label, pt.token_mask as mask from tokens t, principal_types pt where t.subclass = 'NFC' and t.type_id = pt.id";
        MutableObject<Integer> updated = new MutableObject<>(0);
        // Every selected row is written and counted, even when the masked label equals the old
        // one. A MutableObject holds the total because the lambda cannot reassign a local.
        jdbcTemplate.query(query, rs -> {
            long id = rs.getLong("id");
            String old = rs.getString("label");
            String newLabel = MaskHelper.applyMask(rs.getString("mask"), old);

            String updateQuery = "update tokens set label = ? where id = ?";
            updated.setValue(updated.getValue() + jdbcTemplate.update(updateQuery, newLabel, id));
        });

        return updated.getValue();
    }
}
