/*
 * Maps a section of a record type, which groups custom fields and carries an optional long
 * information text. A section combines its own fields with shared fields, which are links that
 * bring in a field through RecordTypeSharedRecordField, and getAllFields merges both into one list
 * ranked by the record type. Callers can narrow that list through a transient selection that
 * defaults to every field and is never stored.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Table(name = "record_sections")
@Cacheable(true)
public class RecordSection extends ConfigurationOrderableEntity {

    public RecordSection() {
        super();
    }

    /**
     * Required owning type, loaded lazily; the sorting in getAllFields and getNetwork both go
     * through it, so it must be set before they are called.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private RecordType recordType;

    @Basic
    @Column(name = "information_text")
    @Lob
    private String informationText;

    /**
     * Both lists are owned from the other side by its section property and load sorted by their
     * own order, ascending.
     */
    @OneToMany(mappedBy = "section")
    @OrderBy("order ASC")
    private List<RecordCustomField> fields = new ArrayList<RecordCustomField>();

    @OneToMany(mappedBy = "section")
    @OrderBy("order ASC")
    private List<RecordTypeSharedRecordField> sharedFields = new ArrayList<RecordTypeSharedRecordField>();

    /**
     * Not persisted; stays null until the first read, when getSelectedFields fills it.
     */
    @Transient
    private Set<RecordCustomField> selectedFields;

    /**
     * Returns the list of all (regular plus shared) fields
     */
    public List<RecordCustomField> getAllFields() {
        // Works on a copy so that appending shared fields does not change the mapped fields list.
        final List<RecordCustomField> all = new ArrayList<RecordCustomField>(getFields());
        for (final RecordTypeSharedRecordField rtssrf : getSharedFields()) {
            all.add(rtssrf.getRecordField());
        }
        // Sorts by the record type's order for each field, not by the per-list order columns; for
        // example, if the type ranks shared field B before own field A, the result is [B, A].
        Collections.sort(all, (c1, c2) -> getRecordType().getOrder(c1).compareTo(getRecordType().getOrder(c2)));
        return all;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.RECORD_SECTIONS;
    }

    public List<String> getFieldInternalNames() {
        return getAllFields().stream().map(RecordCustomField::getInternalName).collect(Collectors.toList());
    }

    public List<RecordCustomField> getFields() {
        return fields;
    }

    public String getInformationText() {
        return informationText;
    }

    @Override
    public Network getNetwork() {
        return getRecordType().getNetwork();
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public Set<RecordCustomField> getSelectedFields() {
        if (selectedFields == null) {
            // The default is a snapshot of all fields at the first call; fields added later are
            // not picked up, and setting null makes the next call rebuild it.
            selectedFields = new HashSet<RecordCustomField>(getAllFields());
        }
        return selectedFields;
    }

    public List<RecordTypeSharedRecordField> getSharedFields() {
        return sharedFields;
    }

    public void setFields(final List<RecordCustomField> fields) {
        this.fields = fields;
    }

    public void setInformationText(final String description) {
        informationText = description;
    }

    public void setRecordType(final RecordType type) {
        recordType = type;
    }

    public void setSelectedFields(final Set<RecordCustomField> selectedFields) {
        this.selectedFields = selectedFields;
    }

    public void setSharedFields(final List<RecordTypeSharedRecordField> sharedFields) {
        this.sharedFields = sharedFields;
    }

}
