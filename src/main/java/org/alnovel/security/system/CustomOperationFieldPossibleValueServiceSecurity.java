/*
 * Binds the generic possible-value security checks to custom operation fields. The base class asks
 * getCustomFieldServiceSecurity for the field security that decides access to a value, and calls
 * getImplementation for the local service that does the work once a check passes.
 */
package org.alnovel.security.system;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.CustomOperationFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomOperationFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link CustomOperationFieldPossibleValueService}. Access to a
 * possible value follows the security of its custom operation field.
 */
@Security
public class CustomOperationFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>
        implements CustomOperationFieldPossibleValueService {

    /**
     * The field security whose decisions on the owning custom operation field the base class
     * reuses for its possible values.
     */
    @Autowired
    private CustomOperationFieldServiceSecurity customOperationFieldServiceSecurity;
    /**
     * The local service without checks; the base class reaches it only through getImplementation.
     */
    @Autowired
    private CustomOperationFieldPossibleValueServiceLocal customOperationFieldPossibleValueService;

    public CustomOperationFieldPossibleValueServiceSecurity() {
        super(CustomOperationFieldPossibleValue.class);
    }

    @Override
    protected BaseCustomFieldServiceSecurity<?, CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        // Must be the operation field security, matching the generic field type, so that value
        // checks follow operation field rules.
        return customOperationFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue> getImplementation() {
        return customOperationFieldPossibleValueService;
    }

}
