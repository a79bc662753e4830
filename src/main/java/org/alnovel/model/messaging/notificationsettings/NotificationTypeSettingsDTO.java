/*
 * Holds one notification type's delivery choices: whether to notify by app, email, internal
 * message and SMS, along with the INotificationType they apply to. The four flags are Boolean
 * objects, so each one can be true, false or null.
 */
package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.messaging.notifications.INotificationType;

/**
 * Data used to create or edit notification type settings.
 */
public class NotificationTypeSettingsDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each flag defaults to null. Assigning a getter's null result to a primitive boolean throws
     * NullPointerException, so readers must test for null first.
     */
    private Boolean notifyByApp;
    private Boolean notifyByEmail;
    private Boolean notifyByInternal;
    private Boolean notifyBySms;
    private INotificationType type;

    public Boolean getNotifyByApp() {
        return notifyByApp;
    }

    public Boolean getNotifyByEmail() {
        return notifyByEmail;
    }

    public Boolean getNotifyByInternal() {
        return notifyByInternal;
    }

    public Boolean getNotifyBySms() {
        return notifyBySms;
    }

    public INotificationType getType() {
        return type;
    }

    public void setNotifyByApp(final Boolean notifyByApp) {
        this.notifyByApp = notifyByApp;
    }

    public void setNotifyByEmail(final Boolean notifyByEmail) {
        this.notifyByEmail = notifyByEmail;
    }

    public void setNotifyByInternal(final Boolean notifyByInternal) {
        this.notifyByInternal = notifyByInternal;
    }

    public void setNotifyBySms(final Boolean notifyBySms) {
        this.notifyBySms = notifyBySms;
    }

    public void setType(final INotificationType type) {
        this.type = type;
    }
}
