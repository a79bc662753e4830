/*
 * Packs what a contact search needs: the owner whose contacts are searched, the result type, the
 * custom fields for search and those for the list, three boolean flags, and a ContactQuery with
 * the current filters. All values are set from outside and merely stored, and no field is derived
 * from another.
 */
package org.alnovel.model.users.contacts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching contact.
 */
public class ContactSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ContactSearchData> OWNER = new Property<>(ContactSearchData.class, "owner", UserVO.class);
    public static final Property<ResultType, ContactSearchData> RESULT_TYPE = new Property<>(ContactSearchData.class, "resultType", ResultType.class);
    public static final ListProperty<CustomFieldDetailedVO, ContactSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(ContactSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, ContactSearchData> FIELDS_FOR_LIST = new ListProperty<>(ContactSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    /**
     * The Property constants for the flags use Boolean, while the fields themselves are primitive
     * boolean.
     */
    public static final Property<Boolean, ContactSearchData> HAS_VISIBLE_FIELDS = new Property<>(ContactSearchData.class, "hasVisibleFields", Boolean.class);
    public static final Property<Boolean, ContactSearchData> HAS_EDITABLE_FIELDS = new Property<>(ContactSearchData.class, "hasEditableFields", Boolean.class);
    public static final Property<Boolean, ContactSearchData> ALLOW_KEYWORDS = new Property<>(ContactSearchData.class, "allowKeywords", Boolean.class);
    public static final Property<ContactQuery, ContactSearchData> QUERY = new Property<>(ContactSearchData.class, "query", ContactQuery.class);

    private UserVO owner;
    private ResultType resultType;
    /**
     * These are two separate lists, so a field may sit in either, both or neither. Nothing here
     * links them to each other or to the showInSearch and showInList flags of
     * ContactCustomFieldDTO.
     */
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    /**
     * The flags are independent of the lists: hasVisibleFields stays false even when fieldsForList
     * is nonempty, until its setter is called. All three flags default to false.
     */
    private boolean hasVisibleFields;
    private boolean hasEditableFields;
    private boolean allowKeywords;
    /**
     * The embedded query is held by reference, so changing it after setQuery changes what this
     * object returns.
     */
    private ContactQuery query;

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public UserVO getOwner() {
        return owner;
    }

    /**
     * Returns null when no query was set; a caller that then calls getKeywords on the result gets
     * a NullPointerException.
     */
    public ContactQuery getQuery() {
        return query;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public boolean isAllowKeywords() {
        return allowKeywords;
    }

    public boolean isHasEditableFields() {
        return hasEditableFields;
    }

    public boolean isHasVisibleFields() {
        return hasVisibleFields;
    }

    public void setAllowKeywords(final boolean allowKeywords) {
        this.allowKeywords = allowKeywords;
    }

    public void setFieldsForList(final List<CustomFieldDetailedVO> fieldsForList) {
        this.fieldsForList = fieldsForList;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setHasEditableFields(final boolean hasEditableFields) {
        this.hasEditableFields = hasEditableFields;
    }

    public void setHasVisibleFields(final boolean hasVisibleFields) {
        this.hasVisibleFields = hasVisibleFields;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setQuery(final ContactQuery query) {
        this.query = query;
    }

    public void setResultType(final ResultType resultType) {
        this.resultType = resultType;
    }
}
