/*
 * Guards the custom fields of custom operations by taking each field's access from the operation
 * that owns it. View and manage checks on a field are delegated to CustomOperationServiceSecurity
 * for the field's operation, so whoever may view or manage an operation may do the same with its
 * fields. Listing and creating start from an operation VO, which is converted to the entity for
 * the check and then passed unchanged to the local service. The base class reaches that local
 * service through getImplementation.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.impl.system.CustomOperationFieldServiceLocal;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldData;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomOperationFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomOperationFieldServiceSecurity extends BaseCustomFieldServiceSecurity<CustomOperationFieldDTO, CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue, CustomOperationFieldData, CustomOperationVO> implements CustomOperationFieldService {

    @Autowired
    private CustomOperationFieldServiceLocal customOperationFieldService;
    @Autowired
    private CustomOperationServiceSecurity   customOperationServiceSecurity;

    public CustomOperationFieldServiceSecurity() {
        super(CustomOperationField.class);
    }

    @Override
    public boolean doHasManageAccess(final CustomOperationField field) {
        return customOperationServiceSecurity.hasManageAccess(field.getCustomOperation());
    }

    @Override
    public boolean doHasViewAccess(final CustomOperationField field) {
        return customOperationServiceSecurity.hasViewAccess(field.getCustomOperation());
    }

    /**
     * Access is checked on the converted entity, but the local service still gets the original VO,
     * so a denied view throws before any field is read.
     */
    public List<CustomFieldVO> list(final CustomOperationVO customOperationVO) {
        final CustomOperation customOperation = conversionHandler.convert(CustomOperation.class, customOperationVO);
        customOperationServiceSecurity.checkViewAccess(customOperation);
        return customOperationFieldService.list(customOperationVO);
    }

    /**
     * A new field counts as a change to its operation, so creating one needs manage access to that
     * operation; there is no field-level rule.
     */
    @Override
    protected void checkCreateNew(final CustomOperationVO customOperationVO) {
        final CustomOperation customOperation = conversionHandler.convert(CustomOperation.class, customOperationVO);
        customOperationServiceSecurity.checkManageAccess(customOperation);
    }

    @Override
    protected CustomOperationFieldServiceLocal getImplementation() {
        return customOperationFieldService;
    }

}
