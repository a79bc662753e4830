/*
 * Bundles an error log query with the list of networks offered alongside it; the setters store
 * both as plain references without copying.
 */
package org.alnovel.model.messaging.errorlogs;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.networks.NetworkVO;

/**
 * Data for searching error log.
 */
public class ErrorLogSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setNetworks is called; there is no empty-list default.
     */
    private List<NetworkVO> networks;
    private ErrorLogQuery query;

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public ErrorLogQuery getQuery() {
        return query;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setQuery(final ErrorLogQuery query) {
        this.query = query;
    }
}
