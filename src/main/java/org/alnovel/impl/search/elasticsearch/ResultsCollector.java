package org.alnovel.impl.search.elasticsearch;

import java.util.List;

import org.alnovel.model.QueryParameters;
import org.elasticsearch.search.SearchHit;

/**
 * Collects the Elasticsearch search hits into the results. Having one abstract method lets a lambda implement
 * collect.
 */
@FunctionalInterface
public interface ResultsCollector<Q extends QueryParameters, T> {

    /**
     * A hook on the collected list that does nothing by default.
     */
    default void postProcess(Q params, List<T> result) {

    }

    /**
     * Collects an entry. Can decide if the entry will be included or not
     */
    void collect(Q params, List<T> result, SearchHit hit);
}
