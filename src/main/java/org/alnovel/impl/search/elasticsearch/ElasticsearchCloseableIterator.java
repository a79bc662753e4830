/*
 * Runs one Elasticsearch search for a page of results and exposes the results as an iterator; a
 * ResultsCollector turns each hit into items. The constructor sends the first request and fills
 * the buffer. next() drains the buffer and, for large first pages, asks the scroll API for further
 * batches until fetchSize items have been returned. A scroll stays open until close() runs, which
 * next() does after fetchSize items and asPage() does on exit.
 */
package org.alnovel.impl.search.elasticsearch;

import static org.alnovel.utils.CollectionHelper.asStream;
import static org.alnovel.utils.CollectionHelper.isEmpty;
import static org.alnovel.utils.CollectionHelper.orEmpty;
import static org.alnovel.utils.ObjectHelper.defaultValue;

import com.mysema.commons.lang.CloseableIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.elasticsearch.ElasticsearchStatusException;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.action.search.ClearScrollRequest;
import org.elasticsearch.action.search.ClearScrollResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchScrollRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.core.TimeValue;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.search.Scroll;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilder;

/**
 * {@link CloseableIterator} over the results of an Elasticsearch search, using scrolling for large first pages. Entities will be those returned by
 * the given results collector
 */
public class ElasticsearchCloseableIterator<QP extends QueryParameters, T> implements CloseableIterator<T> {

    /**
     * Batch size while scrolling; scrolling only starts when the first page asks for more than
     * this many results.
     */
    private static final int SCROLL_THRESHOLD = 200;

    private final RestHighLevelClient client;
    private final RequestOptions requestOptions;
    private final QP params;
    private final ResultsCollector<QP, T> collector;
    /**
     * When true, the total is not reported and one extra result is fetched only to tell whether a
     * next page exists.
     */
    private boolean skipTotalCount;

    private int currentPage;
    private int pageSize;
    private int fetchSize;
    private boolean useScroll;
    private String scrollId;
    private Scroll scroll;

    private SearchHits hits;

    private Long totalCount;
    private List<T> nextResults;
    /**
     * Count of items handed out by next(), compared to fetchSize to stop iterating.
     */
    private int result;

    public ElasticsearchCloseableIterator(final SessionData sessionData, final RestHighLevelClient client, final RequestOptions requestOptions, final String indexName, final QP params, final QueryBuilder query, final List<SortBuilder<?>> sort, final ResultsCollector<QP, T> collector, final Consumer<SearchSourceBuilder> searchCustomizer) {
        this.client = client;
        this.requestOptions = requestOptions;
        this.params = params;
        this.collector = collector;
        final ConfigurationAccessor configuration = sessionData.getConfiguration();

        // Defaults are page 0 and 40 per page, and the page size is capped by the configured
        // maximum results.
        currentPage = defaultValue(params.getCurrentPage(), 0);
        pageSize = Math.min(defaultValue(params.getPageSize(), 40), configuration.getMaxResults());
        // Scrolling applies only to page 0 with a size over 200. For example, pageSize 500 on page
        // 0 scrolls in batches of 200 with a one minute keep-alive, while page 1 of size 500 uses
        // a single from/size request.
        useScroll = currentPage == 0 && pageSize > SCROLL_THRESHOLD;
        scroll = useScroll ? new Scroll(TimeValue.timeValueMinutes(1L)) : null;

        skipTotalCount = sessionData.getConfiguration().isSkipTotalCount() || params.isSkipTotalCount();
        // With the total skipped, one extra item is fetched: pageSize 40 fetches 41, and a 41st
        // result tells asPage that another page exists.
        fetchSize = skipTotalCount ? pageSize + 1 : pageSize;

        final SearchSourceBuilder builder = new SearchSourceBuilder();
        builder.size(useScroll ? SCROLL_THRESHOLD : fetchSize);
        // Offset of the requested page; scrolling only happens on page 0, so scroll searches
        // always start at 0.
        builder.from(currentPage * pageSize);
        builder.query(query);
        // Exact total hits are requested because asPage derives the last page from totalCount.
        builder.trackTotalHits(true);
        orEmpty(sort).forEach(builder::sort);
        // The customizer runs last, so it can override the size, query or sort set above.
        if (searchCustomizer != null) {
            searchCustomizer.accept(builder);
        }

        final SearchRequest search = new SearchRequest(indexName);
        search.source(builder);
        if (useScroll) {
            search.scroll(scroll);
        }

        SearchResponse response;
        try {
            response = client.search(search, requestOptions);
            scrollId = useScroll ? response.getScrollId() : null;
            hits = response.getHits();
            totalCount = hits.getTotalHits().value;
        } catch (final ElasticsearchStatusException e) {
            // An error naming index.max_result_window, on the exception or on one of its
            // suppressed ones, means the page lies past the window the index allows; it is
            // reported as a translated validation error. Any other failure is wrapped as a data
            // access error.
            if (isMaxResultWindow(e) || asStream(e.getSuppressed()).anyMatch(this::isMaxResultWindow)) {
                // The requested results are beyond the Elasticsearch result window
                final TranslationHandler translationHandler = InvocationContext.bean(TranslationHandler.class);
                throw new ValidationException(translationHandler.message(GeneralKeys.Errors.SEARCH_OUT_OF_RANGE));
            } else {
                throw new UnexpectedDataAccessException(e);
            }
        } catch (final Exception e) {
            throw new UnexpectedDataAccessException(e);
        }
        processHits();
    }

    public Page<T> asPage() {
        // The try block closes the iterator, clearing any scroll, even if collecting fails.
        try (final CloseableIterator<T> iterator = this) {
            List<T> pageItems = new ArrayList<>(pageSize);
            iterator.forEachRemaining(pageItems::add);
            final boolean hasNext;
            if (skipTotalCount) {
                // Remove the extra item, if fetch returned more than allowed
                hasNext = pageItems.size() > pageSize;
                if (hasNext) {
                    pageItems = pageItems.subList(0, pageSize);
                }
            } else {
                // With totalCount 95 and pageSize 40, ceil(2.375) is 3, so lastPage is 2: page 1
                // has a next page and page 2 does not.
                final int lastPage = (int) (Math.ceil((double) totalCount / pageSize) - 1);
                hasNext = currentPage < lastPage;
            }
            return new PageImpl<>(pageItems, pageSize, currentPage, skipTotalCount ? null : totalCount.intValue(), hasNext);
        }
    }

    @Override
    public void close() {
        // Clearing is asynchronous and its outcome is ignored; the id is nulled so a second close
        // sends nothing.
        if (scrollId != null) {
            final ClearScrollRequest clearRequest = new ClearScrollRequest();
            clearRequest.addScrollId(scrollId);
            client.clearScrollAsync(clearRequest, requestOptions, new ActionListener<ClearScrollResponse>() {
                @Override
                public void onFailure(final Exception e) {
                }

                @Override
                public void onResponse(final ClearScrollResponse response) {
                }
            });
            scrollId = null;
        }
    }

    public SearchHits getHits() {
        return hits;
    }

    @Override
    public boolean hasNext() {
        return !isEmpty(nextResults);
    }

    @Override
    public T next() {
        if (isEmpty(nextResults)) {
            throw new NoSuchElementException();
        }
        final T result = nextResults.remove(0);
        this.result++;
        // Stops once fetchSize items have been handed out, even if the buffer still holds more,
        // and clears the scroll at that point. While scrolling, an emptied buffer fetches the next
        // batch first, so hasNext stays accurate.
        if (this.result >= fetchSize) {
            nextResults = null;
            close();
        } else if (nextResults.isEmpty() && useScroll) {
            fetchNext();
        }
        return result;
    }

    /**
     * Requests the next scroll batch with the same keep-alive and keeps the returned scroll id for
     * the next request and for close().
     */
    private void fetchNext() {
        final SearchScrollRequest scrollRequest = new SearchScrollRequest(scrollId);
        scrollRequest.scroll(scroll);
        final SearchResponse searchResponse;
        try {
            searchResponse = client.scroll(scrollRequest, requestOptions);
        } catch (final Exception e) {
            throw new UnexpectedDataAccessException(e);
        }
        scrollId = searchResponse.getScrollId();
        hits = searchResponse.getHits();

        // An empty batch means the scroll is exhausted, so hasNext becomes false.
        if (isEmpty(hits.getHits())) {
            nextResults = null;
        } else {
            processHits();
        }
    }

    private boolean isMaxResultWindow(final Throwable t) {
        final String message = t == null ? null : t.getMessage();
        return message != null && message.contains("index.max_result_window");
    }

    /**
     * Rebuilds the buffer from the current hits: the collector adds items for each hit and then
     * post-processes the whole batch, so the buffer holds only what the collector added.
     */
    private void processHits() {
        nextResults = new ArrayList<>(hits.getHits().length);
        for (final SearchHit hit : hits.getHits()) {
            collector.collect(params, nextResults, hit);
        }
        collector.postProcess(params, nextResults);
    }

}
