package org.alnovel.impl.utils.persistence;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.DefaultQueryMetadata;
import com.querydsl.core.QueryMetadata;
import com.querydsl.core.QueryModifiers;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.JPQLTemplates;
import com.querydsl.jpa.impl.AbstractJPAQuery;
import com.querydsl.jpa.impl.JPAProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.alnovel.impl.BeanHandler;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.JPAUserVisibilityApplier;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.QueryParameters;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;

/**
 * Subclass of {@link AbstractJPAQuery} specialized for Alnovel requirements
 */
public class DBQuery<T> extends AbstractJPAQuery<T, DBQuery<T>> {

    private static final long serialVersionUID = 1L;
    private static final String INNER_FETCH_HINT = "eclipselink.join-fetch";
    private static final String LEFT_FETCH_HINT = "eclipselink.left-join-fetch";
    private final ConversionHandler conversionHandler;
    private final SessionData sessionData;
    /**
     * The fetch hints, each as the root path, the hint and the fetched path: set only on the queries that select the root
     */
    private final List<Object[]> fetchHints = new ArrayList<>();
    /**
     * False by default, so the configured max results limit applies unless this is set.
     */
    private boolean ignoreMaxResults;

    public DBQuery(final EntityManager entityManager, final JPQLTemplates templates,
            final ConversionHandler conversionHandler, final SessionData sessionData) {
        this(entityManager, templates, new DefaultQueryMetadata(), conversionHandler, sessionData);
    }

    private DBQuery(final EntityManager entityManager, final JPQLTemplates templates,
            final QueryMetadata metadata, final ConversionHandler conversionHandler,
            final SessionData sessionData) {
        super(entityManager, templates, metadata);
        this.conversionHandler = conversionHandler;
        this.sessionData = sessionData;
    }

    @Override
    public DBQuery<T> clone(final EntityManager entityManager) {
        return clone(entityManager, JPAProvider.getTemplates(entityManager));
    }

    @Override
    public DBQuery<T> clone(final EntityManager entityManager, final JPQLTemplates templates) {
        // The metadata is cloned so the copy can change projection or filters without touching
        // this query. ignoreMaxResults is copied, so the clone keeps the same setting.
        final DBQuery<T> q = new DBQuery<T>(entityManager, templates, getMetadata().clone(), conversionHandler, sessionData);
        q.clone(this);
        q.fetchHints.addAll(fetchHints);
        q.ignoreMaxResults = ignoreMaxResults;
        return q;
    }

    /**
     * Returns the amount of results of this query
     */
    public int count() {
        // The long count is narrowed to int; counts above Integer.MAX_VALUE wrap around.
        return (int) fetchCount();
    }

    /**
     * Returns the amount of results of this query, counting the given expression (usually an id)
     */
    public int count(final Expression<?> expression) {
        return (int) select(expression).fetchCount();
    }

    /**
     * Returns all the results of this query (ignoring the max results) for the given path, as for an export
     */
    public <RT> CloseableIterator<RT> export(final EntityPath<RT> path) {
        setIgnoreMaxResults(true);
        return iterate(path);
    }

    @Override
    public List<T> fetch() {
        applyMaxResults();
        return super.fetch();
    }

    /**
     * Returns the results as a {@link Set}
     */
    public Set<T> fetchSet() {
        // A HashSet drops duplicate rows and does not keep query order.
        final Set<T> set = new HashSet<T>();
        // try-with-resources closes the underlying result even if adding fails. iterate applies
        // the max results limit.
        try (CloseableIterator<T> iterator = iterate()) {
            iterator.forEachRemaining(set::add);
        }
        return set;
    }

    /**
     * Fetch the results as a {@link Stream}
     */
    public Stream<T> fetchStream() {
        return CloseableIteratorHelper.asStream(iterate());
    }

    /**
     * @return The session data used for this query
     */
    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * Returns whether there are no rows to return
     */
    public boolean hasEmptyResults() {
        return !hasResults();
    }

    /**
     * Returns whether there is at least one row to return
     */
    public boolean hasResults() {
        // Runs on a clone, so the constant projection and the limit of one row that fetchFirst sets
        // do not stay on this query.
        return clone().select(Expressions.ONE).fetchFirst() != null;
    }

    /**
     * Makes the given paths to be fetched together with the results, with inner joins. The first path is the root of
     * the query, and each following one a relation reachable from it, such as <code>innerFetchHint(a, a.user())</code>.
     */
    public DBQuery<T> innerFetchHint(final EntityPath<?>... paths) {
        return fetchHint(INNER_FETCH_HINT, paths);
    }

    /**
     * Makes the given paths to be fetched together with the results, with left joins, so results without the
     * relation are kept. The first path is the root of the query, and each following one a relation reachable from it,
     * such as <code>leftFetchHint(a, a.user(), a.user().image())</code>.
     */
    public DBQuery<T> leftFetchHint(final EntityPath<?>... paths) {
        return fetchHint(LEFT_FETCH_HINT, paths);
    }

    /**
     * Makes the query to ignore the {@link ConfigurationAccessor#getMaxResults() max results}
     */
    public DBQuery<T> ignoreMaxResults() {
        setIgnoreMaxResults(true);
        return this;
    }

    /**
     * @return Whether the current query is set to ignore max results
     */
    public boolean isIgnoreMaxResults() {
        return ignoreMaxResults;
    }

    @Override
    public CloseableIterator<T> iterate() {
        applyMaxResults();
        return super.iterate();
    }

    /**
     * Query the result for a given projection for the current query, returning the results as the given returnType
     * 
     * @see ConversionHandler#convertIterator(Class, CloseableIterator)
     */
    public <RT> CloseableIterator<RT> iterate(final Class<RT> resultType, final Expression<?> projection) {
        return conversionHandler.convertIterator(resultType, iterate(projection));
    }

    /**
     * Query the result for the given projections for the current query, returning the results as {@link Tuple}s
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public CloseableIterator<Tuple> iterate(final Expression<?>... projections) {
        applyMaxResults();
        // select changes and returns this same instance, so the projection set here stays on the
        // query for later calls.
        return (CloseableIterator) select(projections).iterate();
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a iterator of the given projection's
     * type
     */
    @SuppressWarnings("unchecked")
    public <RT> CloseableIterator<RT> iterate(final Expression<RT> projection) {
        applyMaxResults();
        return select(projection).iterate();
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link List} of instances of
     * the given resultType
     * 
     * @see ConversionHandler#convertList(Class, List)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <RT> List<RT> list(final Class<RT> resultType, final Expression<?> expr) {
        return conversionHandler.convertList(resultType, (List) list(expr));
    }

    /**
     * Query the result for the given projections for the current query, returning the results as a {@link List} of {@link Tuple}
     */
    public List<Tuple> list(final Expression<?>... projections) {
        applyMaxResults();
        return select(projections).fetch();
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link List} of instances of the
     * given projection's type
     */
    public <RT> List<RT> list(final Expression<RT> projection) {
        applyMaxResults();
        return select(projection).fetch();
    }

    /**
     * Query the result for a pair of {@link Expression}s, returning an {@link Map} of key/value pairs for the respective
     * {@link Expression}s for the given {@link Expression}s<br>
     * <br>
     * Notice that when the key expression returns the same row, for two or more different rows, only the value of the last one is
     * retained.
     * 
     * @param keyExpr
     *            The key expression
     * @param valueExpr
     *            The value expression
     */
    public <K, V> Map<K, V> map(final Expression<K> keyExpr, final Expression<V> valueExpr) {
        // The limit applies to rows, so the map holds at most that many entries. A repeated key
        // keeps its first position but takes the value of the last row.
        applyMaxResults();
        final Map<K, V> result = new LinkedHashMap<K, V>();
        try (CloseableIterator<Tuple> iterator = iterate(keyExpr, valueExpr)) {
            for (final Tuple tuple : CollectionHelper.iterable(iterator)) {
                result.put(tuple.get(keyExpr), tuple.get(valueExpr));
            }
        }
        return result;
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link Page} of instances of the
     * given resultType
     * 
     * @see ConversionHandler#convertPage(Class, Page)
     */
    public <RT> Page<RT> page(final Class<RT> resultType, final Integer currentPage, final Integer pageSize, final boolean skipTotalCount,
            final Expression<?> expr) {
        return conversionHandler.convertPage(resultType, page(currentPage, pageSize, skipTotalCount, expr));
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link Page} of instances of the
     * given resultType
     * 
     * @param queryParameters
     *            The queryParameters for the search
     * @param expr
     *            The expression for the search
     * @see #page(QueryParameters, Expression)
     * @see ConversionHandler#convertPage(Class, Page)
     */
    public <RT> Page<RT> page(final Class<RT> resultType, final QueryParameters queryParameters, final Expression<?> expr) {
        final Page<?> result = page(queryParameters, expr);
        return conversionHandler.convertPage(resultType, result);
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link Page}
     * 
     * @param currentPage
     *            The current page number (0 based)
     * @param pageSize
     *            The maximum amount of results
     * @param skipTotalCount
     *            Whether to skip total count
     * @param expr
     *            The expression which will be selected
     */
    public <RT> Page<RT> page(final Integer currentPage, final Integer pageSize, final boolean skipTotalCount,
            final Expression<RT> expr) {
        // Paging is delegated together with this query's session data.
        return QueryHelper.page(this, sessionData, currentPage, pageSize, skipTotalCount, expr);
    }

    /**
     * Query the result for a given projection for the current query, returning the results as a {@link Page}
     * 
     * @param queryParameters
     *            The queryParameters for the search
     * @param expr
     *            The expression for the search
     */
    public <RT> Page<RT> page(final QueryParameters queryParameters, final Expression<RT> expr) {
        return QueryHelper.page(this, sessionData, queryParameters, expr);
    }

    /**
     * Returns the unique result for the query or throws an {@link EntityNotFoundException} if no row was retrieved
     */
    public <RT> RT requiredUniqueResult(final Class<RT> resultType, final Expression<?> expr) throws EntityNotFoundException {
        return conversionHandler.convert(resultType, requiredUniqueResult(expr));
    }

    /**
     * Returns the unique result for the query or throws an {@link EntityNotFoundException} if no row was retrieved
     */
    public <RT> RT requiredUniqueResult(final Expression<RT> expr) throws EntityNotFoundException {
        // A selected value that is null is treated the same as no row and also throws.
        final RT result = singleResult(expr);
        if (result == null) {
            // For entity types the exception carries the type, so the caller can tell which entity
            // was missing.
            if (SimpleEntity.class.isAssignableFrom(expr.getType())) {
                throw new EntityNotFoundException(expr.getType());
            } else {
                throw new EntityNotFoundException();
            }
        }
        return result;
    }

    @Override
    public DBQuery<Tuple> select(final Expression<?>... exprs) {
        // No copy is made: the projection is set on this instance and it is returned retyped
        // through a wildcard cast. Any previous projection is replaced.
        queryMixin.setProjection(exprs);
        return (DBQuery<Tuple>) (DBQuery<?>) this;
    }

    @Override
    public <U> DBQuery<U> select(final Expression<U> expr) {
        queryMixin.setProjection(expr);
        return (DBQuery<U>) (DBQuery<?>) this;
    }

    /**
     * Returns the results as a {@link Set}
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <RT> Set<RT> set(final Class<RT> resultType, final Expression<?> expr) {
        return conversionHandler.convertSet(resultType, (List) list(expr));
    }

    /**
     * Returns the results as a {@link Set}
     */
    public Set<Tuple> set(final Expression<?>... projections) {
        final Set<Tuple> set = new HashSet<Tuple>();
        try (CloseableIterator<Tuple> iterator = iterate(projections)) {
            iterator.forEachRemaining(set::add);
        }
        return set;
    }

    public <RT> Set<RT> set(final Expression<RT> projection) {
        final Set<RT> set = new HashSet<RT>();
        try (CloseableIterator<RT> iterator = iterate(projection)) {
            iterator.forEachRemaining(set::add);
        }
        return set;
    }

    /**
     * Makes the query to ignore the {@link ConfigurationAccessor#getMaxResults() max results}
     */
    public void setIgnoreMaxResults(final boolean ignoreMaxResults) {
        this.ignoreMaxResults = ignoreMaxResults;
    }

    /**
     * Returns the first result for the query converted to the given type, or null if there are no rows.
     */
    public <RT> RT singleResult(final Class<RT> resultType, final Expression<?> expr) {
        return conversionHandler.convert(resultType, singleResult(expr));
    }

    /**
     * Returns the first result for the query, or null if there are no rows.
     */
    public Tuple singleResult(final Expression<?>... exprs) {
        // fetchFirst restricts the query to one row, so the max results limit is not needed here.
        return select(exprs).fetchFirst();
    }

    /**
     * Returns the first result for the query, or null if there are no rows.
     */
    public <RT> RT singleResult(final Expression<RT> expr) {
        return select(expr).fetchFirst();
    }

    /**
     * Fetch the results from the query using the the given projection expressions and prepare a {@link Stream} to be executed on
     * them.
     * 
     * @return A wrapper for the data stream
     */
    public Stream<Tuple> stream(final Expression<?>... projections) {
        // select returns this instance, so iterate here is this class's override and the max
        // results limit still applies.
        return CloseableIteratorHelper.asStream(select(projections).iterate());
    }

    /**
     * Fetch the results from the query using the the given projection and prepare a {@link Stream} to be executed on them.
     * 
     * @return A wrapper for the data stream
     */
    public <RT> Stream<RT> stream(final Expression<RT> projection) {
        return CloseableIteratorHelper.asStream(select(projection).iterate());
    }

    /**
     * Starts applying visibility criteria to this query
     */
    public JPAUserVisibilityApplier visibility(final QUser user) {
        // The applier is created with new, so it is autowired explicitly to get its dependencies.
        return InvocationContext.bean(BeanHandler.class).autowire(new JPAUserVisibilityApplier(this, user, user.group()));
    }

    @Override
    protected Query createQuery(final QueryModifiers modifiers, final boolean forCount) {
        final Query query = super.createQuery(modifiers, forCount);
        // Fetch hints are valid only on queries that select the root entity, not on counts or other projections
        for (final Object[] fetchHint : fetchHints) {
            if (!forCount && fetchHint[0].equals(getMetadata().getProjection())) {
                query.setHint((String) fetchHint[1], fetchHint[2]);
            }
        }
        return query;
    }

    private DBQuery<T> fetchHint(final String hint, final EntityPath<?>... paths) {
        for (int i = 1; i < paths.length; i++) {
            fetchHints.add(new Object[] { paths[0], hint, paths[i].toString() });
        }
        return this;
    }

    private void applyMaxResults() {
        // An explicit limit always wins, and ignoreMaxResults disables the configured one.
        if (!ignoreMaxResults && getMetadata().getModifiers().getLimit() == null) {
            final ConfigurationAccessor configuration = sessionData.getConfiguration();
            // Without a configuration no limit is added.
            final Long maxResults = configuration == null ? null : Long.valueOf(configuration.getMaxResults());
            if (maxResults != null) {
                // The limit is stored in the query metadata, so later calls see a limit and add
                // nothing. Setting ignoreMaxResults afterwards does not remove it.
                limit(configuration.getMaxResults());
            }
        }
    }
}
