/*
 * Maps one authorization level of a payment transfer type to the authorization_levels table,
 * holding its level number, the payer, receiver and broker flags, an amount range and the
 * authorization roles linked through a join table. Each public getter and setter goes through a
 * matching _persistence_ accessor. That accessor first checks the attribute against the
 * EclipseLink fetch group. For setters, it then reports the old and new values to change tracking
 * before writing the field. The transfer type is loaded lazily through a value holder kept in step
 * with the plain field, and the currency and network are read from that transfer type rather than
 * stored here.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Entity that defines each of the authorization levels
 */
@Entity
@Table(name = "authorization_levels")
@Cacheable
public class AuthorizationLevel extends BaseEntity implements Comparable<AuthorizationLevel>, IInternalNamedEntity, HasCurrency,
        PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
        PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -5118629025762091710L;

    /**
     * Owning transfer type; its join column is non-null and not updatable, so it is fixed once the
     * row is inserted. Reads go through _persistence_get_transferType, which refreshes this field
     * from _persistence_transferType_vh each time.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transfer_type_id", nullable = false, updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private PaymentTransferType transferType;

    /**
     * Boxed, so it can be null in memory even though the column is non-null; compareTo places a
     * null level after numbered ones.
     */
    @Basic
    @Column(name = "level", nullable = false)
    private Integer level;

    /**
     * The receiver, payer and broker flags are independent booleans, each stored in its own
     * non-null column.
     */
    @Basic
    @Column(name = "receiver", nullable = false)
    private boolean receiver;

    @Basic
    @Column(name = "payer", nullable = false)
    private boolean payer;

    @Basic
    @Column(name = "broker", nullable = false)
    private boolean broker;

    /**
     * Optional name of up to 50 characters; the column allows null.
     */
    @Basic
    @Column(name = "internal_name",
            length = 50)
    private String internalName;

    @Basic
    @Column(name = "show_comments_to_users", nullable = false)
    private boolean showCommentsToUsers;

    /**
     * Embedded bounds whose min and max parts are stored in the min_amount and max_amount columns
     * of this same table.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "min", column = @Column(name = "min_amount")),
            @AttributeOverride(name = "max", column = @Column(name = "max_amount")) })
    @CurrencyScale
    private DecimalRange amountRange;

    /**
     * Many-to-many link through authorization_levels_roles; AuthorizationRole.levels declares the
     * same join table with the two columns swapped. It starts as an empty set, so a new level
     * reports no roles, but setRoles or _persistence_set can replace it with null.
     */
    @ManyToMany
    @JoinTable(name = "authorization_levels_roles",
            joinColumns = { @JoinColumn(name = "authorization_level_id") },
            inverseJoinColumns = { @JoinColumn(name = "authorization_role_id") })
    private Set<AuthorizationRole> roles = new HashSet<AuthorizationRole>();

    /**
     * Lazy holder for transferType, excluded from JPA persistence and XML binding, and created on
     * demand by _persistence_initialize_transferType_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_transferType_vh;

    @Override
    public int compareTo(final AuthorizationLevel other) {
        // Orders levels of the same transfer type by level number; for example, levels 1 and 3
        // give a negative result. Levels of different transfer types return 0, so they count as
        // equal in order. A null level on this side returns 1 before the other side is examined,
        // placing it after any numbered level.
        if (!getTransferType().equals(other.getTransferType())) {
            return 0;
        } else if (getLevel() == null) {
            return 1;
        } else if (other.getLevel() == null) {
            return -1;
        }
        return getLevel().compareTo(other.getLevel());
    }

    public DecimalRange getAmountRange() {
        return _persistence_get_amountRange();
    }

    /**
     * Not stored on the level: read from the owning transfer type, which is first loaded through
     * its value holder if needed.
     */
    @Override
    public Currency getCurrency() {
        return _persistence_get_transferType().getCurrency();
    }

    @Override
    public String getInternalName() {
        return _persistence_get_internalName();
    }

    public Integer getLevel() {
        return _persistence_get_level();
    }

    @Override
    public Network getNetwork() {
        // Derived from the transfer type in the same way as getCurrency.
        return _persistence_get_transferType().getNetwork();
    }

    public Set<AuthorizationRole> getRoles() {
        return _persistence_get_roles();
    }

    public PaymentTransferType getTransferType() {
        return _persistence_get_transferType();
    }

    /**
     * Returns true if this level is managed on the admin side
     */
    public boolean isAdmin() {
        // Depends only on whether any role is linked; the payer, receiver and broker flags play no
        // part.
        return CollectionHelper.isNotEmpty(getRoles());
    }

    public boolean isBroker() {
        return _persistence_get_broker();
    }

    public boolean isPayer() {
        return _persistence_get_payer();
    }

    public boolean isReceiver() {
        return _persistence_get_receiver();
    }

    public boolean isShowCommentsToUsers() {
        return _persistence_get_showCommentsToUsers();
    }

    public void setAmountRange(final DecimalRange amountRange) {
        _persistence_set_amountRange(amountRange);
    }

    public void setBroker(final boolean broker) {
        _persistence_set_broker(broker);
    }

    @Override
    public void setInternalName(final String internalName) {
        _persistence_set_internalName(internalName);
    }

    public void setLevel(final Integer level) {
        _persistence_set_level(level);
    }

    public void setPayer(final boolean payer) {
        _persistence_set_payer(payer);
    }

    public void setReceiver(final boolean receiver) {
        _persistence_set_receiver(receiver);
    }

    public void setRoles(final Set<AuthorizationRole> roles) {
        _persistence_set_roles(roles);
    }

    public void setShowCommentsToUsers(final boolean showCommentsToUsers) {
        _persistence_set_showCommentsToUsers(showCommentsToUsers);
    }

    public void setTransferType(final PaymentTransferType transferType) {
        _persistence_set_transferType(transferType);
    }

    // EclipseLink weaving support: fetch group checks, change tracking and lazy value holders

    @Override
    public Object _persistence_post_clone() {
        // Parent state is handled first, then this class's own lazy holder and tracking fields.
        super._persistence_post_clone();
        // The holder is cloned so the copy does not share lazy-loading state with the source.
        if (_persistence_transferType_vh != null) {
            _persistence_transferType_vh = (WeavedAttributeValueHolderInterface) _persistence_transferType_vh.clone();
        }
        // These are reset to null so the copy starts without the source's change listener, fetch
        // group, session or cached primary key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * Factory used by EclipseLink; the argument is ignored and a fresh empty level is returned.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new AuthorizationLevel();
    }

    // Attribute names are interned, so they are compared by identity
    @Override
    public Object _persistence_get(String s) {
        // Reads raw fields with no fetch-group check and no holder access, so transferType comes
        // back as the field holds it, which is null after an uninstantiated holder was installed.
        if (s == "internalName") {
            return internalName;
        }
        if (s == "receiver") {
            return receiver;
        }
        if (s == "level") {
            return level;
        }
        if (s == "amountRange") {
            return amountRange;
        }
        if (s == "roles") {
            return roles;
        }
        if (s == "transferType") {
            return transferType;
        }
        if (s == "broker") {
            return broker;
        }
        if (s == "payer") {
            return payer;
        }
        if (s == "showCommentsToUsers") {
            return showCommentsToUsers;
        }
        // Names not handled here are passed up to the superclass.
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        // Writes fields directly, with no fetch check or change event. The flags are unboxed from
        // Boolean, so for receiver, broker, payer and showCommentsToUsers the object passed must
        // be a non-null Boolean.
        if (s == "internalName") {
            internalName = (String) o;
            return;
        }
        if (s == "receiver") {
            receiver = (Boolean) o;
            return;
        }
        if (s == "level") {
            level = (Integer) o;
            return;
        }
        if (s == "amountRange") {
            amountRange = (DecimalRange) o;
            return;
        }
        if (s == "roles") {
            roles = (Set) o;
            return;
        }
        if (s == "transferType") {
            transferType = (PaymentTransferType) o;
            return;
        }
        if (s == "broker") {
            broker = (Boolean) o;
            return;
        }
        if (s == "payer") {
            payer = (Boolean) o;
            return;
        }
        if (s == "showCommentsToUsers") {
            showCommentsToUsers = (Boolean) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public String _persistence_get_internalName() {
        // Each getter asks the fetch-group support to ensure the attribute is fetched before
        // returning the field.
        _persistence_checkFetched("internalName");
        return internalName;
    }

    public void _persistence_set_internalName(String internalName) {
        // The fetch check runs first, and the change event gets the old value before the field is
        // overwritten; swapping the last two steps would report the new value as the old one.
        _persistence_checkFetchedForSet("internalName");
        _persistence_propertyChange("internalName", this.internalName, internalName);
        this.internalName = internalName;
    }

    public boolean _persistence_get_receiver() {
        _persistence_checkFetched("receiver");
        return receiver;
    }

    public void _persistence_set_receiver(boolean receiver) {
        _persistence_checkFetchedForSet("receiver");
        // Primitive flags are boxed so change tracking receives objects for both the old and new
        // values.
        _persistence_propertyChange("receiver", new Boolean(this.receiver), new Boolean(receiver));
        this.receiver = receiver;
    }

    public Integer _persistence_get_level() {
        _persistence_checkFetched("level");
        return level;
    }

    public void _persistence_set_level(Integer level) {
        _persistence_checkFetchedForSet("level");
        _persistence_propertyChange("level", this.level, level);
        this.level = level;
    }

    public DecimalRange _persistence_get_amountRange() {
        _persistence_checkFetched("amountRange");
        return amountRange;
    }

    public void _persistence_set_amountRange(DecimalRange amountRange) {
        _persistence_checkFetchedForSet("amountRange");
        _persistence_propertyChange("amountRange", this.amountRange, amountRange);
        this.amountRange = amountRange;
    }

    public Set _persistence_get_roles() {
        _persistence_checkFetched("roles");
        return roles;
    }

    public void _persistence_set_roles(Set roles) {
        _persistence_checkFetchedForSet("roles");
        _persistence_propertyChange("roles", this.roles, roles);
        this.roles = roles;
    }

    protected void _persistence_initialize_transferType_vh() {
        // Creates the holder only once, wrapping the current field value; the newly-weaved mark
        // makes _persistence_get_transferType_vh sync it with the field on first request.
        if (_persistence_transferType_vh == null) {
            _persistence_transferType_vh = new ValueHolder(transferType);
            _persistence_transferType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_transferType_vh() {
        _persistence_initialize_transferType_vh();
        // When the holder is coordinated with the property or newly created, the value is read
        // through the getter and written back through the setter if it differs, so the holder
        // returned matches the field.
        if (_persistence_transferType_vh.isCoordinatedWithProperty()
                || _persistence_transferType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_transferType();
            if (type != _persistence_transferType_vh.getValue()) {
                _persistence_set_transferType(type);
            }
        }
        return _persistence_transferType_vh;
    }

    public void _persistence_set_transferType_vh(WeavedAttributeValueHolderInterface wavhi) {
        // Installs a holder supplied by EclipseLink. An instantiated holder's value is pushed into
        // the field through the setter when it differs; an uninstantiated one clears the field so
        // later reads go through the holder.
        _persistence_transferType_vh = wavhi;
        if (wavhi.isInstantiated()) {
            PaymentTransferType type = _persistence_get_transferType();
            Object value = wavhi.getValue();
            if (type != value) {
                _persistence_set_transferType((PaymentTransferType) value);
            }
        } else {
            transferType = null;
        }
    }

    public PaymentTransferType _persistence_get_transferType() {
        _persistence_checkFetched("transferType");
        _persistence_initialize_transferType_vh();
        // Always takes the value from the holder, which may load the lazy relation, and caches it
        // in the field.
        transferType = (PaymentTransferType) _persistence_transferType_vh.getValue();
        return transferType;
    }

    public void _persistence_set_transferType(PaymentTransferType transferType) {
        _persistence_checkFetchedForSet("transferType");
        _persistence_initialize_transferType_vh();
        // Loads the current value from the holder into the field first, so the change event
        // reports the real old value rather than an unloaded field.
        this.transferType = (PaymentTransferType) _persistence_transferType_vh.getValue();
        _persistence_propertyChange("transferType", this.transferType, transferType);
        this.transferType = transferType;
        // The field and holder are both updated, because later getter calls read from the holder.
        _persistence_transferType_vh.setValue(transferType);
    }

    public boolean _persistence_get_broker() {
        _persistence_checkFetched("broker");
        return broker;
    }

    public void _persistence_set_broker(boolean broker) {
        _persistence_checkFetchedForSet("broker");
        _persistence_propertyChange("broker", new Boolean(this.broker), new Boolean(broker));
        this.broker = broker;
    }

    public boolean _persistence_get_payer() {
        _persistence_checkFetched("payer");
        return payer;
    }

    public void _persistence_set_payer(boolean payer) {
        _persistence_checkFetchedForSet("payer");
        _persistence_propertyChange("payer", new Boolean(this.payer), new Boolean(payer));
        this.payer = payer;
    }

    public boolean _persistence_get_showCommentsToUsers() {
        _persistence_checkFetched("showCommentsToUsers");
        return showCommentsToUsers;
    }

    public void _persistence_set_showCommentsToUsers(boolean showCommentsToUsers) {
        _persistence_checkFetchedForSet("showCommentsToUsers");
        _persistence_propertyChange("showCommentsToUsers", new Boolean(this.showCommentsToUsers),
                new Boolean(showCommentsToUsers));
        this.showCommentsToUsers = showCommentsToUsers;
    }

}
