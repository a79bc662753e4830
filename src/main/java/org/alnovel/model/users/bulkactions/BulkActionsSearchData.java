/*
 * Bundles a list of natures, a list of custom operations and a BulkActionQuery for searching bulk
 * actions. BulkActionNature.builtIn() returns a Set of the six general natures other than
 * CUSTOM_OPERATION, while runBuiltIn is typed as a List of natures. runCustomOperations holds
 * CustomOperationVO objects instead of the single CUSTOM_OPERATION nature.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Data for searching bulk actions.
 */
public class BulkActionsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BulkActionNature, BulkActionsSearchData> RUN_BUILT_IN = new ListProperty<>(BulkActionsSearchData.class, "runBuiltIn", BulkActionNature.class);
    public static final ListProperty<CustomOperationVO, BulkActionsSearchData> RUN_CUSTOM_OPERATIONS = new ListProperty<>(BulkActionsSearchData.class, "runCustomOperations", CustomOperationVO.class);
    public static final Property<BulkActionQuery, BulkActionsSearchData> QUERY = new Property<>(BulkActionsSearchData.class, "query", BulkActionQuery.class);

    /**
     * These lists keep order and allow duplicates. Both are null until set, and the setters keep
     * the caller's reference.
     */
    private List<BulkActionNature> runBuiltIn;
    private List<CustomOperationVO> runCustomOperations;
    private BulkActionQuery query;

    public BulkActionQuery getQuery() {
        return query;
    }

    public List<BulkActionNature> getRunBuiltIn() {
        return runBuiltIn;
    }

    public List<CustomOperationVO> getRunCustomOperations() {
        return runCustomOperations;
    }

    public void setQuery(final BulkActionQuery query) {
        this.query = query;
    }

    public void setRunBuiltIn(final List<BulkActionNature> runBuiltIn) {
        this.runBuiltIn = runBuiltIn;
    }

    public void setRunCustomOperations(final List<CustomOperationVO> runCustomOperations) {
        this.runCustomOperations = runCustomOperations;
    }
}
