/*
 * Extends BulkActionData with one RunCustomOperationData object held in runData, exposed by a
 * getter and setter and described by the RUN_DATA property constant.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.system.operations.RunCustomOperationData;

/**
 * Data for a custom operation bulk action.
 */
public class CustomOperationBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final Property<RunCustomOperationData, CustomOperationBulkActionData> RUN_DATA = new Property<>(CustomOperationBulkActionData.class, "runData", RunCustomOperationData.class);

    /**
     * Null until setRunData is called.
     */
    private RunCustomOperationData runData;

    public RunCustomOperationData getRunData() {
        return runData;
    }

    public void setRunData(final RunCustomOperationData runData) {
        this.runData = runData;
    }
}
