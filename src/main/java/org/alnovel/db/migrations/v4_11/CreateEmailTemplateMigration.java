/*
 * Inserts the EMAIL_TEMPLATE static content, read from the bundled HTML resource, for the root
 * configuration unless it already exists. It returns 1 on insert and 0 when skipped.
 */
package org.alnovel.db.migrations.v4_11;

import org.alnovel.db.BaseMigration;
import org.alnovel.server.utils.ResourceHelper;

/**
 * Creates the e-mail template that should be shown in templates test-emails
 */
public class CreateEmailTemplateMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        String template = ResourceHelper.readContent("/staticContent/emailTemplate.html");
        // The root configuration is the one without a parent, and queryForObject expects exactly
        // one such row.
        long configurationId = jdbcTemplate.queryForObject("select id from configurations where parent_id is null", Long.class);
        String subclass = "EMAIL_TEMPLATE";
        long count = jdbcTemplate.queryForObject(
                "select count(*) from static_contents where configuration_id = ? and subclass = ?",
                Long.class, configurationId, subclass);
        // This existence check means a second run inserts nothing.
        if (count > 0) {
            return 0;
        }

        return jdbcTemplate.update("insert into static_contents (version, subclass, content, last_modified, " +
                        "configuration_id, customized) values (0, ?, ?, current_timestamp, ?, true)",
                subclass, template, configurationId);
    }
}
