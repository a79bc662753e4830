/*
 * Holds the optional texts and flags that a notification script can produce. Body, SMS and title
 * are read through getters that take a fallback Supplier and pass it with the stored value to
 * StringHelper.defaultValue. The skip and preventNavigation flags start false, and fcm starts
 * null.
 */
package org.alnovel.impl.utils.notifications;

import java.util.function.Supplier;

import org.alnovel.utils.StringHelper;

/**
 * Generic result of some script that could produce text for notifications
 */
public class NotificationScriptResult {
    /**
     * empty() returns this one shared instance, and it still has setters. Every caller of empty()
     * sees any value set on it, so callers must not modify it.
     */
    private static NotificationScriptResult EMPTY = new NotificationScriptResult();

    public static NotificationScriptResult empty() {
        return EMPTY;
    }

    private String body;
    private String sms;
    private String title;
    private FcmNotificationScriptResult fcm;
    private boolean skip;
    private boolean preventNavigation;

    /**
     * The body comes from StringHelper.defaultValue, given the stored body and the caller's
     * Supplier. The SMS and title getters below work the same way.
     */
    public String getBody(final Supplier<String> defaultValue) {
        return StringHelper.defaultValue(body, defaultValue);
    }

    /**
     * There is no fallback for fcm, so this returns null until setFcm is called.
     */
    public FcmNotificationScriptResult getFcm() {
        return fcm;
    }

    public String getSms(final Supplier<String> defaultValue) {
        return StringHelper.defaultValue(sms, defaultValue);
    }

    public String getTitle(final Supplier<String> defaultValue) {
        return StringHelper.defaultValue(title, defaultValue);
    }

    /**
     * Whether the notification links to no page, even if its type has one
     */
    public boolean isPreventNavigation() {
        return preventNavigation;
    }

    /**
     * Whether the notification is not sent at all
     */
    public boolean isSkip() {
        return skip;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setFcm(final FcmNotificationScriptResult fcm) {
        this.fcm = fcm;
    }

    public void setPreventNavigation(final boolean preventNavigation) {
        this.preventNavigation = preventNavigation;
    }

    public void setSkip(final boolean skip) {
        this.skip = skip;
    }

    public void setSms(final String sms) {
        this.sms = sms;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
