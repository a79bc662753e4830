/*
 * Supplies a base for Migration implementations. initialize must run before a migration uses its
 * fields: it stores the JdbcTemplate, wraps it in a NamedParameterJdbcTemplate and keeps the
 * properties. Static helpers build SQL IN placeholder lists sized to the values that will be
 * bound.
 */
package org.alnovel.db;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Base class with utility methods for implementation of {@link Migration}
 *
 */
public abstract class BaseMigration implements Migration {

    /**
     * The collection must not be null, since only its size is read.
     */
    protected static String inPlaceholders(final Collection<?> values) {
        return inPlaceholders(values.size());
    }

    /**
     * Builds one question mark per value, comma separated and wrapped in parentheses: a size of 3
     * gives "(?,?,?)", and 0 gives "()".
     */
    protected static String inPlaceholders(final int size) {
        final StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        sb.append(')');
        return sb.toString();
    }

    protected static String inPlaceholders(final Object[] values) {
        return inPlaceholders(values.length);
    }

    protected JdbcTemplate jdbcTemplate;
    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    protected AlnovelProperties alnovelProperties;

    @Override
    public void initialize(final JdbcTemplate jdbcTemplate, final AlnovelProperties properties) {
        this.jdbcTemplate = jdbcTemplate;
        // Shares the same JdbcTemplate, so both templates use the same data source.
        namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        this.alnovelProperties = properties;
    }

    private Logger logger;

    /**
     * Created on first use for the runtime subclass, so log lines carry the concrete migration's
     * name.
     */
    protected Logger getLogger() {
        if (logger == null) {
            logger = LogManager.getLogger(getClass());
        }
        return this.logger;
    }
}
