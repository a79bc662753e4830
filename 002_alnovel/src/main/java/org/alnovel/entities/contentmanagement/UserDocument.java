/*
 * Maps a document owned by one user, kept in the StaticDocument hierarchy under discriminator
 * USER, with three boolean visibility and management flags and a lazily loaded owning User. Public
 * getters and setters delegate to _persistence_ methods, which check the fetch group and report
 * old and new values to change tracking before writing fields. The user association is read and
 * written through a ValueHolder that is synchronised with the user field on each access. The
 * name-keyed _persistence_get and _persistence_set reach the four fields directly and pass any
 * other name to StaticDocument.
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
 * Represent a document associated to a given user
 */
@Entity
@DiscriminatorValue(value = "USER")
public class UserDocument extends StaticDocument implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 3880594885031468775L;

    /**
     * Tells if the document is visible by members
     */
    @Basic
    @Column(name = "member_visible")
    private boolean memberVisible = false;

    /**
     * Tells if the document is visible by brokers
     */
    @Basic
    @Column(name = "broker_visible")
    private boolean brokerVisible = false;

    /**
     * Tells if the document is manageable by brokers
     */
    @Basic
    @Column(name = "broker_manageable")
    private boolean brokerManageable = false;

    /**
     * The owner user
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "user_id", updatable = false)
    private User user;

    /**
     * This holder does the lazy loading of user and is excluded from persistence and XML binding.
     * It stays null until _persistence_initialize_user_vh first runs.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    @Override
    public DocumentNature getNature() {
        // The nature is fixed to USER, the same value as the discriminator that selects this
        // subclass.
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

    public boolean isMemberVisible() {
        return _persistence_get_memberVisible();
    }

    public void setBrokerManageable(final boolean brokerManageable) {
        _persistence_set_brokerManageable(brokerManageable);
    }

    public void setBrokerVisible(final boolean brokerVisible) {
        _persistence_set_brokerVisible(brokerVisible);
    }

    public void setMemberVisible(final boolean memberVisible) {
        _persistence_set_memberVisible(memberVisible);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The user holder is cloned so the copy does not share lazy-load state with the source.
        // The tracking fields are then cleared, so the clone has no listener, fetch group, session
        // or primary key.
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
    public Object _persistence_new(PersistenceObject object) {
        return new UserDocument();
    }

    @Override
    public Object _persistence_get(String s) {
        // Returns the primitive flags boxed. Names not listed here are resolved by StaticDocument,
        // without fetch checks.
        if (s == "brokerManageable") {
            return brokerManageable;
        }
        if (s == "memberVisible") {
            return memberVisible;
        }
        if (s == "brokerVisible") {
            return brokerVisible;
        }
        if (s == "user") {
            return user;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        if (s == "brokerManageable") {
            // o must be a non-null Boolean, because unboxing null throws NullPointerException.
            brokerManageable = (Boolean) o;
            return;
        }
        if (s == "memberVisible") {
            memberVisible = (Boolean) o;
            return;
        }
        if (s == "brokerVisible") {
            brokerVisible = (Boolean) o;
            return;
        }
        if (s == "user") {
            user = (User) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public boolean _persistence_get_brokerManageable() {
        // Checks first that memberVisible, brokerVisible or brokerManageable has been fetched when
        // the entity was loaded with a partial fetch group.
        _persistence_checkFetched("brokerManageable");
        return brokerManageable;
    }

    public void _persistence_set_brokerManageable(boolean brokerManageable) {
        _persistence_checkFetchedForSet("brokerManageable");
        // The flags are boxed because the change event carries objects. For example, switching
        // from false to true reports false as the old value and true as the new one.
        _persistence_propertyChange("brokerManageable", new Boolean(this.brokerManageable),
                new Boolean(brokerManageable));
        this.brokerManageable = brokerManageable;
    }

    public boolean _persistence_get_memberVisible() {
        _persistence_checkFetched("memberVisible");
        return memberVisible;
    }

    public void _persistence_set_memberVisible(boolean memberVisible) {
        _persistence_checkFetchedForSet("memberVisible");
        _persistence_propertyChange("memberVisible", new Boolean(this.memberVisible), new Boolean(memberVisible));
        this.memberVisible = memberVisible;
    }

    public boolean _persistence_get_brokerVisible() {
        _persistence_checkFetched("brokerVisible");
        return brokerVisible;
    }

    public void _persistence_set_brokerVisible(boolean brokerVisible) {
        _persistence_checkFetchedForSet("brokerVisible");
        _persistence_propertyChange("brokerVisible", new Boolean(this.brokerVisible), new Boolean(brokerVisible));
        this.brokerVisible = brokerVisible;
    }

    protected void _persistence_initialize_user_vh() {
        // Wraps the current user field, which is null on a fresh instance, and marks the holder as
        // new so the next _persistence_get_user_vh call resynchronises it.
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        // When the holder mirrors the field, the getter loads the user. If the field and holder
        // disagree, the setter realigns them and fires a change event.
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            User user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    public void _persistence_set_user_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_user_vh = wavhi;
        // A loaded holder's value is pushed into the field through the setter. An unloaded holder
        // clears the field, so the next read loads through the holder.
        if (wavhi.isInstantiated()) {
            User user = _persistence_get_user();
            Object value = wavhi.getValue();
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
        // The field is refreshed from the holder on each read, which may trigger the lazy load.
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    public void _persistence_set_user(User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        // The previous user is taken from the holder before the change event, so the event carries
        // the loaded old value rather than a possibly unloaded field.
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

}
