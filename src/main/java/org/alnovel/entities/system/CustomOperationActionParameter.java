/*
 * Maps one row of custom_operation_action_parameters, which ties a CustomOperationAction to the
 * CustomOperationField it takes as input and, optionally, to a second owner field. Each of the
 * three lazy many-to-one links is stored twice: once in the plain field and once in a value holder
 * that defers loading. The public getters and setters go through the
 * _persistence_get_/_persistence_set_ accessors. Those accessors create the holder on first use,
 * check that the attribute is fetched, report changes to the change listener and keep field and
 * holder equal. The persistence provider instead reads and writes the raw fields through
 * _persistence_get/_persistence_set and swaps holders through the _vh methods.
 */
package org.alnovel.entities.system;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * At most one row may exist for each pair of action field and action, so one field cannot be bound
 * twice to the same action; persisting a duplicate pair fails in the database.
 */
@Entity
@Table(name = "custom_operation_action_parameters", uniqueConstraints = @UniqueConstraint(name = "uk_action_field_action", columnNames = { "action_field_id", "action_id" }))
public class CustomOperationActionParameter extends BaseEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    // Required link that loads lazily through _persistence_action_vh, so read it via getAction
    // rather than the raw field.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "action_id", nullable = false)
    private CustomOperationAction action;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "action_field_id", nullable = false)
    private CustomOperationField actionField;

    // Optional link; a null column means the parameter has no owner field.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_field_id", nullable = true)
    private CustomOperationField ownerField;

    static final long serialVersionUID = 4593315641150640180L;

    // Each holder stays null until its attribute is first accessed, when the matching
    // _persistence_initialize_ method wraps the current field value.
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_actionField_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_ownerField_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_action_vh;

    public CustomOperationAction getAction() {
        return _persistence_get_action();
    }

    public CustomOperationField getActionField() {
        return _persistence_get_actionField();
    }

    // Follows the owning action, so reading the network may load the lazy action first; the action
    // column is declared non-null.
    @Override
    public Network getNetwork() {
        return _persistence_get_action().getNetwork();
    }

    public CustomOperationField getOwnerField() {
        return _persistence_get_ownerField();
    }

    public void setAction(final CustomOperationAction action) {
        _persistence_set_action(action);
    }

    public void setActionField(final CustomOperationField field) {
        _persistence_set_actionField(field);
    }

    public void setOwnerField(final CustomOperationField field) {
        _persistence_set_ownerField(field);
    }

    // Runs on a fresh copy: each non-null holder is replaced by its clone, so the copy and the
    // original do not share holder objects. The listener, fetch group, session and primary key are
    // then cleared so the copy carries none of the source's tracking or identity.
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_actionField_vh != null) {
            _persistence_actionField_vh = (WeavedAttributeValueHolderInterface) _persistence_actionField_vh.clone();
        }
        if (_persistence_ownerField_vh != null) {
            _persistence_ownerField_vh = (WeavedAttributeValueHolderInterface) _persistence_ownerField_vh.clone();
        }
        if (_persistence_action_vh != null) {
            _persistence_action_vh = (WeavedAttributeValueHolderInterface) _persistence_action_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    // Factory the provider uses to build new instances; the argument is ignored.
    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomOperationActionParameter();
    }

    // Raw read by attribute name that returns the field itself, with no fetch-group check, holder
    // lookup or lazy load; any other name is passed to the superclass.
    @Override
    public Object _persistence_get(final String s) {
        if (s == "actionField") {
            return actionField;
        }
        if (s == "ownerField") {
            return ownerField;
        }
        if (s == "action") {
            return action;
        }
        return super._persistence_get(s);
    }

    // Raw write by attribute name that fires no change event and leaves the holder untouched; a
    // value of the wrong type throws ClassCastException at the cast.
    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "actionField") {
            actionField = (CustomOperationField) o;
            return;
        }
        if (s == "ownerField") {
            ownerField = (CustomOperationField) o;
            return;
        }
        if (s == "action") {
            action = (CustomOperationAction) o;
            return;
        }
        super._persistence_set(s, o);
    }

    // Builds the holder from whatever the field holds now and flags it as newly created, which
    // _persistence_get_actionField_vh treats as a reason to sync.
    protected void _persistence_initialize_actionField_vh() {
        if (_persistence_actionField_vh == null) {
            _persistence_actionField_vh = new ValueHolder(actionField);
            _persistence_actionField_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    // If the holder mirrors the property or was just created, the field is read through the
    // getter. When that value differs by reference from the holder's value, it is pushed through
    // the setter so that a change event fires and both agree. The holder is then returned.
    public WeavedAttributeValueHolderInterface _persistence_get_actionField_vh() {
        _persistence_initialize_actionField_vh();
        if (_persistence_actionField_vh.isCoordinatedWithProperty()
                || _persistence_actionField_vh.isNewlyWeavedValueHolder()) {
            CustomOperationField field = _persistence_get_actionField();
            if (field != _persistence_actionField_vh.getValue()) {
                _persistence_set_actionField(field);
            }
        }
        return _persistence_actionField_vh;
    }

    // Installs a holder supplied from outside. If the holder is instantiated, its value is copied
    // into the field through the setter, which fires a change event only when the value differs.
    // If it is not instantiated, the field is set to null, and the next
    // _persistence_get_actionField loads the value through the holder.
    public void _persistence_set_actionField_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_actionField_vh = wavhi;
        if (wavhi.isInstantiated()) {
            CustomOperationField field = _persistence_get_actionField();
            Object value = wavhi.getValue();
            if (field != value) {
                _persistence_set_actionField((CustomOperationField) value);
            }
        } else {
            actionField = null;
        }
    }

    // Checks that the attribute belongs to the fetched group, then refreshes the field from the
    // holder on every call, so a holder installed through the _vh setter takes precedence over the
    // plain field.
    public CustomOperationField _persistence_get_actionField() {
        _persistence_checkFetched("actionField");
        _persistence_initialize_actionField_vh();
        actionField = (CustomOperationField) _persistence_actionField_vh.getValue();
        return actionField;
    }

    // The old value is read back from the holder first, which loads it if it is still lazy, so the
    // change event reports the real previous value. Only then are the field and the holder both
    // set to the new value.
    public void _persistence_set_actionField(final CustomOperationField actionField) {
        _persistence_checkFetchedForSet("actionField");
        _persistence_initialize_actionField_vh();
        this.actionField = (CustomOperationField) _persistence_actionField_vh.getValue();
        _persistence_propertyChange("actionField", this.actionField, actionField);
        this.actionField = actionField;
        _persistence_actionField_vh.setValue(actionField);
    }

    // Same lazy-holder scheme as actionField, applied to the optional owner link.
    protected void _persistence_initialize_ownerField_vh() {
        if (_persistence_ownerField_vh == null) {
            _persistence_ownerField_vh = new ValueHolder(ownerField);
            _persistence_ownerField_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_ownerField_vh() {
        _persistence_initialize_ownerField_vh();
        if (_persistence_ownerField_vh.isCoordinatedWithProperty()
                || _persistence_ownerField_vh.isNewlyWeavedValueHolder()) {
            CustomOperationField field = _persistence_get_ownerField();
            if (field != _persistence_ownerField_vh.getValue()) {
                _persistence_set_ownerField(field);
            }
        }
        return _persistence_ownerField_vh;
    }

    // An uninstantiated holder nulls ownerField here as well, so a null owner field can mean
    // either "not loaded yet" or "no owner".
    public void _persistence_set_ownerField_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_ownerField_vh = wavhi;
        if (wavhi.isInstantiated()) {
            CustomOperationField field = _persistence_get_ownerField();
            Object value = wavhi.getValue();
            if (field != value) {
                _persistence_set_ownerField((CustomOperationField) value);
            }
        } else {
            ownerField = null;
        }
    }

    public CustomOperationField _persistence_get_ownerField() {
        _persistence_checkFetched("ownerField");
        _persistence_initialize_ownerField_vh();
        ownerField = (CustomOperationField) _persistence_ownerField_vh.getValue();
        return ownerField;
    }

    // Passing null clears the optional owner link; the event then reports the old owner (loaded
    // from the holder if needed) changing to null.
    public void _persistence_set_ownerField(final CustomOperationField ownerField) {
        _persistence_checkFetchedForSet("ownerField");
        _persistence_initialize_ownerField_vh();
        this.ownerField = (CustomOperationField) _persistence_ownerField_vh.getValue();
        _persistence_propertyChange("ownerField", this.ownerField, ownerField);
        this.ownerField = ownerField;
        _persistence_ownerField_vh.setValue(ownerField);
    }

    // Holder for the required action link, created on first access like the other two.
    protected void _persistence_initialize_action_vh() {
        if (_persistence_action_vh == null) {
            _persistence_action_vh = new ValueHolder(action);
            _persistence_action_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_action_vh() {
        _persistence_initialize_action_vh();
        if (_persistence_action_vh.isCoordinatedWithProperty() || _persistence_action_vh.isNewlyWeavedValueHolder()) {
            CustomOperationAction action = _persistence_get_action();
            if (action != _persistence_action_vh.getValue()) {
                _persistence_set_action(action);
            }
        }
        return _persistence_action_vh;
    }

    // The local variable action shadows the field, which is why the else branch writes
    // this.action.
    public void _persistence_set_action_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_action_vh = wavhi;
        if (wavhi.isInstantiated()) {
            CustomOperationAction action = _persistence_get_action();
            Object value = wavhi.getValue();
            if (action != value) {
                _persistence_set_action((CustomOperationAction) value);
            }
        } else {
            this.action = null;
        }
    }

    // getAction and getNetwork both go through here, so either call may trigger the lazy load of
    // the action.
    public CustomOperationAction _persistence_get_action() {
        _persistence_checkFetched("action");
        _persistence_initialize_action_vh();
        action = (CustomOperationAction) _persistence_action_vh.getValue();
        return action;
    }

    // The same ordering as the other setters: load the old value, fire the event, then update the
    // field and the holder.
    public void _persistence_set_action(final CustomOperationAction action) {
        _persistence_checkFetchedForSet("action");
        _persistence_initialize_action_vh();
        this.action = (CustomOperationAction) _persistence_action_vh.getValue();
        _persistence_propertyChange("action", this.action, action);
        this.action = action;
        _persistence_action_vh.setValue(action);
    }

}
