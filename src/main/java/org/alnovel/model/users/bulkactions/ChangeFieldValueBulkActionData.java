/*
 * Extends BulkActionData with one list of UserCustomFieldDetailedVO, exposed through a getter and
 * setter and described by a ListProperty constant, the list-typed counterpart of Property.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;

/**
 * Data for a change field value bulk action.
 */
public class ChangeFieldValueBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserCustomFieldDetailedVO, ChangeFieldValueBulkActionData> CUSTOM_FIELDS = new ListProperty<>(ChangeFieldValueBulkActionData.class, "customFields", UserCustomFieldDetailedVO.class);

    /**
     * Null until setCustomFields runs; the setter keeps the caller's list reference rather than a
     * copy, so later changes to that list show here.
     */
    private List<UserCustomFieldDetailedVO> customFields;

    public List<UserCustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(final List<UserCustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }
}
