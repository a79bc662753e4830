package org.alnovel.db.migrations.v4_5;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.db.BaseMigration;
import org.alnovel.utils.Pair;

/**
 * This migration, when applied to existing installations, will:
 * <ul>
 * <li>Set from_name and from_email of pending mails to the values of the nearest configuration in the hierarchy which has an SMTP from address.</li>
 * </ul>
 */
public class PendingMailMigration extends BaseMigration {

    @Override
    public int run() {

        String sql = "select id, configuration_id from pending_mails ";
        MutableObject count = new MutableObject(0);

        // Every pending mail with a sender found is updated inside the row callback, one update per row.
        jdbcTemplate.query(sql, rs -> {
            Long rsId = rs.getLong("id");
            // getLong returns 0 when configuration_id is SQL null, which matches no configuration.
            Long rsConfiguration_id = rs.getLong("configuration_id");

            Pair<String, String> fromNameAndEmail = getFromNameAndEmail(rsConfiguration_id);
            if (fromNameAndEmail == null) {
                return;
            }

            String newSql = "update pending_mails set from_name = ?, from_email = ? where id = ?;";
            int changes = jdbcTemplate.update(newSql, fromNameAndEmail.getFirst(), fromNameAndEmail.getSecond(), rsId);
            count.setValue(((int) count.getValue()) + changes);
        });


        // The total is the sum of rows changed by the per-mail updates; skipped mails add nothing.
        return (int) count.getValue();
    }

    private Pair<String, String> getFromNameAndEmail(Long configurationId) {
        // The recursive query walks from the mail's configuration up through parent_id links.
        // limit 1 keeps one row that has an SMTP from address. Returns null when none has one.
        String sql = " WITH RECURSIVE configs(id, parent_id, email_name, smtp_from_address) AS ( " +
                " SELECT id, parent_id, email_name, smtp_from_address FROM configurations WHERE id = ? " +
                "   UNION ALL " +
                "     SELECT c.id, c.parent_id, c.email_name, c.smtp_from_address " +
                " FROM configs conf, configurations c " +
                "     WHERE c.id = conf.parent_id " +
                "   )" +
                " SELECT email_name, smtp_from_address" +
                " FROM configs " +
                " WHERE smtp_from_address is not null limit 1";

        // Without a configuration in the chain having an smtp_from_address, the mail is left unset.
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, configurationId);
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> values = rows.get(0);
        return new Pair<>((String) values.get("email_name"), (String) values.get("smtp_from_address"));
    }
}
