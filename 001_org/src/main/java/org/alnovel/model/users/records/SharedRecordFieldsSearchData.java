package org.alnovel.model.users.records;

import org.alnovel.model.Bean;

/**
 * Data for searching shared record fields.
 */
public class SharedRecordFieldsSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
