/*
 * JPA entity for a custom field attached to records, stored in the record_custom_fields table and
 * marked cacheable. It specializes the generic CustomField base by supplying the record-specific
 * possible value category and value classes, plus constant nature, translation and script usage
 * types. Each field must belong to a network and may belong to one record type; without a record
 * type it counts as shared. Deleting a field cascades the removal to its categories, possible
 * values, shared-field links, product links and stored values.
 */
package org.alnovel.entities.users;

import java.util.List;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

@Entity
@Table(name = "record_custom_fields")
@Cacheable
public class RecordCustomField
        extends
        CustomField<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> implements
        DefinesNetwork {

    static final long serialVersionUID = -5455138081068529946L;

    /**
     * Required association (non-null join column) that backs the DefinesNetwork getter and setter
     * below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * Nullable join column; leaving it null is what makes isShared return true.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "record_type_id")
    private RecordType recordType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "section_id")
    private RecordSection section;

    @Column(name = "show_in_list", nullable = false)
    private boolean showInList;

    @Column(name = "show_in_search", nullable = false)
    private boolean showInSearch;

    /**
     * Starts at 1 for new instances; the setter accepts any int without a range check.
     */
    @Column(name = "colspan", nullable = false)
    private int colspan = 1;

    /**
     * Loaded sorted by each category's order property, and removed together with this field.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<RecordCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Sorted by category order first, then by the value's own order, so values of the same
     * category come out grouped.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<RecordCustomFieldPossibleValue> possibleValues;

    /**
     * Link rows that attach this field to record types; they are deleted when the field is
     * deleted.
     */
    @OneToMany(mappedBy = "recordField", cascade = CascadeType.REMOVE)
    private List<RecordTypeSharedRecordField> recordTypesSharedFields;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductRecordField> products;

    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    private Set<RecordCustomFieldValue> values;

    public int getColspan() {
        return colspan;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.RECORD_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.RECORD;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public List<RecordCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    /**
     * Returns the class token matching the second generic parameter of CustomField.
     */
    @Override
    public Class<RecordCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return RecordCustomFieldPossibleValueCategory.class;
    }

    /**
     * Returns the class token matching the third generic parameter of CustomField.
     */
    @Override
    public Class<RecordCustomFieldPossibleValue> getPossibleValueClass() {
        return RecordCustomFieldPossibleValue.class;
    }

    @Override
    public List<RecordCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.RECORD_FIELD;
    }

    public RecordSection getSection() {
        return section;
    }

    /**
     * Returns if this field is shared between record types (it doesn't belong to a record type)
     */
    public boolean isShared() {
        // For example, a field saved with no record_type_id is shared, while one with a record
        // type set is not.
        return getRecordType() == null;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    public void setColspan(final int colspan) {
        this.colspan = colspan;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setRecordType(final RecordType recordType) {
        this.recordType = recordType;
    }

    public void setSection(final RecordSection section) {
        this.section = section;
    }

    public void setShowInList(final boolean showInList) {
        this.showInList = showInList;
    }

    public void setShowInSearch(final boolean showInSearch) {
        this.showInSearch = showInSearch;
    }

}
