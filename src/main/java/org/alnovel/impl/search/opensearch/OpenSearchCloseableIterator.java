/*
 * Runs one OpenSearch query for a page of results and hands out the collected items one at a time
 * through next(), or all together through asPage(). The constructor builds and sends the search
 * and turns out-of-range and unmapped-sort errors into validation errors. It then passes the first
 * batch of hits through the collector into a list that next() drains. A large first page is read
 * through a scroll: when the list runs out, next() loads the next batch. close() schedules the
 * open scroll to be cleared, and asPage() closes the iterator itself.
 */
package org.alnovel.impl.search.opensearch;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.opensearch.OpenSearchStatusException;
import org.opensearch.action.search.ClearScrollRequest;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.action.search.SearchScrollRequest;
import org.opensearch.common.unit.TimeValue;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.search.Scroll;
import org.opensearch.search.SearchHit;
import org.opensearch.search.SearchHits;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.search.sort.SortBuilder;

public class OpenSearchCloseableIterator<QP extends QueryParameters, T> implements DataIterator<T> {

    public static final String MISSING_SORT_FIELD = "missingSortField";
    private static final int SCROLL_THRESHOLD = 200;
    private static final int SCROLL_FETCH_SIZE = 1000;

    /**
     * A response is partial when any shard failed or when successful plus skipped shards fall
     * short of the total; for example, 4 successful and 0 skipped out of 5 is partial.
     */
    public static boolean isPartialData(final SearchResponse response) {
        return response.getFailedShards() > 0 || response.getSuccessfulShards() + response.getSkippedShards() < response.getTotalShards();
    }

    private final OpenSearchHandlerImpl searchHandler;
    private final QP params;
    private final ResultsCollector<QP, T> collector;

    private boolean skipTotalCount;
    private int currentPage;
    private int pageSize;
    private int fetchSize;
    private boolean useScroll;
    private boolean partialData;

    /**
     * This stays null unless a scroll is open, which close() relies on.
     */
    private String scrollId;
    private Scroll scroll;
    private SearchHits hits;
    private Long totalCount;
    private List<T> nextResults;
    /**
     * This counts the items returned by next() across all batches.
     */
    private int result;

    public OpenSearchCloseableIterator(final SessionData sessionData, final OpenSearchHandlerImpl searchHandler, final String index, final QP params, final QueryBuilder query, final List<SortBuilder<?>> sorts, final ResultsCollector<QP, T> collector, final Consumer<SearchSourceBuilder> customizer) {
        this.searchHandler = searchHandler;
        this.params = params;
        this.collector = collector;

        QueryHelper.ensurePageData(params);
        currentPage = params.getCurrentPage();
        pageSize = params.getPageSize();
        // Only a first page larger than 200 uses a scroll, because it starts at offset 0. It
        // fetches batches of 1000, and next() stops at fetchSize.
        useScroll = currentPage == 0 && pageSize > SCROLL_THRESHOLD;
        scroll = useScroll ? new Scroll(TimeValue.timeValueMinutes(1L)) : null;

        // A page size of 0 always keeps the total count. Otherwise, either the configuration or
        // the parameters can switch the count off.
        skipTotalCount = pageSize == 0 ? false : sessionData.getConfiguration().isSkipTotalCount() || params.isSkipTotalCount();
        // Without a total count, one extra row is requested to tell whether a next page exists.
        // For example, page size 20 fetches 21. An export's page size Integer.MAX_VALUE stays as is.
        fetchSize = skipTotalCount && pageSize < Integer.MAX_VALUE ? pageSize + 1 : pageSize;

        final SearchSourceBuilder builder = new SearchSourceBuilder();
        builder.size(useScroll ? SCROLL_FETCH_SIZE : fetchSize);
        // For example, page 3 with size 20 starts at offset 60. A scroll always starts at 0
        // because it only runs for page 0.
        builder.from(currentPage * pageSize);
        builder.query(query);
        // Tracking total hits makes the reported total exact instead of capped.
        builder.trackTotalHits(true);

        CollectionHelper.orEmpty(sorts).forEach(builder::sort);

        // The customizer runs after size, offset, query and sorts are set, so it can override any
        // of them.
        if (customizer != null) {
            customizer.accept(builder);
        }

        final SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.source(builder);
        if (useScroll) {
            searchRequest.scroll(scroll);
        }

        try {
            final SearchResponse response = searchHandler.getClient().search(searchRequest, OpenSearchHandlerImpl.REQUEST_OPTIONS);
            // The scroll id is kept only when scrolling, so close() has nothing to clear for a
            // plain search.
            scrollId = useScroll ? response.getScrollId() : null;
            hits = response.getHits();
            partialData = isPartialData(response);
            totalCount = hits.getTotalHits().value;

        } catch (OpenSearchStatusException e) {

            // The exception and its suppressed exceptions are matched by message text, since the
            // status alone does not tell the two cases apart.
            if (isMaxResultWindow(e) || Stream.of(e.getSuppressed()).anyMatch(this::isMaxResultWindow)) {
                TranslationHandler translationHandler = InvocationContext.bean(TranslationHandler.class);
                throw new ValidationException(translationHandler.message(GeneralKeys.Errors.SEARCH_OUT_OF_RANGE));
            } else if (isMissingSortField(e) || Stream.of(e.getSuppressed()).anyMatch(this::isMissingSortField)) {
                TranslationHandler translationHandler = InvocationContext.bean(TranslationHandler.class);
                ValidationException ex = new ValidationException(translationHandler.message(GeneralKeys.Errors.SEARCH_MISSING_SORT_FIELD));
                ex.setAttribute(MISSING_SORT_FIELD, true);
                throw ex;
            } else {
                // Any other status error is wrapped with the request body in the message.
                throw new UnexpectedDataAccessException("Error running OpenSearch query: " + builder, e);
            }
        } catch (Exception e) {
            throw new UnexpectedDataAccessException("Error running OpenSearch query: " + builder, e);
        }

        // Converting the first batch here lets hasNext() answer right after construction.
        processHits();
    }

    public Page<T> asPage() {
        // Using this in try-with-resources releases the scroll once everything has been drained.
        try (OpenSearchCloseableIterator<QP, T> it = this) {
            List<T> content = new ArrayList<>();
            it.forEachRemaining(content::add);
            boolean hasNext;
            if (skipTotalCount) {
                // Here up to pageSize + 1 items arrive. For example, 21 items at size 20 means a
                // next page exists, and the extra item is dropped.
                hasNext = content.size() > pageSize;
                if (hasNext) {
                    content = content.subList(0, pageSize);
                }
            } else {
                // This is the index of the last page: 45 hits at size 20 give ceil(2.25) - 1 = 2,
                // so page 1 has a next page and page 2 does not.
                int total = (int) (Math.ceil((double) totalCount / pageSize) - 1);
                hasNext = currentPage < total;
            }
            // The total is null when counting was skipped.
            return new PageImpl<>(content, pageSize, currentPage, skipTotalCount ? null : totalCount.intValue(), hasNext, isPartialData());
        }
    }

    @Override
    public void close() {
        // Clearing is scheduled rather than run inline. Nulling the id makes repeated close()
        // calls do nothing.
        if (scrollId != null) {
            final ClearScrollRequest request = new ClearScrollRequest();
            request.addScrollId(scrollId);
            searchHandler.scheduleClearScroll(request, null, null);
            scrollId = null;
        }
    }

    public SearchHits getHits() {
        return hits;
    }

    @Override
    public boolean hasNext() {
        // The list becomes null once fetchSize items are returned or the scroll yields no hits.
        // Without a scroll it simply ends up empty.
        return CollectionHelper.isNotEmpty(nextResults);
    }

    @Override
    public boolean isPartialData() {
        return partialData;
    }

    @Override
    public T next() {
        if (CollectionHelper.isEmpty(nextResults)) {
            throw new NoSuchElementException();
        }
        T next = nextResults.remove(0);

        // The result counter spans scroll batches, so iteration ends after exactly fetchSize items
        // even if a batch holds more.
        result++;
        // Reaching the limit also clears the scroll, even if later batches remain.
        if (result >= fetchSize) {
            nextResults = null;
            close();
        } else if (nextResults.isEmpty() && useScroll) {
            fetchNext();
        }

        return next;
    }

    /**
     * Continues the scroll with the same one-minute keep-alive, which renews it for the next
     * request.
     */
    private void fetchNext() {
        final SearchScrollRequest request = new SearchScrollRequest(scrollId);
        request.scroll(scroll);
        SearchResponse searchResponse;

        try {
            searchResponse = searchHandler.getClient().scroll(request, OpenSearchHandlerImpl.REQUEST_OPTIONS);
        } catch (Exception e) {
            throw new UnexpectedDataAccessException(e);
        }

        // The scroll id can change between responses, so the latest one is kept for the next
        // request and for close().
        scrollId = searchResponse.getScrollId();
        hits = searchResponse.getHits();
        // The flag accumulates: once any batch is partial, the iterator stays partial.
        partialData |= isPartialData(searchResponse);

        // An empty batch means the scroll is exhausted, which ends the iteration.
        if (CollectionHelper.isEmpty(hits.getHits())) {
            nextResults = null;
        } else {
            processHits();
        }
    }

    private boolean isMaxResultWindow(final Throwable e) {
        String message = e == null ? null : e.getMessage();
        return message != null && message.contains("index.max_result_window");
    }

    private boolean isMissingSortField(final Throwable e) {
        String message = e == null ? null : e.getMessage();
        return message != null && message.contains("No mapping found") && message.contains("in order to sort");
    }

    /**
     * The collector appends to the shared list for each hit, then postProcess sees the whole
     * batch. The list replaces any previous batch.
     */
    private void processHits() {
        nextResults = new ArrayList<>(hits.getHits().length);
        for (SearchHit hit : hits.getHits()) {
            collector.collect(params, nextResults, hit);
        }
        collector.postProcess(params, nextResults);
    }
}
