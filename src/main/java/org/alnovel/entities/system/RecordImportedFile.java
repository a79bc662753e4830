/*
 * JPA entity for an uploaded record import file, an ImportedFile subtype with discriminator RECORD
 * and a lazy many-to-one link to the record type being imported. The type field is backed by a
 * value holder: reads pull the value out of the holder and writes push it in, so the field and the
 * holder stay in step. The holder is created on first use by _persistence_initialize_type_vh,
 * which the type getters and setter call before they touch it. Public getType and setType go
 * through these accessors, while the generic name-based get and set touch only the field.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.users.RecordType;
import org.alnovel.model.system.imports.ImportType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents an uploaded file of records to be imported
 */
@Entity
@DiscriminatorValue("RECORD")
public class RecordImportedFile extends ImportedFile implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Mapped to record_type_id and loaded lazily, so the field can be null until
     * _persistence_get_type reads the value through the holder.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id")
    @ReadOnlyFromDTO(onInsert = false)
    private RecordType type;

    static final long serialVersionUID = 2198637919473507314L;

    // Lazy value holder backing the type relationship
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_type_vh;

    @Override
    public ImportType getImportType() {
        // Fixed import type for this subtype, not read from a column.
        return ImportType.RECORDS_IMPORT;
    }

    public RecordType getType() {
        // Reading may trigger the lazy load through the holder.
        return _persistence_get_type();
    }

    public void setType(final RecordType type) {
        // Goes through the tracked setter, so the change is reported and the holder updated.
        _persistence_set_type(type);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The holder is cloned so the copy does not share lazy state with the original; with a
        // shared holder, setting type on one object would change it on the other.
        if (_persistence_type_vh != null) {
            _persistence_type_vh = (WeavedAttributeValueHolderInterface) _persistence_type_vh.clone();
        }
        // Clears the session-bound state so the clone starts detached from the original's session
        // and identity.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new RecordImportedFile();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Returns the raw field, which may still be null when the holder has not been read yet.
        if (attribute == "type") {
            return type;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "type") {
            // Raw field write; the holder is not updated here.
            type = (RecordType) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    protected void _persistence_initialize_type_vh() {
        // Creates the holder only once, seeded with the current field value and marked newly
        // created so _persistence_get_type_vh syncs it on the first read.
        if (_persistence_type_vh == null) {
            _persistence_type_vh = new ValueHolder(type);
            _persistence_type_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_type_vh() {
        _persistence_initialize_type_vh();
        // For a coordinated or freshly made holder, reads type through the getter and writes it
        // back through the setter only when it differs from the holder's value.
        if (_persistence_type_vh.isCoordinatedWithProperty() || _persistence_type_vh.isNewlyWeavedValueHolder()) {
            RecordType type = _persistence_get_type();
            if (type != _persistence_type_vh.getValue()) {
                _persistence_set_type(type);
            }
        }
        return _persistence_type_vh;
    }

    public void _persistence_set_type_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_type_vh = valueHolder;
        // If the new holder already holds a value, it goes through the setter so the change is
        // reported; otherwise the field is cleared so the next read pulls from the holder instead
        // of keeping a stale value.
        if (valueHolder.isInstantiated()) {
            RecordType type = _persistence_get_type();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_type((RecordType) value);
            }
        } else {
            this.type = null;
        }
    }

    public RecordType _persistence_get_type() {
        _persistence_checkFetched("type");
        _persistence_initialize_type_vh();
        // Reading the holder can trigger the load; the result is cached in the field.
        type = (RecordType) _persistence_type_vh.getValue();
        return type;
    }

    public void _persistence_set_type(RecordType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_initialize_type_vh();
        // The field is first refreshed from the holder so the change event reports the real old
        // value: with A in the holder and null in the field, setting B reports A to B, not null to
        // B.
        this.type = (RecordType) _persistence_type_vh.getValue();
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
        // Keeps the holder in step with the field, so later reads through the holder return the
        // new value.
        _persistence_type_vh.setValue(type);
    }

}
