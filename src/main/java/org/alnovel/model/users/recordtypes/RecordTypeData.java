/*
 * Extends EntityData over RecordTypeDTO with lists that the record type's settings refer to: its
 * sections, its own record custom fields, the shared custom fields typed as general CustomFieldVO,
 * and the fields it may be sorted by. It also carries one flag about switching to the single-form
 * layout. Each list is stored and returned as given.
 */
package org.alnovel.model.users.recordtypes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;
import org.alnovel.model.users.recordsections.RecordSectionVO;

/**
 * Data for a record type.
 */
public class RecordTypeData extends EntityData<RecordTypeDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Relates to RecordTypeResultsLayout.SINGLE_FORM, the one layout for which isAllowMultiple is
     * false; the flag is set from outside and not derived here.
     */
    public static final Property<Boolean, RecordTypeData> CAN_CHANGE_TO_SINGLE_FORM = new Property<>(RecordTypeData.class, "canChangeToSingleForm", Boolean.class);
    public static final ListProperty<RecordSectionVO, RecordTypeData> SECTIONS = new ListProperty<>(RecordTypeData.class, "sections", RecordSectionVO.class);
    public static final ListProperty<RecordCustomFieldVO, RecordTypeData> CUSTOM_FIELDS = new ListProperty<>(RecordTypeData.class, "customFields", RecordCustomFieldVO.class);
    public static final ListProperty<CustomFieldVO, RecordTypeData> ALL_SHARED_CUSTOM_FIELDS = new ListProperty<>(RecordTypeData.class, "allSharedCustomFields", CustomFieldVO.class);
    /**
     * Holds record custom fields, the same type as RecordTypeDTO's sortField.
     */
    public static final ListProperty<RecordCustomFieldVO, RecordTypeData> SORT_FIELDS = new ListProperty<>(RecordTypeData.class, "sortFields", RecordCustomFieldVO.class);

    /**
     * Primitive, so it is false until set.
     */
    private boolean canChangeToSingleForm;
    private List<RecordSectionVO> sections;
    private List<RecordCustomFieldVO> customFields;
    private List<CustomFieldVO> allSharedCustomFields;
    private List<RecordCustomFieldVO> sortFields;

    public List<CustomFieldVO> getAllSharedCustomFields() {
        return allSharedCustomFields;
    }

    public List<RecordCustomFieldVO> getCustomFields() {
        return customFields;
    }

    public List<RecordSectionVO> getSections() {
        return sections;
    }

    public List<RecordCustomFieldVO> getSortFields() {
        return sortFields;
    }

    public boolean isCanChangeToSingleForm() {
        return canChangeToSingleForm;
    }

    public void setAllSharedCustomFields(final List<CustomFieldVO> allSharedCustomFields) {
        this.allSharedCustomFields = allSharedCustomFields;
    }

    public void setCanChangeToSingleForm(final boolean canChangeToSingleForm) {
        this.canChangeToSingleForm = canChangeToSingleForm;
    }

    /**
     * Stores the caller's list itself, so changes made to it afterward are seen by
     * getCustomFields.
     */
    public void setCustomFields(final List<RecordCustomFieldVO> customFields) {
        this.customFields = customFields;
    }

    public void setSections(final List<RecordSectionVO> sections) {
        this.sections = sections;
    }

    public void setSortFields(final List<RecordCustomFieldVO> sortFields) {
        this.sortFields = sortFields;
    }
}
