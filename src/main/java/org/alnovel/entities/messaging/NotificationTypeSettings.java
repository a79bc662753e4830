/*
 * Stores, for one notification type, whether a user is notified by email, internally or by SMS, as
 * three nullable Boolean columns in notification_type_settings. Subclasses, chosen by the subclass
 * discriminator, supply both the owning NotificationSettings and the type. The network is then
 * resolved through that owner, so these settings carry no network of their own.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.messaging.notifications.INotificationType;

/**
 * The settings of a user for a notification type
 */
@Entity
@Table(name = "notification_type_settings")
@DiscriminatorColumn(name = "subclass")
public abstract class NotificationTypeSettings extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Boolean, so null is a third state besides true and false, and callers must check
     * before unboxing. The same holds for the internal and SMS flags below.
     */
    @Basic
    @Column(name = "notify_by_email")
    private Boolean notifyByEmail;

    @Basic
    @Column(name = "notify_by_internal")
    private Boolean notifyByInternal;

    @Basic
    @Column(name = "notify_by_sms")
    private Boolean notifyBySms;

    public Boolean getNotifyByEmail() {
        return notifyByEmail;
    }

    public Boolean getNotifyByInternal() {
        return notifyByInternal;
    }

    public Boolean getNotifyBySms() {
        return notifyBySms;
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

    /**
     * The network is that of the settings this belongs to
     */
    @Override
    public Network getNetwork() {
        // Delegates through the owning settings, which in turn read their user, so the chain
        // throws NullPointerException if either link is null.
        return getNotificationSettings().getNetwork();
    }

    /**
     * @return The notification settings this belongs to
     */
    public abstract NotificationSettings getNotificationSettings();

    /**
     * @return The notification type these settings apply to
     */
    public abstract INotificationType getType();

}
