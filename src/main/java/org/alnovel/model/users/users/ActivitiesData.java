/*
 * Holds a user's activation date, first and last login times, an online flag, and two flags saying
 * whether the activation date and the last login may be shown. Values and their visibility flags
 * are set independently through plain setters.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data for a activities.
 */
public class ActivitiesData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Only the activation date and the last login have visibility descriptors; FIRST_LOGIN and
     * ONLINE have none.
     */
    public static final Property<Boolean, ActivitiesData> USER_ACTIVATION_DATE_VISIBLE = new Property<>(ActivitiesData.class, "userActivationDateVisible", Boolean.class);
    public static final Property<DateTime, ActivitiesData> USER_ACTIVATION_DATE = new Property<>(ActivitiesData.class, "userActivationDate", DateTime.class);
    public static final Property<Boolean, ActivitiesData> LAST_LOGIN_VISIBLE = new Property<>(ActivitiesData.class, "lastLoginVisible", Boolean.class);
    public static final Property<Boolean, ActivitiesData> ONLINE = new Property<>(ActivitiesData.class, "online", Boolean.class);
    public static final Property<DateTime, ActivitiesData> FIRST_LOGIN = new Property<>(ActivitiesData.class, "firstLogin", DateTime.class);
    public static final Property<DateTime, ActivitiesData> LAST_LOGIN = new Property<>(ActivitiesData.class, "lastLogin", DateTime.class);

    /**
     * Visibility flags default to false, so a value set without its flag stays marked as hidden.
     * For example, after setLastLogin(t) alone, getLastLogin returns t while isLastLoginVisible
     * returns false.
     */
    private boolean userActivationDateVisible;
    /**
     * Timestamps start null, so any timestamp that was never set reads back as null.
     */
    private DateTime userActivationDate;
    private boolean lastLoginVisible;
    private boolean online;
    private DateTime firstLogin;
    private DateTime lastLogin;

    public DateTime getFirstLogin() {
        return firstLogin;
    }

    public DateTime getLastLogin() {
        return lastLogin;
    }

    public DateTime getUserActivationDate() {
        return userActivationDate;
    }

    public boolean isLastLoginVisible() {
        return lastLoginVisible;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isUserActivationDateVisible() {
        return userActivationDateVisible;
    }

    public void setFirstLogin(final DateTime firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setLastLogin(final DateTime lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastLoginVisible(final boolean lastLoginVisible) {
        this.lastLoginVisible = lastLoginVisible;
    }

    /**
     * Plain assignment; online does not depend on the login timestamps.
     */
    public void setOnline(final boolean online) {
        this.online = online;
    }

    public void setUserActivationDate(final DateTime userActivationDate) {
        this.userActivationDate = userActivationDate;
    }

    public void setUserActivationDateVisible(final boolean userActivationDateVisible) {
        this.userActivationDateVisible = userActivationDateVisible;
    }
}
