/*
 * Static helpers that turn query parameters and session configuration into pages, orderings and
 * Querydsl expressions. Page size defaults to 40 and is capped by the configured maximum results
 * in buildPage, emptyPage and page. The page method counts and fetches rows through a JPA query,
 * while buildPage slices a list that is already in memory. The days, enumOrdinal and
 * orderSpecifier methods build expressions for use inside queries, and processBatch feeds an
 * iterator to a consumer, flushing the cache after each item. The useParameter method decides
 * whether a search filter value carries enough data to be applied.
 */
package org.alnovel.impl.utils;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.CaseForEqBuilder;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.PathBuilder;
import com.querydsl.core.types.dsl.PathBuilderFactory;
import com.querydsl.jpa.JPAQueryBase;
import com.querydsl.jpa.JPQLQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.BaseEntityManagerHandler;
import org.alnovel.impl.utils.persistence.CacheFlusher;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityModel;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.users.AddressFieldValueForSearchDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.Range;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;

/**
 * Helper class used for building queries
 */
public class QueryHelper {

    /**
     * Shared factory behind pathBuilder, which creates dynamic paths for any entity class.
     */
    private static final PathBuilderFactory PATH_BUILDER_FACTORY = new PathBuilderFactory();

    /**
     * Candidate sort fields, tried in this order: the first one found on the entity path wins.
     */
    private final static String[] ORDER_FIELDS = new String[] { "name", "value", "id" };

    /**
     * A null page size counts as unbounded, so it is replaced too. For example, with a map limit
     * of 500, a size of 1000 becomes 500, while a size of 100 is kept.
     */
    public static void applyMaxResultsOnMap(final SessionData sessionData, final QueryParameters params) {
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        final int maxResultsOnMap = configuration.getMaxResultsOnMap();
        if (params.getPageSize() == null || params.getPageSize() > maxResultsOnMap) {
            params.setPageSize(maxResultsOnMap);
        }
    }

    /**
     * Builds a Page given the total list of items, the current page and the page size
     */
    public static <T> Page<T> buildPage(final SessionData sessionData, final List<T> items, final Integer pageSizeParam, final Integer currentPageParam) {
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        // Null or negative values fall back to page 0 and a page size of 40, and the size is then
        // capped by the configured maximum results.
        int currentPage = currentPageParam == null || currentPageParam < 0 ? 0 : currentPageParam;
        int pageSize = pageSizeParam == null || pageSizeParam < 0 ? 40 : pageSizeParam;
        pageSize = Math.min(pageSize, configuration.getMaxResults());
        pageSize = Math.max(0, pageSize);
        final int totalCount = items.size();
        // Index of the last page that has items. For example, 95 items with a size of 40 give
        // ceil(2.375) - 1 = 2, and an empty list gives 0.
        final int lastPage = Math.max(0, (int) Math.ceil((double) totalCount / pageSize) - 1);
        // A request past the end is moved to the last page, so page 5 of the 95-item example shows
        // items 80 to 94.
        currentPage = Math.min(Math.max(0, currentPage), lastPage);
        List<T> pageItems;
        try {
            // If subList rejects the computed bounds, the page falls back to an empty item list
            // while still reporting the full total count.
            final int from = pageSize * currentPage;
            final int to = Math.min(from + pageSize, totalCount);
            pageItems = items.subList(from, to);
        } catch (final Exception e) {
            pageItems = Collections.emptyList();
        }
        return PageImpl.withTotalCount(pageItems, totalCount, pageSize, currentPage);
    }

    /**
     * Builds a Page given the total list of items, the current page and the page size
     */
    public static <T> Page<T> buildPage(final SessionData sessionData, final List<T> items, final QueryParameters qp) {
        return buildPage(sessionData, items, qp.getPageSize(), qp.getCurrentPage());
    }

    @SuppressWarnings("unchecked")
    public static Expression<Double> days(final Path<TimeInterval> timePath) {
        return Expressions
                .template(
                        Double.class,
                        "{0}.number * case {0}.field when 'YEARS' then 365 when 'MONTHS' then 30 when 'WEEKS' then 7 when 'DAYS' then 1 when 'HOURS' then 1.0/24 when 'MINUTES' then 1.0/(24*60) when 'SECONDS' then 1.0/(24*60*60) when 'MILLIS' then 1.0/(24*60*60*1000) end",
                        timePath);
    }

    /**
     * Builds an empty Page, with the specified page size and current page
     */
    public static <T> Page<T> emptyPage(final SessionData sessionData, final Integer pageSizeParam, final Integer currentPageParam) {
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        // Applies the same defaults and cap as buildPage, but with no item count there is no last
        // page to clamp against, so the requested page is kept as given.
        final int currentPage = currentPageParam == null || currentPageParam < 0 ? 0 : currentPageParam;
        int pageSize = pageSizeParam == null || pageSizeParam < 0 ? 40 : pageSizeParam;
        pageSize = Math.min(pageSize, configuration.getMaxResults());
        return PageImpl.empty(pageSize, currentPage);
    }

    /**
     * Builds an empty Page from the query parameters with the specified page size and current page
     */
    public static <T> Page<T> emptyPage(final SessionData sessionData, final QueryParameters qp) {
        return emptyPage(sessionData, qp.getPageSize(), qp.getCurrentPage());
    }

    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> NumberExpression<Integer> enumOrdinal(final EnumPath<E> enumPath) {
        final Class<? extends E> clazz = enumPath.getType();
        CaseForEqBuilder<E>.Cases<Integer, NumberExpression<Integer>> cases = null;
        for (final E value : MethodHelper.<E[]> invoke(clazz, "values")) {
            if (cases == null) {
                cases = enumPath.when(value).<Integer> thenNumber(Expressions.constant(value.ordinal()));
            } else {
                cases.when(value).then(Expressions.constant(value.ordinal()));
            }
        }
        return cases.otherwise(Expressions.constant(-1));
    }

    /**
     * Returns a display expression to be used on lists, based on the logged user:
     * <ul>
     * <li>System, admins and the user himself get allUsersDisplay</li>
     * <li>Brokers of the user get allUsersDisplay</li>
     * <li>Everyone else, including guests, gets hiddenUsersDisplay</li>
     * </ul>
     */
    public static String getUserDisplay(final SessionData sessionData, final Long currentUserId, final String currentUserBrokersStr, final String allUsersDisplay, final String hiddenUsersDisplay) {
        // System and admin sessions get the full display without any further checks.
        if (sessionData.isSystem() || sessionData.isAdmin()) {
            // Admins see all
            return allUsersDisplay;
        } else {
            final BasicUser loggedUser = sessionData.getLoggedBasicUser();
            if (loggedUser == null) {
                return hiddenUsersDisplay;
            }
            // The current user id is matched against both the BasicUser id and the id of its
            // underlying user, so either form of id counts as the user themself.
            final Long loggedUserId = loggedUser.getUser().getId();
            if (loggedUser.getId().equals(currentUserId) || loggedUserId.equals(currentUserId)) {
                // One can always see himself
                return allUsersDisplay;
            } else {
                // The brokers string holds comma-separated ids, matched as trimmed text against
                // the logged user's user id. For example, "12, 34" matches a broker whose id is
                // 34.
                if (sessionData.isBroker() && StringHelper.isNotBlank(currentUserBrokersStr)) {
                    final List<String> brokerIds = StringHelper.splitTrimming(currentUserBrokersStr, ",");
                    if (brokerIds.contains(loggedUserId.toString())) {
                        // Brokers can see their members
                        return allUsersDisplay;
                    }
                }
                // The current user belongs to others.
                return hiddenUsersDisplay;
            }

        }
    }

    /**
     * Checks whether query parameters represents that all results are to be returned
     */
    public static boolean isUnlimited(final QueryParameters queryParameters) {
        // Only the exact pair of page size Integer.MAX_VALUE and current page 0 counts as
        // unlimited. That page size is the one that makes page fetch every row in a single query.
        return queryParameters != null
                && queryParameters.getPageSize() != null
                && queryParameters.getPageSize() == Integer.MAX_VALUE
                && queryParameters.getCurrentPage() != null
                && queryParameters.getCurrentPage() == 0;
    }

    /**
     * Creates a new query
     */
    public static <Q extends QueryParameters> Q newQuery(final Class<Q> type) {
        // The type is instantiated reflectively and given the same defaults used elsewhere here:
        // page 0 with 40 items.
        final Q qp = ClassHelper.instantiate(type);
        qp.setCurrentPage(0);
        qp.setPageSize(40);
        return qp;
    }

    /**
     * Returns an OrderSpecifier, searching for the name, value or id field
     */
    public static OrderSpecifier<?> orderSpecifier(final EntityPath<?> path) {
        return orderSpecifier(path, true);
    }

    /**
     * Returns an OrderSpecifier, searching for the name, value or id field
     */
    public static OrderSpecifier<?> orderSpecifier(final EntityPath<?> path, final boolean asc) {
        // FieldHelper.get throws when the path has no such field, so the exception moves the loop
        // on to the next name. Reaching a field breaks the loop.
        Path<?> field = null;
        for (final String fieldName : ORDER_FIELDS) {
            try {
                field = FieldHelper.<Path<?>> get(path, fieldName);
                break;
            } catch (final Exception e) {
                // Search the next field name
            }
        }
        // The asc or desc method is called reflectively on the found path. Null values are placed
        // last in either direction.
        @SuppressWarnings("unchecked")
        final OrderSpecifier<?> ret = MethodHelper.<OrderSpecifier<?>> invoke(field, asc ? "asc" : "desc");
        return ret.nullsLast();
    }

    /**
     * Returns a Page for the specified query, current page and page size
     */
    public static <RT, Q extends JPAQueryBase<?, Q>> Page<RT> page(final Q query, final SessionData sessionData,
            final Integer currentPageParam, final Integer pageSizeParam, boolean skipTotalCount, final Expression<RT> expression) {
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        final int currentPage = currentPageParam == null || currentPageParam < 0 ? 0 : currentPageParam;
        int pageSize;
        // A DBQuery flagged to ignore max results is fetched whole, whatever page size was
        // requested.
        if (query instanceof DBQuery && ((DBQuery) query).isIgnoreMaxResults()) {
            pageSize = Integer.MAX_VALUE;
        } else {
            pageSize = pageSizeParam == null || pageSizeParam < 0 ? 40 : pageSizeParam;
            pageSize = Math.min(pageSize, configuration.getMaxResults());
        }
        // The configuration can force counting off even when the caller asked for a total count.
        final boolean forceSkipTotalCount = configuration.isSkipTotalCount();
        skipTotalCount |= forceSkipTotalCount;
        boolean hasNext = false;
        List<RT> items;
        Integer totalCount;
        // Unbounded pages run a single fetch with no limit or offset, and take the total count
        // from the list size.
        if (pageSize == Integer.MAX_VALUE) {
            items = query.select(expression).fetch();
            totalCount = items.size();
        } else if (pageSize == 0) {
            // Only wants total count
            totalCount = (int) query.fetchCount();
            items = Collections.emptyList();
        } else {
            if (skipTotalCount) {
                // Fetch one extra item to know whether there is a next page
                final int limit = pageSize < Integer.MAX_VALUE ? pageSize + 1 : pageSize;
                items = query.select(expression)
                        .limit(limit)
                        .offset(currentPage * pageSize)
                        .fetch();
                hasNext = pageSize < Integer.MAX_VALUE && items.size() > pageSize;
                items = items.subList(0, Math.min(pageSize, items.size()));
                totalCount = null;
            } else {
                // The count runs first so that the row query can be skipped when nothing matches.
                totalCount = (int) query.fetchCount();
                if (totalCount == 0) {
                    items = Collections.emptyList();
                } else {
                    items = query.select(expression)
                            .limit(pageSize)
                            .offset(currentPage * pageSize)
                            .fetch();
                }
            }
        }
        if (totalCount != null) {
            // When the requested page lies beyond the last page, the same query is run again for
            // the last page. For example, 50 rows with a size of 20 turn a request for page 5 into
            // page 2. The pageSize already capped here is passed on to that call.
            final int lastPage = Math.max(0, (int) Math.ceil((double) totalCount / pageSize) - 1);
            if (currentPage > lastPage) {
                return page(query, sessionData, lastPage, pageSize, skipTotalCount, expression);
            }
            return PageImpl.withTotalCount(items, totalCount, pageSize, currentPage);
        } else {
            // Without a total count, the page can only report whether a next page exists.
            return PageImpl.withNextPage(items, pageSize, currentPage, hasNext);
        }
    }

    /**
     * Returns a Page for the specified query, current page and a number of items per page
     */
    public static <RT, Q extends JPAQueryBase<?, Q>> Page<RT> page(final Q query, final SessionData sessionData, final QueryParameters queryParameters, final Expression<RT> expression) {
        return page(query, sessionData, queryParameters.getCurrentPage(), queryParameters.getPageSize(), queryParameters.isSkipTotalCount(), expression);
    }

    public static <T> PathBuilder<T> pathBuilder(final Class<T> clazz) {
        return PATH_BUILDER_FACTORY.create(clazz);
    }

    /**
     * Process each item in a batch, calling the given closure
     */
    public static <T> long processBatch(
            @SuppressWarnings("unused") final BaseEntityManagerHandler entityManagerHandler,
            final Iterator<T> iterator, final Consumer<T> closure) {
        // The counter is increased before the consumer runs, so an item whose consumer throws
        // BreakException is still counted. That exception ends the loop quietly, while any other
        // exception propagates.
        long affected = 0;
        try {
            try (final CacheFlusher cacheFlusher = InvocationContext.newCacheFlusher()) {
                while (iterator.hasNext()) {
                    try {
                        affected++;
                        closure.accept(iterator.next());
                        // Flushing after every item keeps cached state in step as each item is
                        // processed. The try-with-resources block closes the flusher even when the
                        // loop ends early.
                        cacheFlusher.flush();
                    } catch (final BreakException e) {
                        break;
                    }
                }
            }
        } finally {
            // The finally block releases a closeable iterator, such as a streamed query result, on
            // every exit path, including exceptions.
            if (iterator instanceof CloseableIterator) {
                ((CloseableIterator<?>) iterator).close();
            }
        }
        return affected;
    }

    /**
     * Checks if some parameter contains some valid information
     */
    @SuppressWarnings("unchecked")
    public static boolean useParameter(final Object parameter) {
        // A null value never takes part in a query.
        if (parameter == null) {
            return false;
        }
        if (parameter instanceof IInternalNamedEntity) {
            final IInternalNamedEntity entity = (IInternalNamedEntity) parameter;
            // A named entity can be chosen either by its id or by a non-blank internal name.
            return entity.getId() != null || StringHelper.isNotBlank(entity.getInternalName());
        }
        // A field search value is used only if its field is usable, checked by calling this method
        // again on the field. Address values are tied to the ADDRESS profile field, and only when
        // an address field is set.
        if (parameter instanceof BaseValueForSearchDTO) {
            final Object field;
            if (parameter instanceof CustomFieldValueForSearchDTO) {
                field = ((CustomFieldValueForSearchDTO) parameter).getField();
            } else if (parameter instanceof BasicProfileFieldValueForSearchDTO) {
                field = ((BasicProfileFieldValueForSearchDTO) parameter).getField();
            } else if (parameter instanceof AddressFieldValueForSearchDTO) {
                final AddressFieldValueForSearchDTO addressFieldValueDto = (AddressFieldValueForSearchDTO) parameter;
                if (addressFieldValueDto.getAddressField() != null) {
                    field = BasicProfileField.ADDRESS;
                } else {
                    field = null;
                }
            } else {
                field = null;
            }
            if (!useParameter(field)) {
                return false;
            }
            BaseValueForSearchDTO dto = (BaseValueForSearchDTO) parameter;
            // Any one usable basic value is enough: strings must be non-empty, and date periods
            // and ranges need at least one bound.
            if (useParameter(dto.getBooleanValue()) ||
                    useParameter(dto.getDatePeriod()) ||
                    useParameter(dto.getDecimalRange()) ||
                    useParameter(dto.getIntegerRange()) ||
                    useParameter(dto.getStringValue())) {
                return true;
            }
            if (dto instanceof CustomFieldValueForSearchDTO) {
                final CustomFieldValueForSearchDTO cf = (CustomFieldValueForSearchDTO) dto;
                // Custom fields can also be matched by non-empty lists of enumerated, linked
                // entity or dynamic values.
                return useParameter(cf.getEnumeratedValues()) || useParameter(cf.getLinkedEntityValues()) || useParameter(cf.getDynamicValues());
            } else {
                // No other values to check
                return false;
            }
        }
        if (parameter instanceof UserLocatorVO) {
            return ModelHelper.isValid((UserLocatorVO) parameter);
        }
        if (parameter instanceof EntityModel) {
            // Entity models count only once they have an id.
            return ((EntityModel) parameter).getId() != null;
        }
        if (parameter instanceof String) {
            // Only the empty string is rejected, so a string holding just spaces is still used.
            return ((String) parameter).length() > 0;
        }
        if (parameter instanceof Collection) {
            return !((Collection<?>) parameter).isEmpty();
        }
        if (parameter instanceof Object[]) {
            return ((Object[]) parameter).length > 0;
        }
        if (parameter instanceof IDatePeriod) {
            final IDatePeriod interval = (IDatePeriod) parameter;
            // A period or range needs at least one of its bounds to be used.
            return interval.getBegin() != null || interval.getEnd() != null;
        }
        if (parameter instanceof Range) {
            final Range<?> range = (Range<?>) parameter;
            return range.getMin() != null || range.getMax() != null;
        }
        // Any other non-null value, such as a number, an enum or Boolean.FALSE, counts as set.
        return true;
    }

}
