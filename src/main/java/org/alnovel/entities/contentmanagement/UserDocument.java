/*
 * Persists a document that belongs to one user, as the USER-discriminated subtype of Document,
 * adding the owning user and three visibility and management flags that start false. Public
 * accessors delegate to the _persistence_ methods, which run the fetch-group check and report the
 * change before setting a field. The file is kept by the superclass and is only read or written
 * here through its accessors. The user relation is lazy and is held in step with
 * _persistence_user_vh, which every read of the user consults.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.users.User;
import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents a file from an external user.
 */
@Entity
@DiscriminatorValue("USER")
public class UserDocument extends Document implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Owner of the document; updatable=false means the user_id chosen at insert is left out of
     * later UPDATE statements.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(updatable = false, name = "user_id")
    @ReadOnlyFromDTO(onInsert = false)
    private User user;

    /**
     * Starts false for new instances; the three flags are plain booleans, and nothing in this
     * class ties one to another.
     */
    @Basic
    @Column(name = "member_visible")
    private boolean memberVisible = false;

    @Basic
    @Column(name = "broker_visible")
    private boolean brokerVisible = false;

    @Basic
    @Column(name = "broker_manageable")
    private boolean brokerManageable = false;

    static final long serialVersionUID = 2114467205838190740L;

    /**
     * Lazily supplies the user. It is created from the field on first need, and the annotations
     * keep it out of the table and out of XML output.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    public DocumentFile getFile() {
        return _persistence_get_file();
    }

    @Override
    public DocumentNature getNature() {
        // The same constant for every instance, independent of any stored column.
        return DocumentNature.USER;
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public boolean isBrokerManageable() {
        return _persistence_get_brokerManageable();
    }

    public boolean isBrokerVisible() {
        return _persistence_get_brokerVisible();
    }

    @Override
    public boolean isHasFile() {
        // True once a DocumentFile is attached; the read passes through the superclass's file
        // accessor and its fetch check.
        return _persistence_get_file() != null;
    }

    public boolean isMemberVisible() {
        return _persistence_get_memberVisible();
    }

    public void setBrokerManageable(final boolean brokerManageable) {
        _persistence_set_brokerManageable(brokerManageable);
    }

    public void setBrokerVisible(final boolean brokerVisible) {
        _persistence_set_brokerVisible(brokerVisible);
    }

    public void setFile(final DocumentFile file) {
        _persistence_set_file(file);
    }

    public void setMemberVisible(final boolean memberVisible) {
        _persistence_set_memberVisible(memberVisible);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    // EclipseLink weaving support: lazy value holders, fetch groups and change tracking

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_user_vh != null) {
            // Cloned so that the copy does not share lazy-loading state for the user with the
            // original.
            _persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
        }
        // Tracking state is cleared so the clone starts detached from any listener, fetch group,
        // session or cached key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Factory for fresh instances; the argument is ignored.
        return new UserDocument();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Reference comparison on interned names; unmatched names, including equal but distinct
        // Strings, go to the superclass.
        if (attribute == "brokerManageable") {
            return brokerManageable;
        }
        if (attribute == "memberVisible") {
            return memberVisible;
        }
        if (attribute == "brokerVisible") {
            return brokerVisible;
        }
        if (attribute == "user") {
            return user;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object newValue) {
        if (attribute == "brokerManageable") {
            // Unboxing means a null newValue throws NullPointerException for these primitive
            // flags.
            brokerManageable = (Boolean) newValue;
            return;
        }
        if (attribute == "memberVisible") {
            memberVisible = (Boolean) newValue;
            return;
        }
        if (attribute == "brokerVisible") {
            brokerVisible = (Boolean) newValue;
            return;
        }
        if (attribute == "user") {
            user = (User) newValue;
            return;
        }
        super._persistence_set(attribute, newValue);
    }

    public boolean _persistence_get_brokerManageable() {
        _persistence_checkFetched("brokerManageable");
        return brokerManageable;
    }

    public void _persistence_set_brokerManageable(final boolean brokerManageable) {
        _persistence_checkFetchedForSet("brokerManageable");
        // Old and new values are both reported before the field changes, so change tracking can
        // tell whether the flag moved.
        _persistence_propertyChange("brokerManageable", new Boolean(this.brokerManageable),
                new Boolean(brokerManageable));
        this.brokerManageable = brokerManageable;
    }

    public boolean _persistence_get_memberVisible() {
        _persistence_checkFetched("memberVisible");
        return memberVisible;
    }

    public void _persistence_set_memberVisible(final boolean memberVisible) {
        _persistence_checkFetchedForSet("memberVisible");
        _persistence_propertyChange("memberVisible", new Boolean(this.memberVisible), new Boolean(memberVisible));
        this.memberVisible = memberVisible;
    }

    public boolean _persistence_get_brokerVisible() {
        _persistence_checkFetched("brokerVisible");
        return brokerVisible;
    }

    public void _persistence_set_brokerVisible(final boolean brokerVisible) {
        _persistence_checkFetchedForSet("brokerVisible");
        _persistence_propertyChange("brokerVisible", new Boolean(this.brokerVisible), new Boolean(brokerVisible));
        this.brokerVisible = brokerVisible;
    }

    protected void _persistence_initialize_user_vh() {
        // Built once around the current field (possibly null) and marked newly woven so the first
        // holder read resynchronises it.
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        // Before handing out a coordinated or new holder, pushes the getter's user back through
        // the setter when the holder's value differs.
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            User user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    public void _persistence_set_user_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_user_vh = valueHolder;
        // An instantiated holder's user is copied in through the setter; otherwise the field is
        // cleared so the next read loads from the holder.
        if (valueHolder.isInstantiated()) {
            User user = _persistence_get_user();
            Object value = valueHolder.getValue();
            if (user != value) {
                _persistence_set_user((User) value);
            }
        } else {
            this.user = null;
        }
    }

    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        // Every read replaces the field with the holder's value, loading the user if needed.
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    public void _persistence_set_user(final User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        // Refreshing from the holder first makes the change event carry the loaded old user, not
        // an unloaded null, before the field and the holder take the new user.
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

}
