package org.alnovel.model.users.records;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a record.
 */
public class RecordDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
