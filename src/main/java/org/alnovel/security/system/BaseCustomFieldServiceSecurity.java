/*
 * Adds reordering of custom fields on top of the generic configuration-entity CRUD security, which
 * requires manage access on every listed field before the new order is stored.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldData;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Security implementation for {@link BaseCustomFieldServiceLocal}
 */
public abstract class BaseCustomFieldServiceSecurity<DTO extends CustomFieldDTO, CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, D extends CustomFieldData<DTO>, DP> extends ConfigurationEntityCRUDServiceSecurity<DTO, CF, D, DP> implements BaseCustomFieldService<DTO, D, DP> {

    public BaseCustomFieldServiceSecurity(Class<CF> entityClass) {
        super(entityClass);
    }

    @Override
    public final void saveOrder(List<Long> customFieldIds) throws FrameworkException {
        // Ids are loaded and checked in list order, and the implementation is called with the same
        // list only after the loop ends.
        for (Long id : customFieldIds) {
            CF field = find(id);
            checkManageAccess(field);
        }
        getImplementationService().saveOrder(customFieldIds);
    }

    // Restrict to the BaseCustomFieldService interface only - don't include
    // any specific subclass
    private BaseCustomFieldService<DTO, D, DP> getImplementationService() {
        // The cast exposes only the BaseCustomFieldService methods, so saveOrder is dispatched
        // through that interface whatever concrete local service getImplementation returns.
        return (BaseCustomFieldService<DTO, D, DP>) getImplementation();
    }

}
