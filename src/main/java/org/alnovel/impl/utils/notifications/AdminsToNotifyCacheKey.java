package org.alnovel.impl.utils.notifications;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.IEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.messaging.notifications.AdminNotificationType;

/**
 * The key of the cache of the administrators to notify: the notification type, the network and the type-specific
 * filter value, such as the transfer type. Entities are kept by class and id.
 */
public class AdminsToNotifyCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AdminNotificationType type;
    private final Long networkId;
    private final Serializable filter;

    public AdminsToNotifyCacheKey(final AdminNotificationType type, final Long networkId, final Object filterValue) {
        this.type = type;
        this.networkId = networkId;
        this.filter = toFilter(filterValue);
    }

    private static Serializable toFilter(final Object filterValue) {
        if (filterValue == null) {
            return null;
        } else if (filterValue instanceof IEntity) {
            IEntity entity = (IEntity) filterValue;
            return entity.getClass().getSimpleName() + "#" + SimpleEntity.id(entity);
        } else if (filterValue instanceof Serializable) {
            return (Serializable) filterValue;
        }
        return filterValue.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdminsToNotifyCacheKey)) {
            return false;
        }
        AdminsToNotifyCacheKey other = (AdminsToNotifyCacheKey) obj;
        return type == other.type && Objects.equals(networkId, other.networkId) && Objects.equals(filter, other.filter);
    }

    public Long getNetworkId() {
        return networkId;
    }

    public AdminNotificationType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, networkId, filter);
    }

    /**
     * Returns whether this key is for the given network (null for global)
     */
    public boolean matchesNetwork(final Long networkId) {
        return Objects.equals(this.networkId, networkId);
    }

    @Override
    public String toString() {
        return "AdminsToNotifyCacheKey [type=" + type + ", networkId=" + networkId + ", filter=" + filter + "]";
    }

}
