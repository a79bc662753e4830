package org.alnovel.impl.utils.persistence;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.DefaultQueryMetadata;
import com.querydsl.core.QueryMetadata;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.JPQLTemplates;
import com.querydsl.jpa.impl.AbstractJPAQuery;
import com.querydsl.jpa.impl.JPAProvider;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.QueryParameters;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;

/**
 * A QueryDSL query implementation for Alnovel DB:
 * <ul>
 * <li>adapts the conversion handling via query methods;</li>
 * <li>Extends select() to allow selecting more than one field.</li>
 * <li>Allows cloning default query metadata, so you can execute the same query on different managers.</li>
 * <li>Adds a convenience count-related methods.</li>
 * <li>Helper methods to query single and multiple results</li>
 * </ul>
 * 
 * @see AbstractJPAQuery
 */
public class DBQuery<T> extends AbstractJPAQuery<T, DBQuery<T>> {

    private static final long serialVersionUID = 1L;

    private final ConversionHandler conversionHandler;
    private final SessionData sessionData;
    /**
     * False by default, so iterate() caps results at the configured maximum unless a limit is
     * already set.
     */
    private boolean ignoreMaxResults;

    public DBQuery(final EntityManager entityManager, final JPQLTemplates template, final ConversionHandler conversionHandler,
            final SessionData sessionData) {
        this(entityManager, template, new DefaultQueryMetadata(), conversionHandler, sessionData);
    }

    private DBQuery(final EntityManager entityManager, final JPQLTemplates template, final QueryMetadata metadata,
            final ConversionHandler conversionHandler, final SessionData sessionData) {
        super(entityManager, template, metadata);
        this.conversionHandler = conversionHandler;
        this.sessionData = sessionData;
    }

    /**
     * Clones this query so it can be executed in another manager and same JPQL templates
     * 
     * @see #clone(EntityManager, JPQLTemplates)
     */
    @Override
    public DBQuery<T> clone(final EntityManager entityManager) {
        // The JPQL templates are taken from the target manager, so the clone matches its provider.
        return clone(entityManager, JPAProvider.getTemplates(entityManager));
    }

    /**
     * Clones this query so it can be executed in another manager and other JPQL templates
     * 
     * @see #clone(EntityManager)
     */
    @Override
    public DBQuery<T> clone(final EntityManager entityManager, final JPQLTemplates templates) {
        // The metadata is cloned so that later changes to the copy do not alter this query. The
        // ignoreMaxResults flag is carried over, so the clone keeps the same setting.
        DBQuery<T> q = new DBQuery<T>(entityManager, templates, getMetadata().clone(), conversionHandler, sessionData);
        q.clone(this);
        q.ignoreMaxResults = ignoreMaxResults;
        return q;
    }

    /**
     * Returns the result count as an int
     */
    public int count() {
        // The long count is narrowed to int; a count above 2,147,483,647 wraps around.
        return (int) fetchCount();
    }

    /**
     * Perfoms the same task as {@link #fetch()} but returns the result as a set
     */
    public Set<T> fetchSet() {
        // Goes through iterate(), so the max-results cap applies. Duplicate rows collapse into
        // one, and the iterator is closed even if reading fails.
        final Set<T> result = new HashSet<T>();
        try (CloseableIterator<T> it = iterate()) {
            while (it.hasNext()) {
                result.add(it.next());
            }
            return result;
        }
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public boolean hasEmptyResults() {
        return !hasResults();
    }

    public boolean hasResults() {
        // Runs on a clone, so the constant projection and the limit of one row that fetchFirst sets
        // do not stay on this query.
        return clone().select(Expressions.ONE).fetchFirst() != null;
    }

    /**
     * Disables fetch limiting for this query
     * 
     * @deprecated use {@link #setIgnoreMaxResults(boolean)}
     */
    @Deprecated
    public DBQuery<T> ignoreMaxResults() {
        setIgnoreMaxResults(true);
        return this;
    }

    /**
     * Returns whether fetch limiting is disabled for this query
     */
    @Deprecated
    public boolean isIgnoreMaxResults() {
        return ignoreMaxResults;
    }

    /**
     * Applies the max results limit and iterates lazily
     */
    @Override
    public CloseableIterator<T> iterate() {
        // The limit must be in the metadata before super.iterate() builds the query. Only the
        // database call itself is deferred until first use.
        applyMaxResults();
        return CloseableIteratorHelper.lazy(() -> super.iterate());
    }

    /**
     * Perfoms the same task as {@link #iterate(Expression)} but converts the results to the given type
     */
    public <RT> CloseableIterator<RT> iterate(final Class<RT> type, final Expression<?> expression) {
        return conversionHandler.convertIterator(type, iterate(expression));
    }

    /**
     * Perfoms the same task as {@link #list(Expression[])} but returns the result as an iterator
     */
    public CloseableIterator<Tuple> iterate(final Expression<?>... args) {
        // select() changes the projection of this instance and returns it, so these overloads all
        // reuse this query.
        return select(args).iterate();
    }

    /**
     * Perfoms the same task as {@link #list(Expression)} but returns the result as an iterator
     */
    public <RT> CloseableIterator<RT> iterate(final Expression<RT> expression) {
        return select(expression).iterate();
    }

    /**
     * Perfoms the same task as {@link #list(Expression)} but converts the results to the given type
     */
    public <RT> List<RT> list(final Class<RT> type, final Expression<?> expression) {
        return conversionHandler.convertList(type, list(expression));
    }

    /**
     * Fetches the results of the given expressions as a list
     */
    public List<Tuple> list(final Expression<?>... args) {
        // fetch() does not pass through iterate(), so list() results are not capped by the
        // configured maximum.
        return select(args).fetch();
    }

    /**
     * Fetches the results of the given expression as a list
     */
    public <RT> List<RT> list(final Expression<RT> expression) {
        return select(expression).fetch();
    }

    /**
     * Retrieves the results of the two given expressions as a map using its iterator.
     */
    public <K, V> Map<K, V> map(final Expression<K> keyExp, final Expression<V> valueExp) {
        // LinkedHashMap keeps rows in query order. When a key repeats, the value from the later
        // row replaces the earlier one.
        final Map<K, V> result = new LinkedHashMap<K, V>();
        try (CloseableIterator<Tuple> values = iterate(keyExp, valueExp)) {
            for (final Tuple t : CollectionHelper.iterable(values)) {
                result.put(t.get(keyExp), t.get(valueExp));
            }
        }
        return result;
    }

    /**
     * Fetches a page of results.
     * 
     * @param page The zero-based index of the page to fetch
     * @param pageSize The number of items to be fetched
     * @param getTotal If the total number of items should be retrieved. This can slow-down the query slightly
     * @param expression An expression to choose which data will be fetched. Can be <code>null</code>
     */
    public <RT> Page<RT> page(final Class<RT> type, final Integer page, final Integer pageSize, final boolean getTotal,
            final Expression<?> expression) {
        return conversionHandler.convertPage(type, page(page, pageSize, getTotal, expression));
    }

    /**
     * Fetches a page of results.
     * 
     * @param params The params to configure the pagination. Can be <code>null</code>
     * @param expression An expression to choose which data will be fetched. Can be <code>null</code>
     */
    public <RT> Page<RT> page(final Class<RT> type, final QueryParameters params, final Expression<?> expression) {
        final Page<?> page = page(params, expression);
        return conversionHandler.convertPage(type, page);
    }

    /**
     * Fetches a page of results.
     * 
     * @param page The zero-based index of the page to fetch
     * @param pageSize The number of items to be fetched
     * @param getTotal If the total number of items should be retrieved. This can slow-down the query slightly
     * @param expression An expression to choose which data will be fetched. Can be <code>null</code>
     */
    public <RT> Page<RT> page(final Integer page, final Integer pageSize, final boolean getTotal,
            final Expression<RT> expression) {
        return QueryHelper.page(this, sessionData, page, pageSize, getTotal, expression);
    }

    /**
     * Fetches a page of results.
     * 
     * @param params The params to configure the pagination. Can be <code>null</code>
     * @param expression An expression to choose which data will be fetched. Can be <code>null</code>
     */
    public <RT> Page<RT> page(final QueryParameters params, final Expression<RT> expression) {
        return QueryHelper.page(this, sessionData, params, expression);
    }

    /**
     * Same as {@link #requiredUniqueResult(Expression)}, converting the result to the given type
     * 
     * @throws EntityNotFoundException when the return value is <code>null</code>
     */
    public <RT> RT requiredUniqueResult(final Class<RT> type, final Expression<?> expression) throws EntityNotFoundException {
        return conversionHandler.convert(type, requiredUniqueResult(expression));
    }

    /**
     * Same as {@link #singleResult(Expression)}, but throws an entity not found exception if there is no result
     * 
     * @throws EntityNotFoundException when the return value is <code>null</code>
     */
    public <RT> RT requiredUniqueResult(final Expression<RT> expression) throws EntityNotFoundException {
        // singleResult fetches only the first row, so with several matches one arbitrary row is
        // used. Both a missing row and a null value end up here.
        final RT result = singleResult(expression);
        if (result == null) {
            // Entity projections name their type in the exception; other projections throw it
            // without a type.
            if (SimpleEntity.class.isAssignableFrom(expression.getType())) {
                throw new EntityNotFoundException(expression.getType());
            } else {
                throw new EntityNotFoundException();
            }
        }
        return result;
    }

    @Override
    public DBQuery<Tuple> select(final Expression<?>... args) {
        // Returns this same object with a new type parameter. References held under the old type
        // now see the new projection.
        queryMixin.setProjection(args);
        @SuppressWarnings("unchecked")
        final DBQuery<Tuple> casted = (DBQuery<Tuple>) this;
        return casted;
    }

    @Override
    public <U> DBQuery<U> select(final Expression<U> expr) {
        queryMixin.setProjection(expr);
        @SuppressWarnings("unchecked")
        final DBQuery<U> casted = (DBQuery<U>) this;
        return casted;
    }

    /**
     * Perfoms the same task as {@link #list(Expression)} but returns the converted result as a set
     */
    public <RT> Set<RT> set(final Class<RT> type, final Expression<?> expression) {
        // Goes through list(), so it is not capped, unlike set(Expression), which goes through
        // iterate().
        return conversionHandler.convertSet(type, list(expression));
    }

    /**
     * Perfoms the same task as {@link #list(Expression[])} but returns the result as a set
     */
    public Set<Tuple> set(final Expression<?>... args) {
        // Rows are deduplicated by Tuple equality, and the capped iterator is closed by
        // try-with-resources.
        final Set<Tuple> result = new HashSet<Tuple>();
        try (CloseableIterator<Tuple> it = iterate(args)) {
            while (it.hasNext()) {
                result.add(it.next());
            }
            return result;
        }
    }

    /**
     * Perfoms the same task as {@link #list(Expression)} but returns the result as a set
     */
    public <RT> Set<RT> set(final Expression<RT> expression) {
        final Set<RT> result = new HashSet<RT>();
        try (CloseableIterator<RT> it = iterate(expression)) {
            while (it.hasNext()) {
                result.add(it.next());
            }
            return result;
        }
    }

    /**
     * Setter for the "ignore max results" flag
     */
    @Deprecated
    public void setIgnoreMaxResults(final boolean ignoreMaxResults) {
        this.ignoreMaxResults = ignoreMaxResults;
    }

    /**
     * Helper method in the case that the expression has to be casted to the given type
     */
    public <RT> RT singleResult(final Class<RT> type, final Expression<?> expression) {
        return conversionHandler.convert(type, singleResult(expression));
    }

    /**
     * Obtains a single result from the query. Either when returning only one result or a list of results, only one is selected
     * (which one is not deterministic when returning more than one).
     */
    public Tuple singleResult(final Expression<?>... expressions) {
        // fetchFirst returns null when there are no rows.
        return select(expressions).fetchFirst();
    }

    /**
     * Obtains a single result from the query. Either when returning only one result or a list of results, only one is selected
     * (which one is not deterministic when returning more than one).
     */
    public <RT> RT singleResult(final Expression<RT> expression) {
        return select(expression).fetchFirst();
    }

    public Stream<T> stream() {
        // Uses the overridden iterate(), so the max-results cap applies to the stream.
        return CloseableIteratorHelper.asStream(iterate());
    }

    /**
     * Perfoms the same task as {@link #list(Expression[])} but stream the results
     */
    public Stream<Tuple> stream(final Expression<?>... args) {
        return CloseableIteratorHelper.asStream(select(args).iterate());
    }

    /**
     * Perfoms the same task as {@link #list(Expression)} but stream the results
     */
    public <RT> Stream<RT> stream(final Expression<RT> expression) {
        return CloseableIteratorHelper.asStream(select(expression).iterate());
    }

    /**
     * Add a max limit if there isn't a current max limit
     */
    private void applyMaxResults() {
        // An explicit limit always wins, even when it is larger than the configured maximum.
        if (!ignoreMaxResults && getMetadata().getModifiers().getLimit() == null) {
            final ConfigurationAccessor configuration = sessionData.getConfiguration();
            // With no configuration in the session, no cap is applied.
            final Long max = configuration == null ? null : Long.valueOf(configuration.getMaxResults());
            if (max != null) {
                limit(configuration.getMaxResults());
            }
        }
    }

}
