/*
 * Turns each Elasticsearch hit into a result entry through a single function; postProcess is not
 * overridden, so the interface's empty default applies.
 */
package org.alnovel.impl.search.elasticsearch;

import java.util.List;
import java.util.function.Function;

import org.alnovel.model.QueryParameters;
import org.elasticsearch.search.SearchHit;

/**
 * Simple implementation of {@link ResultsCollector}
 */
public class SimpleResultsCollector<Q extends QueryParameters, T> implements ResultsCollector<Q, T> {

    private final Function<SearchHit, T> transformer;

    public static <Q extends QueryParameters, T> SimpleResultsCollector<Q, T> of(Function<SearchHit, T> transformer) {
        return new SimpleResultsCollector<>(transformer);
    }

    public SimpleResultsCollector(Function<SearchHit, T> transformer) {
        this.transformer = transformer;
    }

    @Override
    public void collect(Q params, List<T> result, SearchHit hit) {
        final T entry = transformer.apply(hit);
        // A null from the transformer drops the hit, so the result may end up with fewer entries
        // than there were hits.
        if (entry != null) {
            result.add(entry);
        }
    }
}
