/*
 * Pairs a SystemAlertQuery with a list of NetworkVO, the type of the query's network field.
 */
package org.alnovel.model.messaging.alerts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.networks.NetworkVO;

/**
 * Data for searching system alert.
 */
public class SystemAlertSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference, so later changes to the caller's list show here.
     */
    private List<NetworkVO> networks;
    private SystemAlertQuery query;

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public SystemAlertQuery getQuery() {
        return query;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setQuery(final SystemAlertQuery query) {
        this.query = query;
    }
}
