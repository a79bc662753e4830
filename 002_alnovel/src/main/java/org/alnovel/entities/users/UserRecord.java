/*
 * A Record whose subject is a User, stored as the USER row of the Record hierarchy and reporting
 * RecordTypeNature.USER. The user link is lazy and kept as a field plus a value holder. getUser
 * and setUser use the tracked accessors, which keep the two in step and report each change.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue(value = "USER")
public class UserRecord extends Record implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Lazy link through user_id, read through _persistence_user_vh rather than directly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    @ReadOnlyFromDTO(onInsert = false)
    private User user;

    static final long serialVersionUID = -811910504450971182L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    /**
     * The same nature for every instance, matching the USER discriminator.
     */
    @Override
    public RecordTypeNature getNature() {
        return RecordTypeNature.USER;
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    /**
     * A separate holder on the clone keeps setUser on the copy from reaching the source. The
     * tracking fields are cleared afterwards.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_user_vh != null) {
            _persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserRecord();
    }

    /**
     * Raw field access by name that skips the holder and change tracking. Other names are handled
     * by Record.
     */
    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "user") {
            return user;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "user") {
            user = (User) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    /**
     * Lazily creates the holder from the current field and marks it new so it is synced on first
     * request.
     */
    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Re-reads the user through the getter for a new or coordinated holder and writes it back if
     * the holder disagrees.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            User current = _persistence_get_user();
            if (current != _persistence_user_vh.getValue()) {
                _persistence_set_user(current);
            }
        }
        return _persistence_user_vh;
    }

    /**
     * An uninstantiated holder leaves the field null. An instantiated one has its user copied in
     * through the setter when it differs.
     */
    public void _persistence_set_user_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_user_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            User current = _persistence_get_user();
            Object value = valueHolder.getValue();
            if (current != value) {
                _persistence_set_user((User) value);
            }
        } else {
            this.user = null;
        }
    }

    /**
     * The holder is the source of truth, and the field only caches what was last resolved.
     */
    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    /**
     * Loads the old value from the holder first so the change event is accurate. For example, old
     * null and new U reports null→U, then stores U in both the field and the holder.
     */
    public void _persistence_set_user(final User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

}
