/*
 * Maps imported files stored with the RECORD discriminator and reports them as records imports,
 * linked lazily to a record type. The type is held in a field and mirrored in an EclipseLink value
 * holder. getType and setType go through _persistence_get_type and _persistence_set_type, which
 * check the fetch group, create the holder on demand and keep field and holder in step. The other
 * _persistence_* methods handle cloning, instantiation, reflective access and holder exchange for
 * type, and delegate everything else to ImportedFile.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.users.RecordType;
import org.alnovel.model.system.imports.ImportType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("RECORD")
public class RecordImportedFile extends ImportedFile implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id")
    private RecordType type;

    static final long serialVersionUID = 2198637919473507314L;

    // Value holder backing the lazily loaded type
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_type_vh;

    @Override
    public ImportType getImportType() {
        return ImportType.RECORDS_IMPORT;
    }

    public RecordType getType() {
        return _persistence_get_type();
    }

    public void setType(RecordType type) {
        _persistence_set_type(type);
    }

    /**
     * Resets a freshly cloned copy so it has a separate copy of the type holder instead of the
     * original's. It also drops the listener, fetch group, session and primary key carried over
     * from the original.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_type_vh != null) {
            _persistence_type_vh = (WeavedAttributeValueHolderInterface) _persistence_type_vh.clone();
        }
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
    public Object _persistence_get(String s) {
        if (s == "type") {
            return type;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        if (s == "type") {
            type = (RecordType) o;
            return;
        }
        super._persistence_set(s, o);
    }

    protected void _persistence_initialize_type_vh() {
        if (_persistence_type_vh == null) {
            _persistence_type_vh = new ValueHolder(type);
            _persistence_type_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Returns the holder. When the holder is coordinated with the property or newly created, it
     * first re-reads type through _persistence_get_type and pushes it through the setter if it
     * differs from the holder's value.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_type_vh() {
        _persistence_initialize_type_vh();
        if (_persistence_type_vh.isCoordinatedWithProperty() || _persistence_type_vh.isNewlyWeavedValueHolder()) {
            RecordType type = _persistence_get_type();
            if (type != _persistence_type_vh.getValue()) {
                _persistence_set_type(type);
            }
        }
        return _persistence_type_vh;
    }

    /**
     * Installs a holder supplied from outside. An instantiated holder's value is copied into type
     * through the setter, while an uninstantiated one clears the field so the next read takes the
     * value from the holder.
     */
    public void _persistence_set_type_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_type_vh = wavhi;
        if (wavhi.isInstantiated()) {
            RecordType type = _persistence_get_type();
            Object value = wavhi.getValue();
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
        type = (RecordType) _persistence_type_vh.getValue();
        return type;
    }

    /**
     * Loads the current value from the holder into the field before calling
     * _persistence_propertyChange, so change tracking receives the old type; then both field and
     * holder take the new one.
     */
    public void _persistence_set_type(RecordType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_initialize_type_vh();
        this.type = (RecordType) _persistence_type_vh.getValue();
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
        _persistence_type_vh.setValue(type);
    }
}
