package org.alnovel.impl.system;

import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.PermissionDeniedException;
import org.springframework.beans.NullValueInNestedPathException;

/**
 * Helps to get previous and new values of a property of an entity
 */
public class EntityLogHelper {
    /**
     * Both values stay null when an entity is null or a property cannot be read, so null does not
     * tell an unreadable value from a real null.
     */
    private Object oldValue;
    private Object newValue;

    /**
     * Constructor for EntityLogHelper class
     *
     * @param access    PropertyAccess object, to get the property value. Cannot be null
     * @param oldEntity Can be null
     * @param newEntity Can be null
     */
    EntityLogHelper(PropertyAccess access, Object oldEntity, Object newEntity) {
        if (oldEntity != null) {
            try {
                oldValue = access.get(oldEntity);
            } catch (EntityNotFoundException | PermissionDeniedException e) {
                // Stop here: neither value is set when the old value cannot be read
                return;
            } catch (NullValueInNestedPathException e) {
                // Here, old value is not set and keep the initial value (null)
                // This occurs if an intermediate node is null in a property path. For example, check
                // "user.group.name" where the group doesn't exist
            }
        }
        // Reached only when the old value did not fail with not-found or permission errors.
        try {
            newValue = newEntity == null ? null : access.get(newEntity);
        } catch (NullValueInNestedPathException e) {
            // Here, new value is not set and keep the initial value (null)
            // This occurs if an intermediate node is null in a property path. For example, check
            // "user.group.name" where the group doesn't exist
        }
    }

    Object getNewValue() {
        return newValue;
    }

    Object getOldValue() {
        return oldValue;
    }
}
