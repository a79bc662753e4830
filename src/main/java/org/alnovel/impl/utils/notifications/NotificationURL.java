/*
 * Pairs a Location with an entity and the id used to find that entity. The two-argument
 * constructor derives the id through SimpleEntity.id(entity).
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.utils.Location;

public class NotificationURL {
    private SimpleEntity entity;
    private Location location;
    private Long idToFindEntity;

    NotificationURL(Location location, SimpleEntity entity) {
        this(location, entity, SimpleEntity.id(entity));
    }

    NotificationURL(Location location, SimpleEntity entity, Long idToFindEntity) {
        this.location = location;
        this.entity = entity;
        this.idToFindEntity = idToFindEntity;
    }

    public SimpleEntity getEntity() {
        return entity;
    }

    public Long getIdToFindEntity() {
        // Returns null whenever entity is null, even if an explicit idToFindEntity was given.
        return entity == null ? null : idToFindEntity;
    }

    public Location getLocation() {
        return location;
    }
}
