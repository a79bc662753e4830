/*
 * Unchecked exception that carries the per-item responses of a bulk request whose items did not
 * all succeed; when built with the no-argument constructor, failures stays null until the setter
 * is called.
 */
package org.alnovel.impl.search.opensearch;

import java.util.List;

import org.opensearch.action.bulk.BulkItemResponse;

public class PartialBulkFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private List<BulkItemResponse> failures;

    public PartialBulkFailureException() {
    }

    public PartialBulkFailureException(List<BulkItemResponse> failures) {
        this.failures = failures;
    }

    public List<BulkItemResponse> getFailures() {
        return failures;
    }

    public void setFailures(List<BulkItemResponse> failures) {
        this.failures = failures;
    }
}
