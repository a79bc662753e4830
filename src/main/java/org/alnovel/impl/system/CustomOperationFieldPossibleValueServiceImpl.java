/*
 * Service for the possible values of custom operation fields, built on the generic possible-value
 * service. The constructor passes the owning field type, the value entity and the query root to
 * the base class, and the overrides adjust search defaults and network mapping.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomOperationFieldPossibleValue;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class CustomOperationFieldPossibleValueServiceImpl extends BaseCustomFieldPossibleValueServiceImpl<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue, QCustomOperationFieldPossibleValue> implements CustomOperationFieldPossibleValueServiceLocal {

    public CustomOperationFieldPossibleValueServiceImpl() {
        super(CustomOperationField.class, CustomOperationFieldPossibleValue.class, QCustomOperationFieldPossibleValue.customOperationFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        return false;
    }

    /**
     * Registers the path from a possible value through its field and that field's custom operation
     * to the network.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.field().customOperation().network());
    }

}
