/*
 * Inserts two default static contents, frontend home and frontend dashboard, into the
 * configuration that has no parent. Each one's content is read from a classpath template. `run`
 * returns how many of the two were inserted.
 */
package org.alnovel.db.migrations.v4_14;

import java.io.IOException;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.server.utils.ResourceHelper;

public class CreateFrontendContentMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        int count = 0;
        // The home content gets no title, unlike the dashboard.
        count += create("frontendHome.html", StaticContentNature.FRONTEND_HOME.name(), FrontendContentLayout.FULL.name(), null);
        count += create("frontendDashboard.html", StaticContentNature.FRONTEND_DASHBOARD.name(), FrontendContentLayout.CARD_TIGHT.name(), "Upcoming events (example)");
        return count;
    }

    /**
     * Returns 0 without inserting when that configuration already has a static content of this
     * subclass, so running it again adds no duplicates. `queryForObject` fails unless exactly one
     * parentless configuration exists.
     */
    private int create(String template, String nature, String layout, String defaultTitle) throws IOException {
        String content = ResourceHelper.readContent("/staticContent/" + template);
        long configurationId = jdbcTemplate.queryForObject("select id from configurations where parent_id is null", Long.class);
        if (jdbcTemplate.queryForObject("select count(*) from static_contents where configuration_id = ? and subclass = ?", Long.class, configurationId, nature) > 0) {
            return 0;
        }
        int created = jdbcTemplate.update("insert into static_contents " +
                "(version, subclass, content, last_modified, configuration_id, customized, layout, title)" +
                " values (0, ?, ?, current_timestamp, ?, true, ?, ?)",
                nature, content, configurationId, layout, defaultTitle);
        return created;
    }
}
