/*
 * Logs a product assignment whose owner is a User, in users_products_logs with a required user_id
 * that cannot be updated. getOwner and setOwner from ProductAssignmentLog delegate to getUser and
 * setUser. Those go through the tracked user accessors, which pair the field with
 * _persistence_user_vh and report changes. Cloning also copies the inherited product and by
 * holders, so no lazy link is shared between copies.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "users_products_logs")
public class UserProductLog extends ProductAssignmentLog<User> implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * nullable=false means a log needs a user before it is inserted. updatable=false keeps the
     * stored user_id as it was at insert, even if setUser is called later.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false, updatable = false)
    private User user;

    static final long serialVersionUID = 7770617561289686681L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    @Override
    public User getOwner() {
        return this.getUser();
    }

    public User getUser() {
        return _persistence_get_user();
    }

    @Override
    public void setOwner(final User owner) {
        this.setUser(owner);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    /**
     * Clones all three holders, including product and by from the superclass, before resetting the
     * tracking fields on the copy.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_product_vh != null) {
            _persistence_product_vh = (WeavedAttributeValueHolderInterface) _persistence_product_vh.clone();
        }
        if (_persistence_by_vh != null) {
            _persistence_by_vh = (WeavedAttributeValueHolderInterface) _persistence_by_vh.clone();
        }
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
        return new UserProductLog();
    }

    /**
     * Raw access by attribute name that skips the holder and change tracking. Any name other than
     * user goes to the superclass.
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
     * Wraps the current field only if no holder exists yet. The new-holder flag makes
     * _persistence_get_user_vh sync it on first request.
     */
    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Re-syncs a new or property-coordinated holder with the field's current user before handing
     * it out.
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
     * Copies an instantiated holder's user into the field, firing a change only when the object
     * differs. Otherwise it nulls the field so the next read loads through the holder.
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
     * Runs the fetched check for user, then resolves the holder and caches the result in the
     * field.
     */
    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    /**
     * Refreshes the field from the holder before reporting, so the event's old value is what the
     * holder had. Then it stores the new user in both places.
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
