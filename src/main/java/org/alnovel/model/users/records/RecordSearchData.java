/*
 * Describes a record search: flags for creating, editing and removing, which custom fields to
 * offer for searching and for listing, the export formats, the record type and owner in scope, and
 * an initial query. Flags are primitive booleans, so a freshly built instance reports each of them
 * as false until a setter turns it on. Lists and objects stay null until set, and getters hand
 * back the stored references. The system and user record search data extend this class, the user
 * variant adding groups, profile and address fields.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching record.
 */
public class RecordSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptor declares the boxed Boolean type for a value stored as a primitive boolean,
     * which holds only true or false and never null.
     */
    public static final Property<Boolean, RecordSearchData> CAN_CREATE_NEW = new Property<>(RecordSearchData.class, "canCreateNew", Boolean.class);
    public static final Property<Boolean, RecordSearchData> CAN_EDIT = new Property<>(RecordSearchData.class, "canEdit", Boolean.class);
    public static final Property<Boolean, RecordSearchData> CAN_REMOVE = new Property<>(RecordSearchData.class, "canRemove", Boolean.class);
    public static final Property<Boolean, RecordSearchData> HIDE_KEYWORDS_SEARCH = new Property<>(RecordSearchData.class, "hideKeywordsSearch", Boolean.class);
    public static final ListProperty<UserStatus, RecordSearchData> USER_STATUSES = new ListProperty<>(RecordSearchData.class, "userStatuses", UserStatus.class);
    public static final Property<RecordTypeVO, RecordSearchData> TYPE = new Property<>(RecordSearchData.class, "type", RecordTypeVO.class);
    /**
     * Search fields and list fields are separate lists of the same type, so one custom field may
     * appear in either, both or neither.
     */
    public static final ListProperty<CustomFieldDetailedVO, RecordSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(RecordSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final Property<Boolean, RecordSearchData> HIDE_DATE_ON_LIST = new Property<>(RecordSearchData.class, "hideDateOnList", Boolean.class);
    public static final ListProperty<CustomFieldDetailedVO, RecordSearchData> FIELDS_FOR_LIST = new ListProperty<>(RecordSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, RecordSearchData> EXPORT_FORMATS = new ListProperty<>(RecordSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<UserVO, RecordSearchData> OWNER = new Property<>(RecordSearchData.class, "owner", UserVO.class);
    /**
     * Typed to the base RecordQuery, so a subclass query such as UserRecordQuery can be stored
     * here too.
     */
    public static final Property<RecordQuery, RecordSearchData> QUERY = new Property<>(RecordSearchData.class, "query", RecordQuery.class);

    /**
     * False by default: a new instance grants nothing until setCanCreateNew(true) is called.
     */
    private boolean canCreateNew;
    private boolean canEdit;
    private boolean canRemove;
    private boolean hideKeywordsSearch;
    /**
     * An ordered list, so a status may appear more than once; nothing here removes duplicates.
     */
    private List<UserStatus> userStatuses;
    private RecordTypeVO type;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private boolean hideDateOnList;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<ExportFormatVO> exportFormats;
    private UserVO owner;
    private RecordQuery query;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public UserVO getOwner() {
        return owner;
    }

    public RecordQuery getQuery() {
        return query;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public List<UserStatus> getUserStatuses() {
        return userStatuses;
    }

    /**
     * Primitive flags use is-prefixed getters, as each flag in this class does.
     */
    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public boolean isHideDateOnList() {
        return hideDateOnList;
    }

    public boolean isHideKeywordsSearch() {
        return hideKeywordsSearch;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCanEdit(final boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanRemove(final boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFieldsForList(final List<CustomFieldDetailedVO> fieldsForList) {
        this.fieldsForList = fieldsForList;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setHideDateOnList(final boolean hideDateOnList) {
        this.hideDateOnList = hideDateOnList;
    }

    public void setHideKeywordsSearch(final boolean hideKeywordsSearch) {
        this.hideKeywordsSearch = hideKeywordsSearch;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setQuery(final RecordQuery query) {
        this.query = query;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }

    public void setUserStatuses(final List<UserStatus> userStatuses) {
        this.userStatuses = userStatuses;
    }
}
