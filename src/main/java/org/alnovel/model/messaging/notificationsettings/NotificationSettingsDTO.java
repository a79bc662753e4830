/*
 * Carries the editable notification settings of one user: the user and a list of per-type
 * NotificationTypeSettingsDTO entries. It is a plain bean, and the list is stored and returned by
 * reference.
 */
package org.alnovel.model.messaging.notificationsettings;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data used to create or edit notification settings.
 */
public class NotificationSettingsDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed handle whose name string "user" matches the field below and declares BasicUserVO as
     * the value type.
     */
    public static final Property<BasicUserVO, NotificationSettingsDTO> USER = new Property<>(NotificationSettingsDTO.class, "user", BasicUserVO.class);

    private List<NotificationTypeSettingsDTO> notificationTypeSettings;
    private BasicUserVO user;

    public List<NotificationTypeSettingsDTO> getNotificationTypeSettings() {
        return notificationTypeSettings;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setNotificationTypeSettings(final List<NotificationTypeSettingsDTO> notificationTypeSettings) {
        this.notificationTypeSettings = notificationTypeSettings;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
