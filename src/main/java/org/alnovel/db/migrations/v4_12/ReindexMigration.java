/*
 * Queues one background task execution whose context script calls searchHandler.reindex(), and
 * returns the inserted row count.
 */
package org.alnovel.db.migrations.v4_12;

import org.alnovel.db.BaseMigration;
import org.alnovel.impl.system.InlineScriptBackgroundTask;

/**
 * <p>Issue search index rebuild on 4.12 migrations</p>
 */
public class ReindexMigration extends BaseMigration {

    @Override
    public int run() throws Exception {
        return jdbcTemplate.update("insert into background_task_executions (class_name, context) values (?, ?)",
                InlineScriptBackgroundTask.class.getName(), "searchHandler.reindex()");
    }

}
