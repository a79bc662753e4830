/*
 * Maps one product's default settings for a single user notification type as a JPA entity,
 * distinguished by the discriminator value USER under its parent notification mapping. The type
 * column passes through a converter. The five flags are nullable Boolean columns. The is-getters
 * read a flag as false unless it is stored as true, while the setters always write a non-null
 * value.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.entities.messaging.UserNotificationTypeConverter;
import org.alnovel.model.messaging.notifications.UserNotificationType;

/**
 * Stores the default enabling on a specific notification type, for a product
 */
@Entity
@Cacheable(true)
@DiscriminatorValue("USER")
public class UserProductNotification extends AbstractProductNotification {

    static final long serialVersionUID = -3168163337481879514L;
    /**
     * Converted to and from its column form by UserNotificationTypeConverter; stays null until
     * setType is called.
     */
    @Column(name = "notification_type")
    @Convert(converter = UserNotificationTypeConverter.class)
    private UserNotificationType type;
    /**
     * Boxed so that a missing column value loads as null; isEnabled turns null into false, so a
     * row with no value behaves as disabled.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;
    @Basic
    @Column(name = "allow_mail")
    private Boolean allowMail;
    @Basic
    @Column(name = "allow_sms")
    private Boolean allowSms;
    @Basic
    @Column(name = "allow_app")
    private Boolean allowApp;
    @Basic
    @Column(name = "default_app")
    private Boolean defaultApp;

    public UserNotificationType getType() {
        return type;
    }

    public boolean isAllowApp() {
        return Boolean.TRUE.equals(allowApp);
    }

    public boolean isAllowMail() {
        return Boolean.TRUE.equals(allowMail);
    }

    public boolean isAllowSms() {
        return Boolean.TRUE.equals(allowSms);
    }

    public boolean isDefaultApp() {
        return Boolean.TRUE.equals(defaultApp);
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    /**
     * Because the primitive argument is autoboxed, a flag that has been set can no longer return
     * to null through these setters.
     */
    public void setAllowApp(boolean allowApp) {
        this.allowApp = allowApp;
    }

    public void setAllowMail(boolean allowMail) {
        this.allowMail = allowMail;
    }

    public void setAllowSms(boolean allowSms) {
        this.allowSms = allowSms;
    }

    public void setDefaultApp(boolean defaultApp) {
        this.defaultApp = defaultApp;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(UserNotificationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Appends the type to the parent's text, giving the parent text, then " - ", then the
        // type, or "null" when no type is set.
        return super.toString() + " - " + type;
    }
}
