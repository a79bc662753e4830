/*
 * Describes a search across record fields shared between record types: the custom fields to search
 * on and to list, the record types involved, the export formats, and a starting query. The query
 * is a user record query, whose own fields include a shared record field search flag and a set of
 * shared record types. Every member starts null until its setter is called, and getters return the
 * stored references.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data for searching shared record fields.
 */
public class SharedRecordFieldsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldDetailedVO, SharedRecordFieldsSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(SharedRecordFieldsSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, SharedRecordFieldsSearchData> FIELDS_FOR_LIST = new ListProperty<>(SharedRecordFieldsSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    /**
     * An ordered list of types here, while the query keeps its shared types as a set.
     */
    public static final ListProperty<RecordTypeVO, SharedRecordFieldsSearchData> TYPES = new ListProperty<>(SharedRecordFieldsSearchData.class, "types", RecordTypeVO.class);
    public static final ListProperty<ExportFormatVO, SharedRecordFieldsSearchData> EXPORT_FORMATS = new ListProperty<>(SharedRecordFieldsSearchData.class, "exportFormats", ExportFormatVO.class);
    /**
     * Typed to UserRecordQuery rather than the base RecordQuery, so user filters such as groups
     * and brokers can be carried with it.
     */
    public static final Property<UserRecordQuery, SharedRecordFieldsSearchData> QUERY = new Property<>(SharedRecordFieldsSearchData.class, "query", UserRecordQuery.class);

    /**
     * Search and list fields are separate lists, so a field can be searchable without being
     * listed, or the other way round.
     */
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<RecordTypeVO> types;
    private List<ExportFormatVO> exportFormats;
    private UserRecordQuery query;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public UserRecordQuery getQuery() {
        return query;
    }

    public List<RecordTypeVO> getTypes() {
        return types;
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

    public void setQuery(final UserRecordQuery query) {
        this.query = query;
    }

    public void setTypes(final List<RecordTypeVO> types) {
        this.types = types;
    }
}
