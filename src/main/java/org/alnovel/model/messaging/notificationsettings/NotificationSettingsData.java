/*
 * Holds context used by both the admin and the user notification settings data, which both extend
 * it: the user and role, whether email and SMS are allowed, and the current SMS count beside a
 * monthly maximum. Each field is set and read on its own. Nothing here computes or enforces any
 * relation between the fields.
 */
package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for notification settings.
 */
public class NotificationSettingsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The count and the maximum are stored separately, so no check keeps currentSmsCount at or
     * below maxSmsPerMonth. Both ints default to 0.
     */
    private int currentSmsCount;
    private boolean emailAllowed;
    private int maxSmsPerMonth;
    private Role role;
    private boolean smsAllowed;
    private BasicUserVO user;

    public int getCurrentSmsCount() {
        return currentSmsCount;
    }

    public int getMaxSmsPerMonth() {
        return maxSmsPerMonth;
    }

    public Role getRole() {
        return role;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public boolean isEmailAllowed() {
        return emailAllowed;
    }

    public boolean isSmsAllowed() {
        return smsAllowed;
    }

    public void setCurrentSmsCount(final int currentSmsCount) {
        this.currentSmsCount = currentSmsCount;
    }

    public void setEmailAllowed(final boolean emailAllowed) {
        this.emailAllowed = emailAllowed;
    }

    public void setMaxSmsPerMonth(final int maxSmsPerMonth) {
        this.maxSmsPerMonth = maxSmsPerMonth;
    }

    public void setRole(final Role role) {
        this.role = role;
    }

    public void setSmsAllowed(final boolean smsAllowed) {
        this.smsAllowed = smsAllowed;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
