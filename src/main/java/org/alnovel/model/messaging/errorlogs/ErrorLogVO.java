/*
 * Error log entry value object that adds a method string and a network to the inherited entity
 * fields.
 */
package org.alnovel.model.messaging.errorlogs;

import org.alnovel.model.EntityVO;
import org.alnovel.model.system.networks.NetworkVO;

/**
 * Value object for error log.
 */
public class ErrorLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String method;
    private NetworkVO network;

    public ErrorLogVO() {
    }

    /**
     * Sets only the inherited id; method and network stay null until their setters run.
     */
    public ErrorLogVO(final Long id) {
        setId(id);
    }

    public String getMethod() {
        return method;
    }

    public NetworkVO getNetwork() {
        return network;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setNetwork(final NetworkVO network) {
        this.network = network;
    }
}
