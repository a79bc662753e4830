/*
 * Search filter for error log entries, held as seven criteria that are each read and written
 * through a getter and setter pair, with no validation or defaulting. Every setter stores the
 * passed reference as it is, so a caller that later changes a shared DatePeriodDTO or VO sees that
 * change reflected in this query.
 */
package org.alnovel.model.messaging.errorlogs;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching error log.
 */
public class ErrorLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private CustomBackgroundTaskVO customBackgroundTask;
    private DatePeriodDTO date;
    private BasicUserVO loggedUser;
    private NetworkVO network;
    /**
     * Boolean rather than boolean, so besides true and false the flag can stay null when it is
     * never set.
     */
    private Boolean onlyGlobal;
    /**
     * Kept as free text; no format check is applied when it is set.
     */
    private String remoteAddress;
    /**
     * Also a nullable Boolean; a query that never sets it leaves it null, not false.
     */
    private Boolean removed;

    public CustomBackgroundTaskVO getCustomBackgroundTask() {
        return customBackgroundTask;
    }

    public DatePeriodDTO getDate() {
        return date;
    }

    public BasicUserVO getLoggedUser() {
        return loggedUser;
    }

    public NetworkVO getNetwork() {
        return network;
    }

    public Boolean getOnlyGlobal() {
        return onlyGlobal;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public void setCustomBackgroundTask(final CustomBackgroundTaskVO customBackgroundTask) {
        this.customBackgroundTask = customBackgroundTask;
    }

    public void setDate(final DatePeriodDTO date) {
        this.date = date;
    }

    public void setLoggedUser(final BasicUserVO loggedUser) {
        this.loggedUser = loggedUser;
    }

    public void setNetwork(final NetworkVO network) {
        this.network = network;
    }

    public void setOnlyGlobal(final Boolean onlyGlobal) {
        this.onlyGlobal = onlyGlobal;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setRemoved(final Boolean removed) {
        this.removed = removed;
    }
}
