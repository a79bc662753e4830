/*
 * Service for categories that group the possible values of record custom fields, reusing the
 * generic custom field category service. The constructor fixes the field, category and query
 * types. registerNetworkMappings registers the single network path the base uses for these
 * categories.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.QRecordCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class RecordCustomFieldPossibleValueCategoryServiceImpl extends BaseCustomFieldPossibleValueCategoryServiceImpl<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValueCategory> implements RecordCustomFieldPossibleValueCategoryServiceLocal {

    public RecordCustomFieldPossibleValueCategoryServiceImpl() {
        // The category and value types given here must stay consistent with the generic parameters
        // of the class declaration.
        super(RecordCustomField.class, RecordCustomFieldPossibleValueCategory.class, QRecordCustomFieldPossibleValueCategory.recordCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.field().network());
    }
}
