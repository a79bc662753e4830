/*
 * Holds a user's notification preference for a product. It has a notification type plus enabled,
 * mail and sms switches, stored as the USER row of AbstractProductNotification. These are plain
 * columns with no value holders. Each getter runs the fetched check for its attribute. Each setter
 * runs the set check, reports the old and new values, and then stores. The type column goes
 * through UserNotificationTypeConverter.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.entities.messaging.UserNotificationTypeConverter;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue(value = "USER")
public class UserProductNotification extends AbstractProductNotification implements PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Translated by the converter to and from notification_type. It stays null until setType is
     * called.
     */
    @Column(name = "notification_type")
    @Convert(converter = UserNotificationTypeConverter.class)
    private UserNotificationType type;

    /**
     * The primitive flags start false on a new instance, so a fresh notification is disabled, with
     * mail and sms off.
     */
    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    @Basic
    @Column(name = "allow_mail")
    private boolean allowMail;

    @Basic
    @Column(name = "allow_sms")
    private boolean allowSms;

    static final long serialVersionUID = 8563845349006497100L;

    public UserNotificationType getType() {
        return _persistence_get_type();
    }

    public boolean isAllowMail() {
        return _persistence_get_allowMail();
    }

    public boolean isAllowSms() {
        return _persistence_get_allowSms();
    }

    public boolean isEnabled() {
        return _persistence_get_enabled();
    }

    public void setAllowMail(final boolean allowMail) {
        _persistence_set_allowMail(allowMail);
    }

    public void setAllowSms(final boolean allowSms) {
        _persistence_set_allowSms(allowSms);
    }

    public void setEnabled(final boolean enabled) {
        _persistence_set_enabled(enabled);
    }

    public void setType(final UserNotificationType notificationType) {
        _persistence_set_type(notificationType);
    }

    /**
     * Reads type through the tracked getter, so printing an instance also runs the fetched check
     * for type.
     */
    @Override
    public String toString() {
        return super.toString() + " - " + _persistence_get_type();
    }

    /**
     * With no holders to copy, only the tracking fields are reset on the clone.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserProductNotification();
    }

    /**
     * Name-based raw access. The boolean fields come back boxed, and any unmatched name goes to
     * the superclass.
     */
    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "allowSms") {
            return allowSms;
        }
        if (attribute == "allowMail") {
            return allowMail;
        }
        if (attribute == "type") {
            return type;
        }
        if (attribute == "enabled") {
            return enabled;
        }
        return super._persistence_get(attribute);
    }

    /**
     * The casts to Boolean unbox, so a null value for allowSms, allowMail or enabled throws
     * NullPointerException. type accepts null.
     */
    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "allowSms") {
            allowSms = (Boolean) value;
            return;
        }
        if (attribute == "allowMail") {
            allowMail = (Boolean) value;
            return;
        }
        if (attribute == "type") {
            type = (UserNotificationType) value;
            return;
        }
        if (attribute == "enabled") {
            enabled = (Boolean) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public boolean _persistence_get_allowSms() {
        _persistence_checkFetched("allowSms");
        return allowSms;
    }

    /**
     * Both values are boxed because the change call takes objects. This setter makes the call
     * without first comparing old and new, for example false to false.
     */
    public void _persistence_set_allowSms(final boolean allowSms) {
        _persistence_checkFetchedForSet("allowSms");
        _persistence_propertyChange("allowSms", new Boolean(this.allowSms), new Boolean(allowSms));
        this.allowSms = allowSms;
    }

    public boolean _persistence_get_allowMail() {
        _persistence_checkFetched("allowMail");
        return allowMail;
    }

    public void _persistence_set_allowMail(final boolean allowMail) {
        _persistence_checkFetchedForSet("allowMail");
        _persistence_propertyChange("allowMail", new Boolean(this.allowMail), new Boolean(allowMail));
        this.allowMail = allowMail;
    }

    public UserNotificationType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    /**
     * Reports the prior type before overwriting it, so the listener sees both values.
     */
    public void _persistence_set_type(final UserNotificationType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    public boolean _persistence_get_enabled() {
        _persistence_checkFetched("enabled");
        return enabled;
    }

    /**
     * Same order as the other flags: set check, change report with the old value, then assignment.
     */
    public void _persistence_set_enabled(final boolean enabled) {
        _persistence_checkFetchedForSet("enabled");
        _persistence_propertyChange("enabled", new Boolean(this.enabled), new Boolean(enabled));
        this.enabled = enabled;
    }

}
