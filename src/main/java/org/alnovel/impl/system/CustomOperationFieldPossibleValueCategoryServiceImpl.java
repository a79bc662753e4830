/*
 * Possible-value category service for custom operation fields, binding the generic category
 * service to the operation field, category and possible value types and to the category query
 * root. The constructor passes only the field and category classes, so the possible value class
 * appears just as a type argument. Network access for a category is resolved from the category to
 * its field, then to that field's custom operation, then to the operation's network.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomOperationFieldPossibleValueCategory;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

/**
 * Local implementation for {@link CustomOperationFieldPossibleValueCategoryService}
 */
@Service
public class CustomOperationFieldPossibleValueCategoryServiceImpl
        extends
        BaseCustomFieldPossibleValueCategoryServiceImpl<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue, QCustomOperationFieldPossibleValueCategory>
        implements CustomOperationFieldPossibleValueCategoryServiceLocal {

    public CustomOperationFieldPossibleValueCategoryServiceImpl() {
        super(CustomOperationField.class,
                CustomOperationFieldPossibleValueCategory.class,
                QCustomOperationFieldPossibleValueCategory.customOperationFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networks) {
        networks.register($.field().customOperation().network());
    }
}
