/*
 * Collects filters for searching system alerts: a date period, a network, the alert types, and two
 * Boolean flags, onlyGlobal and removed. Every field starts null, so a query built with the no-arg
 * constructor sets no filter value here.
 */
package org.alnovel.model.messaging.alerts;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching system alert.
 */
public class SystemAlertQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private DatePeriodDTO datePeriod;
    private NetworkVO network;
    /**
     * Wrapper Booleans, so both can be null as well as true or false; unboxing a null one throws
     * NullPointerException.
     */
    private Boolean onlyGlobal;
    private Boolean removed;
    private Set<SystemAlertType> types;

    public DatePeriodDTO getDatePeriod() {
        return datePeriod;
    }

    public NetworkVO getNetwork() {
        return network;
    }

    public Boolean getOnlyGlobal() {
        return onlyGlobal;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public Set<SystemAlertType> getTypes() {
        return types;
    }

    public void setDatePeriod(final DatePeriodDTO datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setNetwork(final NetworkVO network) {
        this.network = network;
    }

    public void setOnlyGlobal(final Boolean onlyGlobal) {
        this.onlyGlobal = onlyGlobal;
    }

    public void setRemoved(final Boolean removed) {
        this.removed = removed;
    }

    public void setTypes(final Set<SystemAlertType> types) {
        this.types = types;
    }
}
