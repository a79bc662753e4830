/*
 * Represents an alert stored under the discriminator USER for one required user, with a user alert
 * type saved by name. The network is not stored here; it is read from the user, which loads the
 * lazy user reference. The user field is mirrored by an EclipseLink value holder. The
 * _persistence_ accessors keep the field and the holder in step and report changes, and the public
 * getters and setters use only those accessors.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * A user alert
 */
@Entity
@DiscriminatorValue("USER")
public class UserAlert extends Alert implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Saved as the constant's name in user_type, so renaming a UserAlertType constant breaks
     * reading existing rows.
     */
    @Basic
    @Column(name = "user_type")
    @Enumerated(EnumType.STRING)
    private UserAlertType type;

    /**
     * Required and loaded lazily; getUser and getNetwork both go through it.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    static final long serialVersionUID = 3594933395233680768L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    @Override
    public AlertNature getNature() {
        return AlertNature.USER;
    }

    @Override
    public Network getNetwork() {
        // Loads the user if needed and returns that user's network. This throws
        // NullPointerException when no user is set.
        return _persistence_get_user().getNetwork();
    }

    @Override
    public UserAlertType getType() {
        return _persistence_get_type();
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public void setType(final UserAlertType type) {
        _persistence_set_type(type);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    @Override
    public Object _persistence_post_clone() {
        // Gives the clone its own copy of the user holder and drops the listener, fetch group,
        // session and primary key, so changes to the clone are not tracked against the original.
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
    public Object _persistence_new(PersistenceObject object) {
        return new UserAlert();
    }

    /**
     * Returns raw field values without a fetch check. The user field may still be null while its
     * holder is unloaded.
     */
    @Override
    public Object _persistence_get(String attribute) {
        // Attribute names are interned, so identity comparison is used
        if (attribute == "type") {
            return type;
        }
        if (attribute == "user") {
            return user;
        }
        return super._persistence_get(attribute);
    }

    /**
     * Writes fields directly, with no change notification. Names not handled here go to Alert.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "type") {
            type = (UserAlertType) value;
            return;
        }
        if (attribute == "user") {
            user = (User) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public UserAlertType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    public void _persistence_set_type(UserAlertType type) {
        _persistence_checkFetchedForSet("type");
        // The old type is reported before the field is overwritten; reversing these two lines
        // would report the new value as the old one.
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        // A newly created or coordinated holder is synced with the field before it is returned, so
        // callers never get a holder that disagrees with user.
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            User user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    public void _persistence_set_user_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_user_vh = valueHolder;
        // If the incoming holder is loaded, its user is applied through the tracked setter.
        // Otherwise the field is cleared so the next read loads through the holder.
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
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    public void _persistence_set_user(User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        // Reads the current user from the holder before reporting. For example, a loaded user U1
        // with a null field yields a change from U1 to U2 rather than from null to U2.
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        // Updates the holder last so the next _persistence_get_user returns the new user.
        _persistence_user_vh.setValue(user);
    }

}
