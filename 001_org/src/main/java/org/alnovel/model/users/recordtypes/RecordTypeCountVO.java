package org.alnovel.model.users.recordtypes;

import org.alnovel.model.Bean;

/**
 * Value object of a record type count.
 */
public class RecordTypeCountVO extends Bean {

    private static final long serialVersionUID = 1L;
}
