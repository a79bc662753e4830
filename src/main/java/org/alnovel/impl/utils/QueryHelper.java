package org.alnovel.impl.utils;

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

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.persistence.BaseEntityManagerHandler;
import org.alnovel.impl.utils.persistence.CacheFlusher;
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
 * Helper for Query DSL queries
 */
public class QueryHelper {

	private static final PathBuilderFactory PATH_BUILDER_FACTORY = new PathBuilderFactory();
	private static final String[] ORDER_FIELDS = { "name", "value", "id" };

	/**
	 * The page size used when none is given
	 */
	public static final int DEFAULT_PAGE_SIZE = 40;

	/**
	 * Prepares the query parameters of an export: all results, in a single page, without total count
	 */
	public static void applyExport(final QueryParameters qp) {
		qp.setCurrentPage(0);
		qp.setPageSize(Integer.MAX_VALUE);
		qp.setSkipTotalCount(true);
	}

	/**
	 * Assure the page size is in the limit of configuration.getMaxResultsOnMap()
	 */
	public static void applyMaxResultsOnMap(final QueryParameters qp) {
		applyMaxResultsOnMap(InvocationContext.getSessionData(), qp);
	}

	/**
	 * Assure the page size is in the limit of configuration.getMaxResultsOnMap()
	 */
	public static void applyMaxResultsOnMap(final SessionData sessionData, final QueryParameters qp) {
		final int maxResultsOnMap = sessionData.getConfiguration().getMaxResultsOnMap();
		// A missing page size is also replaced by the map limit.
		if (qp.getPageSize() == null || qp.getPageSize() > maxResultsOnMap) {
			qp.setPageSize(maxResultsOnMap);
		}
	}

	/**
	 * Builds a Page manually from a list. Performs its own slicing
	 */
	public static <T> Page<T> buildPage(final SessionData sessionData, final List<T> list, Integer pageSize, Integer currentPage) {
		int page = currentPage == null || currentPage < 0 ? 0 : currentPage;
		// A missing or negative page size defaults to 40. The same default is used by emptyPage,
		// page and newQuery.
		pageSize = pageSize == null || pageSize < 0 ? DEFAULT_PAGE_SIZE : pageSize;
		final int maxResults = sessionData.getConfiguration().getMaxResults();
		// The page size is capped by the configured maximum and never goes below 0.
		pageSize = Math.max(0, Math.min(pageSize, maxResults));

		final int totalCount = list.size();
		// Example: 95 items with page size 40 gives a last page of 2. Pages past the end are then
		// clamped to it.
		final int lastPage = Math.max(0, ((int) Math.ceil((double) totalCount / pageSize)) - 1);
		page = Math.min(Math.max(0, page), lastPage);
		List<T> items;
		try {
			final int startIndex = pageSize * page;
			items = list.subList(startIndex, Math.min(startIndex + pageSize, totalCount));
		} catch (final Exception e) {
			items = Collections.emptyList();
		}
		return PageImpl.withTotalCount(items, totalCount, pageSize, page);
	}

	/**
	 * Builds a Page manually from a list. Performs its own slicing
	 */
	public static <T> Page<T> buildPage(final SessionData sessionData, final List<T> list, final QueryParameters qp) {
		return buildPage(sessionData, list, qp.getPageSize(), qp.getCurrentPage());
	}

	public static com.querydsl.core.types.Expression<Double> days(final Path<TimeInterval> path) {
		// This is a calendar approximation: a month is 30 days and a year is 365. For example, 2
		// WEEKS gives 14.
		return Expressions.template(Double.class, "{0}.number * case {0}.field " +
				"when 'YEARS' then 365 " +
				"when 'MONTHS' then 30 " +
				"when 'WEEKS' then 7 " +
				"when 'DAYS' then 1 " +
				"when 'HOURS' then 1.0/24 " +
				"when 'MINUTES' then 1.0/(24*60) " +
				"when 'SECONDS' then 1.0/(24*60*60) " +
				"when 'MILLIS' then 1.0/(24*60*60*1000) " +
				"end", path);
	}

	/**
	 * Creates an empty page with the given parameters
	 */
	public static <T> Page<T> emptyPage(final SessionData sessionData, Integer pageSize, Integer currentPage) {
		currentPage = currentPage == null || currentPage < 0 ? 0 : currentPage;
		pageSize = pageSize == null || pageSize < 0 ? DEFAULT_PAGE_SIZE : pageSize;
		pageSize = Math.min(pageSize, sessionData.getConfiguration().getMaxResults());
		return PageImpl.empty(pageSize, currentPage);
	}

	/**
	 * Creates an empty page with the given parameters
	 */
	public static <T> Page<T> emptyPage(final SessionData sessionData, final QueryParameters qp) {
		return emptyPage(sessionData, qp.getPageSize(), qp.getCurrentPage());
	}

	/**
	 * Returns an expression with the ordinal of the enumeration value. Values not matched yield -1.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends Enum<E>> NumberExpression<Integer> enumOrdinal(final EnumPath<E> path) {
		final Class<E> enumClass = (Class<E>) path.getType();
		E[] enumValues = MethodHelper.invoke(enumClass, "values");

		CaseForEqBuilder<E>.Cases<Integer, NumberExpression<Integer>> otherwise = null;
		for (final E enumValue : enumValues) {
			// The first value opens the case expression, and the following values chain onto it.
			// Anything matching no branch, such as null, falls to -1.
			if (otherwise == null) {
				otherwise = path.when(enumValue).thenNumber(Expressions.constant(enumValue.ordinal()));
			} else {
				otherwise.when(enumValue).then(Expressions.constant(enumValue.ordinal()));
			}
		}

		return otherwise.otherwise(Expressions.constant(-1));
	}

	public static String getUserDisplay(final SessionData sessionData, final Long userId, final String brokerIds, final String ifAllowed,
			final String otherwise) {
		if (sessionData.isSystem() || sessionData.isAdmin()) {
			return ifAllowed;
		}
		final BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
		if (loggedBasicUser == null) {
			return otherwise;
		}
		final Long loggedUserId = loggedBasicUser.getUser().getId();
		// The given id may be either the basic user id or the user id.
		if (loggedBasicUser.getId().equals(userId) || loggedUserId.equals(userId)) {
			return ifAllowed;
		}
		// brokerIds is a comma-separated list. It grants access only while acting as a broker, and
		// only when the logged user's id is in that list.
		if (sessionData.isBroker() && StringHelper.isNotBlank(brokerIds) && StringHelper.splitTrimming(brokerIds, ",").contains(loggedUserId.toString())) {
			return ifAllowed;
		}
		return otherwise;
	}

	/**
	 * Fills in the missing or negative page data: the first page, of the default size
	 */
	public static void ensurePageData(final QueryParameters qp) {
		if (qp.getCurrentPage() == null || qp.getCurrentPage() < 0) {
			qp.setCurrentPage(0);
		}
		if (qp.getPageSize() == null || qp.getPageSize() < 0) {
			qp.setPageSize(DEFAULT_PAGE_SIZE);
		}
	}

	/**
	 * Applies the limits of the configuration to query parameters received from a client: the page data is ensured and
	 * the page size can't exceed the maximum results
	 */
	public static void internalApplyMaxResults(final SessionData sessionData, final QueryParameters qp) {
		ensurePageData(qp);
		final int maxResults = sessionData.getConfiguration().getMaxResults();
		if (qp.getPageSize() > maxResults) {
			qp.setPageSize(maxResults);
		}
	}

	/**
	 * Returns true if the query parameters represents a request of all the results
	 */
	public static boolean isUnlimited(final QueryParameters qp) {
		// "Unlimited" means page size Integer.MAX_VALUE on page 0, not merely a large page size.
		return qp != null && qp.getPageSize() != null && qp.getPageSize() == Integer.MAX_VALUE && qp.getCurrentPage() != null
				&& qp.getCurrentPage() == 0;
	}

	/**
	 * Instantiates a new queryParameters instance, setting the default pageSize of 40
	 */
	public static <Q extends QueryParameters> Q newQuery(final Class<Q> queryClass) {
		final Q qp = ClassHelper.instantiate(queryClass);
		qp.setCurrentPage(0);
		qp.setPageSize(DEFAULT_PAGE_SIZE);
		return qp;
	}

	/**
	 * Find the order specifier to use
	 */
	@SuppressWarnings("unchecked")
	public static OrderSpecifier<?> orderSpecifier(final EntityPath<?> entityPath) {
		return orderSpecifier(entityPath, true);
	}

	/**
	 * Find the order specifier to use
	 */
	@SuppressWarnings("unchecked")
	public static OrderSpecifier<?> orderSpecifier(final EntityPath<?> entityPath, final boolean asc) {
		Path<Object> o = null;
		// The fields are tried in order: name, then value, then id. The first one present on the
		// entity path is used.
		for (final String field : ORDER_FIELDS) {
			try {
				o = (Path<Object>) FieldHelper.get(entityPath, field);
				break;
			} catch (final Exception e) {
				// Try the next field
			}
		}

		OrderSpecifier<?> orderBy = (OrderSpecifier<?>) MethodHelper.invoke(o, asc ? "asc" : "desc");
		// Rows with a null sort value always come last, whichever direction is used.
		orderBy = orderBy.nullsLast();
		return orderBy;
	}

	/**
	 * Build a Page based on the query
	 * 
	 * @param base the base query
	 * @param sessionData the current session data
	 * @param currentPage the requested page, starting at 0
	 * @param pageSize the requested page size
	 * @param skipTotalCount whether to skip the total count or not
	 * @param selectExpr the select expression
	 */
	public static <RT, Q extends JPAQueryBase<?, Q>> Page<RT> page(final Q base, final SessionData sessionData, Integer currentPage, Integer pageSize,
			boolean skipTotalCount, final Expression<RT> selectExpr) {
		currentPage = currentPage == null || currentPage < 0 ? 0 : currentPage;
		pageSize = pageSize == null || pageSize < 0 ? DEFAULT_PAGE_SIZE : pageSize;
		final int maxResults = sessionData.getConfiguration().getMaxResults();
		pageSize = Math.min(pageSize, maxResults);
		// Configuration can force skipping the total count, but it cannot re-enable a count the
		// caller skipped.
		skipTotalCount = skipTotalCount | sessionData.getConfiguration().isSkipTotalCount();
		Integer totalCount = null;
		List<RT> resultList;
		boolean thereIsNextPage = false;
		// Reached only when maxResults is Integer.MAX_VALUE, since pageSize was capped above. In
		// this case currentPage is ignored.
		if (pageSize == Integer.MAX_VALUE) {
			// Return everything
			resultList = base.select(selectExpr).fetch();
			totalCount = resultList.size();
		} else if (pageSize == 0) {
			// Return just the count
			totalCount = (int) base.fetchCount();
			resultList = Collections.emptyList();
		} else if (skipTotalCount) {
			// Optimized case: avoid calculating the total count
			// In order to know whether there is a next page, we perform a search with one result beyond the expected
			int limit = pageSize < Integer.MAX_VALUE ? pageSize + 1 : pageSize;
			List<RT> resultListPlusOne = base.select(selectExpr).limit(limit).offset(currentPage * pageSize).fetch();
			thereIsNextPage = pageSize < Integer.MAX_VALUE && resultListPlusOne.size() > pageSize;
			resultList = resultListPlusOne.subList(0, Math.min(pageSize, resultListPlusOne.size()));
		} else {
			// Standard case: get both the total count, and the queried page
			totalCount = (int) base.fetchCount();
			// With no matching rows, the data query is not run.
			if (totalCount == 0) {
				resultList = Collections.emptyList();
			} else {
				resultList = base.select(selectExpr).limit(pageSize).offset(currentPage * pageSize).fetch();
			}
		}

		if (totalCount == null) {
			return PageImpl.withNextPage(resultList, pageSize, currentPage, thereIsNextPage);
		} else {
			// Example: 95 rows with page size 40 gives ceil(2.375) - 1 = 2 as the last page. An
			// empty result gives 0.
			final int lastPage = Math.max(0, ((int) Math.ceil((double) totalCount / pageSize)) - 1);
			// A page past the end is re-queried as the last page. For example, page 5 of 95 rows
			// at size 40 becomes page 2. The recursion stops there because the last page is never
			// greater than itself.
			if (currentPage > lastPage) {
				// Try again with the last page
				return page(base, sessionData, lastPage, pageSize, skipTotalCount, selectExpr);
			} else {
				return PageImpl.withTotalCount(resultList, totalCount, pageSize, currentPage);
			}
		}
	}

	/**
	 * Build a Page based on the query
	 * 
	 * @param base the base query
	 * @param sessionData the current session data
	 * @param qp the query parameters
	 * @param selectExpr the select expression
	 */
	public static <RT, Q extends JPAQueryBase<?, Q>> Page<RT> page(final Q base, final SessionData sessionData, final QueryParameters qp,
			final Expression<RT> selectExpr) {
		return page(base, sessionData, qp.getCurrentPage(), qp.getPageSize(), qp.isSkipTotalCount(), selectExpr);
	}

	/**
	 * Returns a {@link PathBuilder} for the given entity class
	 */
	public static <T> PathBuilder<T> pathBuilder(final Class<T> entityClass) {
		return PATH_BUILDER_FACTORY.create(entityClass);
	}

	/**
	 * Process a batch of values
	 * 
	 * @return the total number of elements processed
	 */
	@SuppressWarnings("resource")
	public static <T> long processBatch(final BaseEntityManagerHandler environment, final Iterator<T> iterator, final Consumer<T> action) {
		long total = 0L;
		try (CacheFlusher cf = InvocationContext.newCacheFlusher();) {
			while (iterator.hasNext()) {
				try {
					// The count goes up before the action runs. An element whose action throws
					// BreakException is therefore still counted.
					total++;
					final T element = iterator.next();
					action.accept(element);
					// The cache is flushed after every element, so a long batch does not
					// accumulate state.
					cf.flush();
				} catch (final BreakException e) {
					break;
				}
			}
		} finally {
			// Ensure the iterator is closed, if it is closeable
			if (iterator instanceof AutoCloseable) {
				try {
					((AutoCloseable) iterator).close();
				} catch (final Exception e) {
					// Ignore
				}
			}
		}
		return total;
	}

	public static boolean useAnyParameter(final Collection<Object> values) {
		return values.stream().anyMatch(QueryHelper::useParameter);
	}

	/**
	 * Decides whether a search value should be applied. It is false for null, an empty string,
	 * collection or array, an entity without id, and a period or range with both ends null. A
	 * string of only spaces still counts, and any unlisted type (including Boolean false) counts
	 * as used.
	 */
	public static boolean useParameter(final Object value) {
		if (value == null) {
			return false;
		} else if (value instanceof IInternalNamedEntity) {
			final IInternalNamedEntity namedEntity = (IInternalNamedEntity) value;
			return namedEntity.getId() != null || StringHelper.isNotBlank(namedEntity.getInternalName());
		} else if (value instanceof BaseValueForSearchDTO) {
			Object field = null;
			if (value instanceof CustomFieldValueForSearchDTO) {
				field = ((CustomFieldValueForSearchDTO) value).getField();
			} else if (value instanceof BasicProfileFieldValueForSearchDTO) {
				field = ((BasicProfileFieldValueForSearchDTO) value).getField();
			} else if (value instanceof AddressFieldValueForSearchDTO) {
				if (((AddressFieldValueForSearchDTO) value).getAddressField() != null) {
					field = BasicProfileField.ADDRESS;
				}
			}
			// A field value is only used when its field is usable. An address value stands for the
			// ADDRESS field, but only when an address field is set.
			if (!useParameter(field)) {
				return false;
			}
			final BaseValueForSearchDTO valueForSearch = (BaseValueForSearchDTO) value;
			if (useParameter(valueForSearch.getBooleanValue()) || useParameter(valueForSearch.getDatePeriod())
					|| useParameter(valueForSearch.getDecimalRange()) || useParameter(valueForSearch.getIntegerRange())
					|| useParameter(valueForSearch.getStringValue())) {
				return true;
			}
			// Custom fields may instead be filtered by enumerated, linked-entity or dynamic
			// values.
			if (valueForSearch instanceof CustomFieldValueForSearchDTO) {
				final CustomFieldValueForSearchDTO customFieldValueForSearch = (CustomFieldValueForSearchDTO) valueForSearch;
				return useParameter(customFieldValueForSearch.getEnumeratedValues()) || useParameter(customFieldValueForSearch.getLinkedEntityValues())
						|| useParameter(customFieldValueForSearch.getDynamicValues());
			}
			return false;
		} else if (value instanceof UserLocatorVO) {
			return ModelHelper.isValid((UserLocatorVO) value);
		} else if (value instanceof EntityModel) {
			return ((EntityModel) value).getId() != null;
		} else if (value instanceof String) {
			return ((String) value).length() > 0;
		} else if (value instanceof Collection<?>) {
			return !((Collection<?>) value).isEmpty();
		} else if (value instanceof Object[]) {
			return ((Object[]) value).length > 0;
		} else if (value instanceof IDatePeriod) {
			final IDatePeriod datePeriod = (IDatePeriod) value;
			return datePeriod.getBegin() != null || datePeriod.getEnd() != null;
		} else if (value instanceof Range) {
			final Range<?> range = (Range<?>) value;
			return range.getMin() != null || range.getMax() != null;
		} else {
			return true;
		}
	}
}
