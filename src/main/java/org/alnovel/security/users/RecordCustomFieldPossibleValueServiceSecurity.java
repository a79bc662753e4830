package org.alnovel.security.users;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.RecordCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.users.RecordCustomFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of record custom fields. It shares the generic logic used by other
 * custom field kinds and only binds the record custom fields types.
 */
@Security
public class RecordCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue>
        implements RecordCustomFieldPossibleValueService {

    @Autowired
    private RecordCustomFieldServiceSecurity recordCustomFieldServiceSecurity;
    @Autowired
    private RecordCustomFieldPossibleValueServiceLocal recordCustomFieldPossibleValueService;

    public RecordCustomFieldPossibleValueServiceSecurity() {
        super(RecordCustomFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return recordCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> getImplementation() {
        return recordCustomFieldPossibleValueService;
    }

}
