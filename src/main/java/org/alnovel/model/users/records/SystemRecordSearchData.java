package org.alnovel.model.users.records;

/**
 * Data for searching system record.
 */
public class SystemRecordSearchData extends RecordSearchData {

    private static final long serialVersionUID = 1L;
}
