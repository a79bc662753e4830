package org.alnovel.entities.system;

import org.alnovel.model.IEntity;

/**
 * Interface that marks an entity as a custom field value stored file
 */
public interface ICustomFieldValueStoredFile extends IEntity, DefinesNetwork {
    CustomFieldValue<?, ?, ?, ?> getCustomFieldValue();

    /**
     * Boxed Integer, so callers must allow for a null order.
     */
    Integer getOrder();

    void setCustomFieldValue(CustomFieldValue<?, ?, ?, ?> customFieldValue);

    void setOrder(Integer order);
}
