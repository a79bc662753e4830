/*
 * Maps one user's address as the USER-discriminated subtype of a geo-located address. It links the
 * address to its owning user, to ads that list it in their addresses, and to two sets of contact
 * records. Public getters and setters never touch fields directly: they call the
 * _persistence_get_X and _persistence_set_X pairs, which run the inherited fetch check and report
 * each change through _persistence_propertyChange before writing. The user link lives in a lazy
 * value holder that must stay in step with the field. The name-keyed _persistence_get and
 * _persistence_set give raw field access without those checks.
 */
package org.alnovel.entities.users;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.addresses.AddressNature;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("USER")
public class UserAddress extends GeoLocatedAddress implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -2076109728215432467L;

    /**
     * Owning user. Because the join column is not updatable, a different user set after insert is
     * never written to user_id.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User user;

    /**
     * Inverse side of the ad's addresses mapping, so changes made only to this set are not stored
     * in the join table.
     */
    @ManyToMany(mappedBy = "addresses")
    private Set<BasicAd> ads;

    /**
     * Nullable wrapper; isDefaultAddress reads null as false.
     */
    @Basic
    @Column(name = "default_address")
    private Boolean defaultAddress;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    @Basic
    @Column(name = "hidden")
    private Boolean hidden;

    /**
     * Starts empty so addContactInfo works on a new instance. This inverse side has no cascade, so
     * each ContactInfo is persisted on its own, with its address set.
     */
    @OneToMany(mappedBy = "address")
    private Set<ContactInfo> contactInfos = new HashSet<ContactInfo>();

    /**
     * Cascades every operation to its AddressContactInfo rows. The public API treats the set as a
     * single value: getContactInfo reads the first entry and setContactInfo replaces the whole
     * set.
     */
    @OneToMany(mappedBy = "address", cascade = CascadeType.ALL)
    private Set<AddressContactInfo> contactInfo;

    /* Lazy value holder for the user relationship (EclipseLink weaving) */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    /**
     * Mutates the live field set returned by the getter rather than going through
     * _persistence_set_contactInfos. It returns false if an equal entry is already present.
     */
    public boolean addContactInfo(final ContactInfo contactInfo) {
        return _persistence_get_contactInfos().add(contactInfo);
    }

    public AddressContactInfo getContactInfo() {
        return (AddressContactInfo) CollectionHelper.first(_persistence_get_contactInfo());
    }

    public Set<ContactInfo> getContactInfos() {
        return _persistence_get_contactInfos();
    }

    public Date getLastModified() {
        return _persistence_get_lastModified();
    }

    @Override
    public AddressNature getNature() {
        return AddressNature.USER;
    }

    @Override
    public Network getNetwork() {
        // Loads the owning user through its holder when needed; with no user set, this throws
        // NullPointerException.
        return _persistence_get_user().getNetwork();
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public boolean isDefaultAddress() {
        // Boolean.TRUE.equals turns a null column value into false instead of failing on unboxing.
        return Boolean.TRUE.equals(_persistence_get_defaultAddress());
    }

    public boolean isHidden() {
        return Boolean.TRUE.equals(_persistence_get_hidden());
    }

    public void removeContactInfo(final ContactInfo contactInfo) {
        _persistence_get_contactInfos().remove(contactInfo);
    }

    public void setContactInfo(final AddressContactInfo contactInfo) {
        // Wraps the argument in a new one-element set and replaces the whole collection, so any
        // earlier entry leaves this side's set.
        _persistence_set_contactInfo(CollectionHelper.asSet(new AddressContactInfo[] { contactInfo }));
    }

    public void setDefaultAddress(final boolean defaultAddress) {
        _persistence_set_defaultAddress(defaultAddress);
    }

    public void setHidden(final boolean hidden) {
        _persistence_set_hidden(hidden);
    }

    public void setLastModified(final Date lastModified) {
        _persistence_set_lastModified(lastModified);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Gives the copy its own user holder, so reads and writes on the clone do not go through
        // the original's holder.
        if (_persistence_user_vh != null) {
            _persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
        }
        // Clears tracking state so the copy starts without a listener, fetch group, session or
        // primary key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserAddress();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Names are matched with ==, by reference, so only interned names such as these literals
        // match. Any other name falls through to the superclass.
        if (attribute == "ads") {
            return ads;
        }
        if (attribute == "hidden") {
            return hidden;
        }
        if (attribute == "contactInfo") {
            return contactInfo;
        }
        if (attribute == "contactInfos") {
            return contactInfos;
        }
        if (attribute == "lastModified") {
            return lastModified;
        }
        if (attribute == "user") {
            return user;
        }
        if (attribute == "defaultAddress") {
            return defaultAddress;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "ads") {
            // Raw write with no fetch check or change event. A value of the wrong type throws
            // ClassCastException.
            ads = (Set) value;
            return;
        }
        if (attribute == "hidden") {
            hidden = (Boolean) value;
            return;
        }
        if (attribute == "contactInfo") {
            contactInfo = (Set) value;
            return;
        }
        if (attribute == "contactInfos") {
            contactInfos = (Set) value;
            return;
        }
        if (attribute == "lastModified") {
            lastModified = (Date) value;
            return;
        }
        if (attribute == "user") {
            user = (User) value;
            return;
        }
        if (attribute == "defaultAddress") {
            defaultAddress = (Boolean) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    /**
     * Each typed getter runs the inherited fetch check before reading. Each typed setter runs the
     * set-side check and reports old and new values before assigning.
     */
    public Set _persistence_get_ads() {
        _persistence_checkFetched("ads");
        return ads;
    }

    public void _persistence_set_ads(final Set ads) {
        _persistence_checkFetchedForSet("ads");
        _persistence_propertyChange("ads", this.ads, ads);
        this.ads = ads;
    }

    public Boolean _persistence_get_hidden() {
        _persistence_checkFetched("hidden");
        return hidden;
    }

    public void _persistence_set_hidden(final Boolean hidden) {
        _persistence_checkFetchedForSet("hidden");
        _persistence_propertyChange("hidden", this.hidden, hidden);
        this.hidden = hidden;
    }

    public Set _persistence_get_contactInfo() {
        _persistence_checkFetched("contactInfo");
        return contactInfo;
    }

    public void _persistence_set_contactInfo(final Set contactInfo) {
        _persistence_checkFetchedForSet("contactInfo");
        _persistence_propertyChange("contactInfo", this.contactInfo, contactInfo);
        this.contactInfo = contactInfo;
    }

    public Set _persistence_get_contactInfos() {
        _persistence_checkFetched("contactInfos");
        return contactInfos;
    }

    public void _persistence_set_contactInfos(final Set contactInfos) {
        _persistence_checkFetchedForSet("contactInfos");
        _persistence_propertyChange("contactInfos", this.contactInfos, contactInfos);
        this.contactInfos = contactInfos;
    }

    public Date _persistence_get_lastModified() {
        _persistence_checkFetched("lastModified");
        return lastModified;
    }

    public void _persistence_set_lastModified(final Date lastModified) {
        _persistence_checkFetchedForSet("lastModified");
        _persistence_propertyChange("lastModified", this.lastModified, lastModified);
        this.lastModified = lastModified;
    }

    /**
     * Builds the holder only once, from the current field value. It is marked newly created, and
     * _persistence_get_user_vh relies on that mark to sync it.
     */
    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        // For a coordinated or newly created holder, re-reads the user and pushes it through the
        // setter when the holder holds a different object. This keeps the returned holder and the
        // field in agreement.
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
        // An instantiated holder has a real value, which is copied into the field through the
        // setter only if it differs. Otherwise the field is cleared, and later reads come from the
        // holder.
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
        // The holder is the source of truth: getValue may load the lazy relation, and its result
        // overwrites the field.
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    public void _persistence_set_user(final User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        // Syncs the field from the holder first, so the change event carries the real previous
        // user rather than an unloaded field value.
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

    public Boolean _persistence_get_defaultAddress() {
        _persistence_checkFetched("defaultAddress");
        return defaultAddress;
    }

    public void _persistence_set_defaultAddress(final Boolean defaultAddress) {
        _persistence_checkFetchedForSet("defaultAddress");
        _persistence_propertyChange("defaultAddress", this.defaultAddress, defaultAddress);
        this.defaultAddress = defaultAddress;
    }
}
