package org.alnovel.model.users.records;

import org.alnovel.model.Bean;

/**
 * Data for searching record.
 */
public class RecordSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
