package org.alnovel.db;

import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Common interface for DB migrations
 */
public interface Migration {
    /**
     * Returns a message describing which DB items this migration affects, or null
     */
    default String getAffectedMessage() {
        // Null means the migration has nothing to report, so callers must accept a null message.
        return null;
    }

    /**
     * Notifies the migration that it will be executed
     * @param jdbcTemplate The jdbc template to use
     * @param properties The current configuration
     */
    void initialize(JdbcTemplate jdbcTemplate, AlnovelProperties properties);

    /**
     * Runs the migration
     */
    int run() throws Exception;
}
