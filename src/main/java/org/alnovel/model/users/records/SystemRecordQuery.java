package org.alnovel.model.users.records;

/**
 * Query parameters for searching system record.
 */
public class SystemRecordQuery extends RecordQuery {

    private static final long serialVersionUID = 1L;
}
