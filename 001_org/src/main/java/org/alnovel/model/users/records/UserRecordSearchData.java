package org.alnovel.model.users.records;

/**
 * Data for searching user record.
 */
public class UserRecordSearchData extends RecordSearchData {

    private static final long serialVersionUID = 1L;
}
