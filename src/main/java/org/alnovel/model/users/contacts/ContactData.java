/*
 * Bundles a contact's DTO, through the EntityData base, with what surrounds it: the detailed
 * custom fields, the ids of the fields marked editable, and runnable custom operations. Nothing
 * here ties the id set to the field list, so an id that is absent from customFields is kept as it
 * is.
 */
package org.alnovel.model.users.contacts;

import java.util.List;
import java.util.Set;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;

/**
 * Data for a contact.
 */
public class ContactData extends EntityData<ContactDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldDetailedVO, ContactData> CUSTOM_FIELDS = new ListProperty<>(ContactData.class, "customFields", CustomFieldDetailedVO.class);
    public static final SetProperty<Long, ContactData> EDITABLE_CUSTOM_FIELD_IDS = new SetProperty<>(ContactData.class, "editableCustomFieldIds", Long.class);
    public static final ListProperty<RunnableCustomOperationVO, ContactData> CUSTOM_OPERATIONS = new ListProperty<>(ContactData.class, "customOperations", RunnableCustomOperationVO.class);

    private List<CustomFieldDetailedVO> customFields;
    /**
     * Because this is a Set, each id appears at most once. An unset value is null rather than
     * empty, so calling contains on it without a null check throws a NullPointerException.
     */
    private Set<Long> editableCustomFieldIds;
    /**
     * The list and set fields are shared with the caller, not copied.
     */
    private List<RunnableCustomOperationVO> customOperations;

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public Set<Long> getEditableCustomFieldIds() {
        return editableCustomFieldIds;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setEditableCustomFieldIds(final Set<Long> editableCustomFieldIds) {
        this.editableCustomFieldIds = editableCustomFieldIds;
    }
}
