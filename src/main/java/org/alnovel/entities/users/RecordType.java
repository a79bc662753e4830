/*
 * Defines a kind of record: its display settings, its own fields and sections, the fields it
 * borrows from other record types, and the network it belongs to. All subclasses share the
 * record_types table, and the subclass column also feeds the read-only nature. The field helpers
 * first check whether a field belongs to this type. If it does, they use the field's own section
 * or order. If not, they look for a shared field entry for it in sharedFields and use that entry.
 * When no entry exists, getSection returns null, setOrder changes nothing and getOrder falls back
 * to the field's own order.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;

/**
 * A type of records, defining their fields
 */
@Entity
@Table(name = "record_types")
@DiscriminatorColumn(name = "subclass")
@Cacheable
public abstract class RecordType extends ConfigurationEntity implements DefinesNetwork {

    /**
     * Serialization version for the entity.
     */
    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "display_template")
    private String displayTemplate;

    /**
     * Nullable Integer, so no column count set is kept apart from any numeric value.
     */
    @Basic
    @Column(name = "field_columns")
    private Integer fieldColumns;

    /**
     * Inverse side owned by RecordCustomField.recordType; only adding a field to this list does
     * not write its foreign key.
     */
    @OneToMany(mappedBy = "recordType")
    private List<RecordCustomField> fields = new ArrayList<>();

    @Basic
    @Column(name = "hide_date_on_list")
    private boolean hideDateOnList;

    @Basic
    @Column(name = "icon")
    private String icon;

    @Basic
    @Column(name = "information_text")
    private String informationText;

    /**
     * Maps the discriminator column subclass as a read-only enum; with insertable and updatable
     * false it has no setter, and its value comes only from the stored subclass.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private RecordTypeNature nature;

    /**
     * Lazily loaded network; records of this type report it through Record.getNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "nowrap_labels")
    private boolean nowrapLabels;

    @Basic
    @Column(name = "plural_name")
    private String pluralName;

    @Basic
    @Column(name = "require_confirmation_for_manage")
    private boolean requireConfirmationForManage;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "results_layout")
    private RecordTypeResultsLayout resultsLayout;

    /**
     * Inverse side owned by each section's recordType.
     */
    @OneToMany(mappedBy = "recordType")
    private List<RecordSection> sections = new ArrayList<>();

    /**
     * Fields of other record types shown in this one, each with its own section and order;
     * getRecordTypeSharedField searches this list.
     */
    @OneToMany(mappedBy = "recordType")
    private List<RecordTypeSharedRecordField> sharedFields = new ArrayList<>();

    /**
     * Field used for sorting results; may be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sort_field_id")
    private RecordCustomField sortField;

    @Basic
    @Column(name = "svg_icon")
    private String svgIcon;

    @Basic
    @Column(name = "use_view_page")
    private boolean useViewPage;

    @Override
    public DataTranslationType getDataTranslationType() {
        // Groups this type's translatable texts under record types.
        return DataTranslationType.RECORD_TYPES;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public Integer getFieldColumns() {
        return fieldColumns;
    }

    public List<RecordCustomField> getFields() {
        return fields;
    }

    public String getIcon() {
        return icon;
    }

    public String getInformationText() {
        return informationText;
    }

    public RecordTypeNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getPluralName() {
        return pluralName;
    }

    /**
     * Returns how the given field of another record type is shared with this type, or null if it
     * is not shared with it
     */
    public RecordTypeSharedRecordField getRecordTypeSharedField(final RecordCustomField field) {
        // Linear scan in list order; the field must not be null because equals is called on it,
        // and with duplicate entries the first match wins.
        for (final RecordTypeSharedRecordField shared : getSharedFields()) {
            if (field.equals(shared.getRecordField())) {
                return shared;
            }
        }
        // Reached when the list is empty or no entry refers to the field.
        return null;
    }

    public RecordTypeResultsLayout getResultsLayout() {
        return resultsLayout;
    }

    /**
     * Returns the section where the given field is shown in this record type
     */
    public RecordSection getSection(final RecordCustomField field) {
        // A field of this type uses its own section, and the shared list is never read.
        if (equals(field.getRecordType())) {
            return field.getSection();
        }
        final RecordTypeSharedRecordField shared = getRecordTypeSharedField(field);
        // If the field belongs to another type and is not shared here, the result is null.
        return shared == null ? null : shared.getSection();
    }

    public List<RecordSection> getSections() {
        return sections;
    }

    public List<RecordTypeSharedRecordField> getSharedFields() {
        return sharedFields;
    }

    public RecordCustomField getSortField() {
        return sortField;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public boolean isHideDateOnList() {
        return hideDateOnList;
    }

    public boolean isNowrapLabels() {
        return nowrapLabels;
    }

    public boolean isRequireConfirmationForManage() {
        return requireConfirmationForManage;
    }

    public boolean isUseViewPage() {
        return useViewPage;
    }

    public void setDisplayTemplate(final String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setFieldColumns(final Integer fieldColumns) {
        this.fieldColumns = fieldColumns;
    }

    public void setFields(final List<RecordCustomField> fields) {
        this.fields = fields;
    }

    public void setHideDateOnList(final boolean hideDateOnList) {
        this.hideDateOnList = hideDateOnList;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setNowrapLabels(final boolean nowrapLabels) {
        this.nowrapLabels = nowrapLabels;
    }

    /**
     * Sets the order of the given field in this record type: its own order for fields of this
     * type, or the order in which it is shared for fields of other types
     */
    public void setOrder(final RecordCustomField field, final int order) {
        // For a field of this type, its own order is changed, which also affects any view that
        // reads the field directly.
        if (equals(field.getRecordType())) {
            field.setOrder(order);
            return;
        }
        // For a field of another type, only the order of the shared entry changes, and the field's
        // own order stays as it is.
        final RecordTypeSharedRecordField shared = getRecordTypeSharedField(field);
        // If the field is neither owned nor shared, the call returns without changing anything.
        if (shared != null) {
            shared.setOrder(order);
        }
    }

    public void setPluralName(final String pluralName) {
        this.pluralName = pluralName;
    }

    public void setRequireConfirmationForManage(final boolean requireConfirmationForManage) {
        this.requireConfirmationForManage = requireConfirmationForManage;
    }

    public void setResultsLayout(final RecordTypeResultsLayout resultsLayout) {
        this.resultsLayout = resultsLayout;
    }

    public void setSections(final List<RecordSection> sections) {
        this.sections = sections;
    }

    public void setSharedFields(final List<RecordTypeSharedRecordField> sharedFields) {
        this.sharedFields = sharedFields;
    }

    public void setSortField(final RecordCustomField sortField) {
        this.sortField = sortField;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    public void setUseViewPage(final boolean useViewPage) {
        this.useViewPage = useViewPage;
    }

    /**
     * Returns the order of the given field in this record type: its own order for fields of this
     * type, or the order in which it is shared with this type for fields of other types
     */
    public Integer getOrder(final RecordCustomField field) {
        // Example: a field of this type with order 2 gives 2, even if some shared entry also
        // mentions it.
        if (equals(field.getRecordType())) {
            return field.getOrder();
        }
        final RecordTypeSharedRecordField shared = getRecordTypeSharedField(field);
        // Example: a field of another type with order 3 that is shared here with order 1 gives 1;
        // if it is not shared it gives 3, unlike getSection, which would give null.
        return shared == null ? field.getOrder() : shared.getOrder();
    }

}
