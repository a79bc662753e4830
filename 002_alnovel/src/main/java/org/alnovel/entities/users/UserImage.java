/*
 * Ties an image to the User that owns it. It is stored as the USER_IMAGE row of the OwnedImage
 * hierarchy, with a lazily loaded user_id link. Every public getter and setter goes through
 * _persistence_get_user or _persistence_set_user, which keep the user field and the
 * _persistence_user_vh holder pointing at the same object and report each change. The category
 * accessors inherited from OwnedImage map onto that same user, so getCategory, getUserCategory and
 * getUser return one object.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Entity representing an image owned by a user
 */
@Entity
@DiscriminatorValue(value = "USER_IMAGE")
public class UserImage extends OwnedImage implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Lazy many-to-one link. Reads take their value from the holder below and then copy it into
     * this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    static final long serialVersionUID = 6262543037696091741L;

    /**
     * Holder for the lazy user. It is transient and excluded from XML, so only the user field is
     * mapped. _persistence_initialize_user_vh creates it on first use.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    public User getUserCategory() {
        return getUser();
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.USER;
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public void setCategory(final User owner) {
        this.setUser(owner);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    /**
     * Casts the generic owner to User, so any other BaseEntity subtype throws ClassCastException.
     * A null owner passes the cast and clears the user.
     */
    @Override
    public void setCategory(final BaseEntity owner) {
        this.setCategory((User) owner);
    }

    @Override
    public BaseEntity getCategory() {
        return this.getUserCategory();
    }

    /**
     * Gives the copy its own holder, so setting the user on the clone cannot change the source.
     * The listener, fetch group, session and primary key are cleared so the copy does not share
     * the source's tracking state.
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
        return new UserImage();
    }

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
     * Builds a holder around the current field only when none exists and flags it as new. Calling
     * it again keeps the first holder.
     */
    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * When the holder follows the property or is new, re-reads the user through the getter. If
     * that object differs from the holder's value, it writes it back through the setter, so both
     * hold the same reference before the holder is returned.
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
     * An instantiated holder has its value pushed into the field through the setter, but only when
     * the object differs. An uninstantiated holder leaves the field null until the next read
     * resolves it.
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

    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    /**
     * Reloads the field from the holder first, so the change event carries the holder's value as
     * the old one. For example, old A and new B emits A→B and leaves both the field and the holder
     * at B.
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
