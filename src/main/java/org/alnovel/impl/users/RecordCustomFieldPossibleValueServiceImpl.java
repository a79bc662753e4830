/*
 * Service for the possible values of record custom fields, reusing the generic possible value
 * service with the record field, category and value types. It registers one network mapping and
 * always asks for defaults on search.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.QRecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class RecordCustomFieldPossibleValueServiceImpl extends BaseCustomFieldPossibleValueServiceImpl<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue> implements RecordCustomFieldPossibleValueServiceLocal {

    public RecordCustomFieldPossibleValueServiceImpl() {
        super(RecordCustomField.class, RecordCustomFieldPossibleValue.class, QRecordCustomFieldPossibleValue.recordCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        // Constant true for every record custom field, so this choice cannot be set per field.
        return true;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // The only network mapping this service registers.
        registry.register($.field().network());
    }
}
