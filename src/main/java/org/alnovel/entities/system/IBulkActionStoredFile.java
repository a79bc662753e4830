package org.alnovel.entities.system;

import org.alnovel.entities.users.BulkAction;
import org.alnovel.model.IEntity;

/**
 * Interface that marks an entity as a bulk action stored file
 */
public interface IBulkActionStoredFile extends IEntity, DefinesNetwork {
    BulkAction getBulkAction();

    /**
     * Boxed Integer, so callers must allow for a null order.
     */
    Integer getOrder();

    void setBulkAction(BulkAction bulkAction);

    void setOrder(Integer order);
}
