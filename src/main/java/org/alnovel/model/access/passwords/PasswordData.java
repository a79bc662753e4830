/*
 * Bundles the data for one password of a user: its type, status, a date, its log entries, whether
 * the old password is required to change it, and its set of possible actions. The actions set is
 * stored as given; this bean does not compute it from the status.
 */
package org.alnovel.model.access.passwords;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.utils.DateTime;

/**
 * The data of a password of a user: its status, the possible actions and the log.
 */
public class PasswordData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * For example, when the password mode allows actions, PasswordAction.allowed permits CHANGE,
     * ENABLE, RESET and RESET_AND_SEND for a DISABLED password, and none of the other actions.
     */
    private Set<PasswordAction> actions;
    private List<PasswordLogVO> logs;
    private boolean requireOldPasswordForChange;
    private PasswordStatus status;
    private PasswordTypeDetailedVO type;
    private DateTime date;

    public Set<PasswordAction> getActions() {
        return actions;
    }

    public DateTime getDate() {
        return date;
    }

    public List<PasswordLogVO> getLogs() {
        return logs;
    }

    public PasswordStatus getStatus() {
        return status;
    }

    public PasswordTypeDetailedVO getType() {
        return type;
    }

    public boolean isRequireOldPasswordForChange() {
        return requireOldPasswordForChange;
    }

    public void setActions(final Set<PasswordAction> actions) {
        this.actions = actions;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setLogs(final List<PasswordLogVO> logs) {
        this.logs = logs;
    }

    public void setRequireOldPasswordForChange(final boolean requireOldPasswordForChange) {
        this.requireOldPasswordForChange = requireOldPasswordForChange;
    }

    public void setStatus(final PasswordStatus status) {
        this.status = status;
    }

    public void setType(final PasswordTypeDetailedVO type) {
        this.type = type;
    }

}
