package org.alnovel.model.users.brokering;

import org.alnovel.model.Bean;

/**
 * Data for a add broker.
 */
public class AddBrokerData extends Bean {

    private static final long serialVersionUID = 1L;
}
