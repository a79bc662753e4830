package org.alnovel.model.users.records;

import org.alnovel.model.Bean;

/**
 * Data for a tiled records.
 */
public class TiledRecordsData extends Bean {

    private static final long serialVersionUID = 1L;
}
