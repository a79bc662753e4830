package org.alnovel.model.users.brokering;

import org.alnovel.model.Bean;

/**
 * Data for a brokering.
 */
public class BrokeringData extends Bean {

    private static final long serialVersionUID = 1L;
}
