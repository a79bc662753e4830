package org.alnovel.model.users.records;

/**
 * Query parameters for searching user record.
 */
public class UserRecordQuery extends RecordQuery {

    private static final long serialVersionUID = 1L;
}
