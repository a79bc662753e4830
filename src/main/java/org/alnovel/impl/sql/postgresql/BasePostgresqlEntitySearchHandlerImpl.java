/*
 * Base class for PostgreSQL search handlers whose searches run as SQL queries against the main
 * tables. Because of this, index and remove do nothing and indexName returns null. Subclasses
 * receive the shared PostgresqlSearchHandlerImpl in their constructor, and Spring injects the
 * bean, conversion and JDBC helpers lazily. reindexCustomValues rebuilds the full-text column of a
 * custom field values table.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.sql.RelationalPath;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.search.EntitySearchHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.QueryParameters;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * @param <E> The typical entity being queried
 * @param <Q> The typical query
 * @param <R> The typical result
 * 
 */
public abstract class BasePostgresqlEntitySearchHandlerImpl<E extends NetworkedEntity, Q extends QueryParameters, R> implements EntitySearchHandler<E, Q, R> {

    @Autowired
    @Lazy
    protected BeanHandler beanHandler;
    @Autowired
    @Lazy
    protected ConversionHandler conversionHandler;
    @Autowired
    @Lazy
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    @Lazy
    protected JdbcTemplate jdbcTemplate;
    protected final PostgresqlSearchHandlerImpl searchHandler;

    public BasePostgresqlEntitySearchHandlerImpl(final PostgresqlSearchHandlerImpl searchHandler) {
        this.searchHandler = searchHandler;
    }

    @Override
    public void index(final E entity) {
    }

    @Override
    public String indexName() {
        return null;
    }

    @Override
    public void remove(final Long id) {
    }

    /**
     * Recomputes value_tsvector for every row of the given table and returns the number of rows
     * updated. The text comes from the first non-null of string_value, text_value and
     * rich_text_value with its HTML tags stripped, or '' when all three are null. The 'unaccent'
     * configuration is bound as a parameter and cast to regconfig.
     */
    protected long reindexCustomValues(final RelationalPath<?> path) {
        return jdbcTemplate.update("update " + path.getTableName() + " set value_tsvector = to_tsvector(?::regconfig,  coalesce(string_value, text_value, cy_strip_html_tags(rich_text_value), ''))",
                "unaccent");
    }

}
