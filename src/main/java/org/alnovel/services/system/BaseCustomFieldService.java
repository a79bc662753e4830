/*
 * Generic CRUD base for custom field services. DTO is bound to CustomFieldDTO, and D to data
 * holding that same DTO type.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldData;
import org.alnovel.services.CRUDService;

/**
 * Base service interface for custom fields.
 */
public interface BaseCustomFieldService<DTO extends CustomFieldDTO, D extends CustomFieldData<DTO>, DP> extends CRUDService<DTO, D, DP> {

    /**
     * The field ids arrive as a List, so their sequence gives the order.
     */
    void saveOrder(List<Long> customFieldIds) throws FrameworkException;

}
