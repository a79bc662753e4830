/*
 * Joins the public possible value service to the shared local contract of custom field possible
 * values, typed for record custom fields, their categories and their values, and adds one flag.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.users.RecordCustomFieldPossibleValueService;

/**
 * Local interface for {@link RecordCustomFieldPossibleValueService}.
 */
public interface RecordCustomFieldPossibleValueServiceLocal extends RecordCustomFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> {

    /**
     * A no-argument flag on the service, read without any field or value.
     */
    boolean showDefaultOnSearch();

}
