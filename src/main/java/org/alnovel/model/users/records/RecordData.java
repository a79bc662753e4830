/*
 * Holds the data around one record on top of the generic entity data typed to RecordDTO: a display
 * text, the custom fields that apply, the ids of the editable ones, and the custom operations that
 * can be run. Fields and operations are ordered lists, while the editable ids form a set. Every
 * member is null until its setter is called.
 */
package org.alnovel.model.users.records;

import java.util.List;
import java.util.Set;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.users.recordtypes.RecordCustomFieldDetailedVO;

/**
 * Data for a record.
 */
public class RecordData extends EntityData<RecordDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RecordData> DISPLAY = new Property<>(RecordData.class, "display", String.class);
    public static final ListProperty<RecordCustomFieldDetailedVO, RecordData> FIELDS = new ListProperty<>(RecordData.class, "fields", RecordCustomFieldDetailedVO.class);
    public static final SetProperty<Long, RecordData> EDITABLE_FIELD_IDS = new SetProperty<>(RecordData.class, "editableFieldIds", Long.class);
    public static final ListProperty<RunnableCustomOperationVO, RecordData> CUSTOM_OPERATIONS = new ListProperty<>(RecordData.class, "customOperations", RunnableCustomOperationVO.class);

    private String display;
    private List<RecordCustomFieldDetailedVO> fields;
    /**
     * Holds ids rather than field objects; being a set, an id added twice counts once, and nothing
     * in this class requires each id to appear in the fields list.
     */
    private Set<Long> editableFieldIds;
    private List<RunnableCustomOperationVO> customOperations;

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public String getDisplay() {
        return display;
    }

    public Set<Long> getEditableFieldIds() {
        return editableFieldIds;
    }

    public List<RecordCustomFieldDetailedVO> getFields() {
        return fields;
    }

    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setEditableFieldIds(final Set<Long> editableFieldIds) {
        this.editableFieldIds = editableFieldIds;
    }

    public void setFields(final List<RecordCustomFieldDetailedVO> fields) {
        this.fields = fields;
    }
}
