/*
 * Adds a custom-field-based principal type whose nature is always CUSTOM_FIELD and which always
 * reports that it is used for external payment. It keeps a lazily loaded link to a UserCustomField
 * in the custom_field_id column. The public getter and setter go through
 * _persistence_get_customField and _persistence_set_customField, which keep the plain customField
 * field and an EclipseLink value holder in step. The holder is created on first access from
 * whatever the field holds at that moment.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Entity that indicates that the user matches by a field in the given custom
 * field
 * 
 */
@Entity
@DiscriminatorValue("CUSTOM_FIELD")
public class CustomFieldPrincipalType extends PrincipalType implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    static final long serialVersionUID = -8347567285853943219L;

    /**
     * Loaded lazily: the association lives in _persistence_customField_vh, and every read through
     * _persistence_get_customField copies the holder's value back into this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private UserCustomField   customField;

    // Lazy value holder used by EclipseLink weaving
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField_vh;

    public UserCustomField getCustomField() {
        return _persistence_get_customField();
    }

    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.CUSTOM_FIELD;
    }

    @Override
    public boolean isUsedExternalPayment() {
        return true;
    }

    public void setCustomField(final UserCustomField customField) {
        _persistence_set_customField(customField);
    }

    /**
     * Runs on a copy. Each non-null holder is cloned so the copy and its source never share one
     * holder. Then the inherited listener, fetch group, session and primary key fields are set to
     * null on the copy.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_customField_vh != null) {
            _persistence_customField_vh = (WeavedAttributeValueHolderInterface) _persistence_customField_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomFieldPrincipalType();
    }

    @Override
    public Object _persistence_get(final String s) {
        // Names are compared with ==, so only the identical String instance, such as the same
        // literal, selects this branch, and any other name goes to the superclass. The raw field
        // is returned without going through the holder.
        if (s == "customField") {
            return customField;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "customField") {
            customField = (UserCustomField) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * The holder is created only once. It wraps the field's current value and is flagged as new,
     * so the next _persistence_get_customField_vh call syncs it with the getter.
     */
    protected void _persistence_initialize_customField_vh() {
        if (_persistence_customField_vh == null) {
            _persistence_customField_vh = new ValueHolder(customField);
            _persistence_customField_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_customField_vh() {
        _persistence_initialize_customField_vh();
        if (_persistence_customField_vh.isCoordinatedWithProperty()
                || _persistence_customField_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField();
            if (field != _persistence_customField_vh.getValue()) {
                _persistence_set_customField(field);
            }
        }
        return _persistence_customField_vh;
    }

    /**
     * An instantiated holder has its value pushed through the setter when it differs from the
     * field, so the change is reported. Otherwise the field is cleared, and the next getter call
     * takes the value from the new holder.
     */
    public void _persistence_set_customField_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_customField_vh = wavhi;
        if (wavhi.isInstantiated()) {
            UserCustomField field = _persistence_get_customField();
            Object value = wavhi.getValue();
            if (field != value) {
                _persistence_set_customField((UserCustomField) value);
            }
        } else {
            customField = null;
        }
    }

    public UserCustomField _persistence_get_customField() {
        _persistence_checkFetched("customField");
        _persistence_initialize_customField_vh();
        customField = (UserCustomField) _persistence_customField_vh.getValue();
        return customField;
    }

    public void _persistence_set_customField(final UserCustomField customField) {
        _persistence_checkFetchedForSet("customField");
        _persistence_initialize_customField_vh();
        // The old value is read from the holder before the change is reported, so the report
        // carries what the holder held, not a possibly stale field. After that, both the field and
        // the holder take the new value.
        this.customField = (UserCustomField) _persistence_customField_vh.getValue();
        _persistence_propertyChange("customField", this.customField, customField);
        this.customField = customField;
        _persistence_customField_vh.setValue(customField);
    }
}
