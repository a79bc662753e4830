package org.alnovel.model.system.operations;

/**
 * The possible custom operation result type values.
 */
public enum CustomOperationResultType {
    BULK_ACTION,
    EXTERNAL_REDIRECT,
    FILE_DOWNLOAD,
    NOTIFICATION,
    RESULT_PAGE;

}
