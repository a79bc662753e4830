/*
 * Holds one notification type together with seven boolean flags: an enabled switch plus, for each
 * of three channels (mail, app and SMS), whether the channel is allowed and whether it is on by
 * default. Each field is mirrored by a Property descriptor named after it. The class only stores
 * values and does not enforce any relation between a channel's allow and default flags, so a
 * default can be set on a channel that is not allowed.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.messaging.notifications.UserNotificationType;

/**
 * Data transfer object of a user product notification.
 */
public class UserProductNotificationDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserNotificationType, UserProductNotificationDTO> TYPE = new Property<>(UserProductNotificationDTO.class, "type", UserNotificationType.class);
    /**
     * The Boolean descriptors describe fields declared as primitive boolean, so a value read from
     * the object is never null even though the descriptor's type would allow it.
     */
    public static final Property<Boolean, UserProductNotificationDTO> ENABLED = new Property<>(UserProductNotificationDTO.class, "enabled", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> ALLOW_MAIL = new Property<>(UserProductNotificationDTO.class, "allowMail", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> ALLOW_APP = new Property<>(UserProductNotificationDTO.class, "allowApp", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> DEFAULT_APP = new Property<>(UserProductNotificationDTO.class, "defaultApp", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> DEFAULT_SMS = new Property<>(UserProductNotificationDTO.class, "defaultSms", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> ALLOW_SMS = new Property<>(UserProductNotificationDTO.class, "allowSms", Boolean.class);
    public static final Property<Boolean, UserProductNotificationDTO> DEFAULT_MAIL = new Property<>(UserProductNotificationDTO.class, "defaultMail", Boolean.class);

    /**
     * The only field here that can be null; it starts null and nothing in this class requires it
     * to be set.
     */
    private UserNotificationType type;
    /**
     * Primitive flags start false, so a new instance has the notification disabled and every
     * channel neither allowed nor on by default until the setters run.
     */
    private boolean enabled;
    private boolean allowMail;
    private boolean allowApp;
    private boolean defaultApp;
    private boolean defaultSms;
    private boolean allowSms;
    private boolean defaultMail;

    public UserNotificationType getType() {
        return type;
    }

    public boolean isAllowApp() {
        return allowApp;
    }

    public boolean isAllowMail() {
        return allowMail;
    }

    public boolean isAllowSms() {
        return allowSms;
    }

    public boolean isDefaultApp() {
        return defaultApp;
    }

    public boolean isDefaultMail() {
        return defaultMail;
    }

    public boolean isDefaultSms() {
        return defaultSms;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAllowApp(final boolean allowApp) {
        this.allowApp = allowApp;
    }

    public void setAllowMail(final boolean allowMail) {
        this.allowMail = allowMail;
    }

    public void setAllowSms(final boolean allowSms) {
        this.allowSms = allowSms;
    }

    public void setDefaultApp(final boolean defaultApp) {
        this.defaultApp = defaultApp;
    }

    public void setDefaultMail(final boolean defaultMail) {
        this.defaultMail = defaultMail;
    }

    public void setDefaultSms(final boolean defaultSms) {
        this.defaultSms = defaultSms;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Accepts null, which leaves the object without a notification type.
     */
    public void setType(final UserNotificationType type) {
        this.type = type;
    }
}
