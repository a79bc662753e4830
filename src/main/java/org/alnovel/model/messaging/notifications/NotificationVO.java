/*
 * Holds one notification for display: its date, rendered HTML text, linked entity id, location,
 * read flag and related user. Next to the fields, a Property constant for each one pairs its
 * property name string with its value class, so renaming a field means updating the matching
 * constant as well.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.DateTime;

/**
 * Value object for notification.
 */
public class NotificationVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string matches its field name, such as "entityId" for entityId; READ declares
     * Boolean.class although the field is a primitive boolean.
     */
    public static final Property<DateTime, NotificationVO> DATE = new Property<>(NotificationVO.class, "date", DateTime.class);
    public static final Property<Long, NotificationVO> ENTITY_ID = new Property<>(NotificationVO.class, "entityId", Long.class);
    public static final Property<String, NotificationVO> HTML_TEXT = new Property<>(NotificationVO.class, "htmlText", String.class);
    public static final Property<Location, NotificationVO> LOCATION = new Property<>(NotificationVO.class, "location", Location.class);
    public static final Property<Boolean, NotificationVO> READ = new Property<>(NotificationVO.class, "read", Boolean.class);
    public static final Property<BasicUserVO, NotificationVO> RELATED_USER = new Property<>(NotificationVO.class, "relatedUser", BasicUserVO.class);

    private DateTime date;
    /**
     * A Long, so it may be null, unlike read.
     */
    private Long entityId;
    private String htmlText;
    private Location location;
    /**
     * Primitive, so a new instance starts with read set to false.
     */
    private boolean read;
    private BasicUserVO relatedUser;

    public NotificationVO() {
    }

    /**
     * Sets only the id inherited from EntityVO and leaves every other field at its default.
     */
    public NotificationVO(final Long id) {
        setId(id);
    }

    public DateTime getDate() {
        return date;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public Location getLocation() {
        return location;
    }

    public BasicUserVO getRelatedUser() {
        return relatedUser;
    }

    public boolean isRead() {
        return read;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setHtmlText(final String htmlText) {
        this.htmlText = htmlText;
    }

    public void setLocation(final Location location) {
        this.location = location;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public void setRelatedUser(final BasicUserVO relatedUser) {
        this.relatedUser = relatedUser;
    }
}
