/*
 * Binds a password action for users to a product, in products_user_password_actions where each
 * product and password type pair may appear only once. All mapped state comes from
 * ProductPasswordAction. This class adds cloning of the inherited product and passwordType holders
 * and creation of new instances, and name-based get and set pass straight to the superclass.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * The unique constraint makes the database reject a second row with the same product_id and
 * password_type_id.
 */
@Entity
@Table(name = "products_user_password_actions", uniqueConstraints = { @UniqueConstraint(columnNames = { "product_id", "password_type_id" }) })
public class UserProductPasswordAction extends ProductPasswordAction implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -4544401038955551177L;

    // Copies both inherited holders so a clone cannot change the source's product or password
    // type, then resets the tracking fields.
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_product_vh != null) {
            _persistence_product_vh = (WeavedAttributeValueHolderInterface) _persistence_product_vh.clone();
        }
        if (_persistence_passwordType_vh != null) {
            _persistence_passwordType_vh = (WeavedAttributeValueHolderInterface) _persistence_passwordType_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    // Returns a fresh empty instance whatever the argument.
    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserProductPasswordAction();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        super._persistence_set(attribute, value);
    }

}
