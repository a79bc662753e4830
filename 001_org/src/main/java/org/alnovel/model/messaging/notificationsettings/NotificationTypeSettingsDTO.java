package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.messaging.notifications.INotificationType;

/**
 * Data used to create or edit notification type settings.
 */
public class NotificationTypeSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long id;
    private boolean notifyByApp;
    private boolean notifyByEmail;
    private boolean notifyByInternal;
    private boolean notifyBySms;
    private INotificationType type;
    private Integer version;

    public Long getId() {
        return id;
    }

    public INotificationType getType() {
        return type;
    }

    public Integer getVersion() {
        return version;
    }

    public boolean isNotifyByApp() {
        return notifyByApp;
    }

    public boolean isNotifyByEmail() {
        return notifyByEmail;
    }

    public boolean isNotifyByInternal() {
        return notifyByInternal;
    }

    public boolean isNotifyBySms() {
        return notifyBySms;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNotifyByApp(final boolean notifyByApp) {
        this.notifyByApp = notifyByApp;
    }

    public void setNotifyByEmail(final boolean notifyByEmail) {
        this.notifyByEmail = notifyByEmail;
    }

    public void setNotifyByInternal(final boolean notifyByInternal) {
        this.notifyByInternal = notifyByInternal;
    }

    public void setNotifyBySms(final boolean notifyBySms) {
        this.notifyBySms = notifyBySms;
    }

    public void setType(final INotificationType type) {
        this.type = type;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
