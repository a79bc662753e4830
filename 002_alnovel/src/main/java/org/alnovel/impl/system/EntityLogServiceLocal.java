package org.alnovel.impl.system;

import java.util.List;
import java.util.function.Supplier;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.services.system.EntityLogService;

/**
 * Server-side entity log service that stores logs and removes a user's logs.
 */
public interface EntityLogServiceLocal extends EntityLogService {

    /**
     * Joins the parts of a compound name, e.g. "A" and "B" become "A - B".
     */
    String COMPOUND_NAME_SEPARATOR = " - ";

    /**
     * Stores a basic log into the database
     */
    EntityLog log(BaseEntity baseEntity, String field, String message, String oldValue, String value);

    /**
     * Stores an entity log into the database
     */
    EntityLog log(String entityType, long entityId, Long entityNetworkId, EntityLogType type, EntityLogEvent event, List<EntityPropertyLog> changes);

    /**
     * Special inclusion logger that fills the inclusion and exclusion properties automatically. This should be used on all implementations of *WithBasicInclusion interfaces. If no change is made after applying the modification, no log is stored (unless it's an
     * inclusion for the first time, where at least there will be an empty log).
     * 
     * @param changedEntity
     *            The entity that is being modified
     * @param mutualEntity
     *            The entity being included/excluded as part of the mutual relationship
     * @param descriptionSupplier
     *            Supplies the localized 'description' for each item
     */
    EntityLog logEntity(BaseEntity changedEntity, BaseEntity mutualEntity, Supplier<String> descriptionSupplier);

    /**
     * Removes all the logs related to a user
     */
    void removeAll(BasicUser user);

}
