/*
 * Transaction subtype stored under discriminator EXTERNAL_PAYMENT, whose recipient is described by
 * a principal type and value rather than an account; getToOwner returns the owner from
 * ExternalAccountOwner.instance(). Each public getter and setter routes through a matching
 * _persistence_ accessor, which checks that the attribute was fetched and reports a change to the
 * listener before storing the value. The principal type is a lazy many-to-one kept in a value
 * holder that is synchronized with its plain field. The amount reservations are a one-to-many set,
 * and its entries are split by sign into the reservation and the dereservation.
 */
package org.alnovel.entities.banking;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("EXTERNAL_PAYMENT")
public class ExternalPayment extends Transaction implements HasTransactionStatus<ExternalPaymentStatus>,
        HasExpirationDate, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
        PersistenceWeavedChangeTracking {

    @Basic
    @Column(name = "external_principal_value")
    private String toPrincipalValue;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "external_principal_type_id")
    private PrincipalType toPrincipalType;
    /**
     * Inverse side of the reservations' transaction attribute. The set can be null, which the two
     * reservation lookups below treat as empty.
     */
    @OneToMany(mappedBy = "transaction")
    private Set<ExternalPaymentAmountReservation> amountReservations;
    @Lob
    @Basic
    @Column(name = "comments")
    private String comments;
    static final long serialVersionUID = -7343041041612853585L;
    /**
     * Holder that backs the lazy toPrincipalType relation. It is transient and excluded from XML,
     * and the plain field is overwritten from it on each read through
     * _persistence_get_toPrincipalType.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_toPrincipalType_vh;

    /**
     * Returns the first reservation whose amount BigDecimalHelper.isNegative accepts, or null when
     * there is none or the set is null. If several qualify, the choice follows the set's iteration
     * order.
     */
    public ExternalPaymentAmountReservation getAmountDereservation() {
        return CollectionHelper.orEmpty(getAmountReservations()).stream().filter(r -> BigDecimalHelper.isNegative(r.getAmount())).findFirst().orElse(null);
    }

    /**
     * Counterpart of getAmountDereservation for positive amounts. The same null result applies,
     * and so does the order rule when several qualify.
     */
    public ExternalPaymentAmountReservation getAmountReservation() {
        return CollectionHelper.orEmpty(getAmountReservations()).stream().filter(r -> BigDecimalHelper.isPositive(r.getAmount())).findFirst().orElse(null);
    }

    public Set<ExternalPaymentAmountReservation> getAmountReservations() {
        return _persistence_get_amountReservations();
    }

    public String getComments() {
        return _persistence_get_comments();
    }

    @Override
    public Date getExpirationDate() {
        return _persistence_get_expirationDate();
    }

    @Override
    public Location getLocation() {
        return Location.EXTERNAL_PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.EXTERNAL_PAYMENT;
    }

    /**
     * The parent transaction is exposed as a Payment. A linked transaction of another Transaction
     * subtype makes the cast throw ClassCastException, while null passes through.
     */
    public Payment getPayment() {
        return (Payment) _persistence_get_transaction();
    }

    @Override
    public Date getProcessDate() {
        // The process date is the linked transaction's date rather than a field of this record,
        // and it is null while no transaction is linked.
        return _persistence_get_transaction() == null ? null : _persistence_get_transaction().getDate();
    }

    @Override
    public ExternalPaymentStatus getStatus() {
        // The status is stored as the enum name. valueOf throws NullPointerException for a null
        // stored name and IllegalArgumentException for a name that ExternalPaymentStatus does not
        // declare.
        return ExternalPaymentStatus.valueOf(_persistence_get_status());
    }

    @Override
    public AccountOwner getToOwner() {
        return ExternalAccountOwner.instance();
    }

    public PrincipalType getToPrincipalType() {
        return _persistence_get_toPrincipalType();
    }

    public String getToPrincipalValue() {
        return _persistence_get_toPrincipalValue();
    }

    public void setComments(String comments) {
        _persistence_set_comments(comments);
    }

    @Override
    public void setExpirationDate(Date expirationDate) {
        _persistence_set_expirationDate(expirationDate);
    }

    public void setPayment(Payment payment) {
        _persistence_set_transaction(payment);
    }

    @Override
    public void setStatus(ExternalPaymentStatus status) {
        // Stores status.name(), the form getStatus reads back. Passing a null status throws
        // NullPointerException here, before anything is stored.
        _persistence_set_status(status.name());
    }

    public void setToPrincipalType(PrincipalType toPrincipalType) {
        _persistence_set_toPrincipalType(toPrincipalType);
    }

    public void setToPrincipalValue(String toPrincipalValue) {
        _persistence_set_toPrincipalValue(toPrincipalValue);
    }

    @Override
    public Object _persistence_post_clone() {
        // The superclass resets its own state first. The principal-type holder is then cloned so
        // the copy and the original do not share one holder, and tracking state is cleared on the
        // copy.
        super._persistence_post_clone();
        if (_persistence_toPrincipalType_vh != null) {
            _persistence_toPrincipalType_vh = (WeavedAttributeValueHolderInterface) _persistence_toPrincipalType_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new ExternalPayment();
    }

    // Attribute names passed in are interned, so identity comparison is used
    @Override
    public Object _persistence_get(String s) {
        if (s == "toPrincipalType") {
            return toPrincipalType;
        }
        if (s == "comments") {
            return comments;
        }
        if (s == "amountReservations") {
            return amountReservations;
        }
        if (s == "toPrincipalValue") {
            return toPrincipalValue;
        }
        // Names this class does not map are handled by Transaction's version.
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        // Raw field writes, unlike the _persistence_set_ accessors: no fetch check is made, no
        // change event is raised and no value holder is updated.
        if (s == "toPrincipalType") {
            toPrincipalType = (PrincipalType) o;
            return;
        }
        if (s == "comments") {
            comments = (String) o;
            return;
        }
        if (s == "amountReservations") {
            amountReservations = (Set) o;
            return;
        }
        if (s == "toPrincipalValue") {
            toPrincipalValue = (String) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * Builds the holder on first use from the current field value. The newly-weaved flag marks it
     * as built here, which _persistence_get_toPrincipalType_vh checks before resyncing.
     */
    protected void _persistence_initialize_toPrincipalType_vh() {
        if (_persistence_toPrincipalType_vh == null) {
            _persistence_toPrincipalType_vh = new ValueHolder(toPrincipalType);
            _persistence_toPrincipalType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_toPrincipalType_vh() {
        _persistence_initialize_toPrincipalType_vh();
        // When the holder is coordinated with the property or was just built here, the value is
        // read through the accessor. If that value differs from the holder's, it is written back
        // through the setter, which raises a change event.
        if (_persistence_toPrincipalType_vh.isCoordinatedWithProperty()
                || _persistence_toPrincipalType_vh.isNewlyWeavedValueHolder()) {
            PrincipalType type = _persistence_get_toPrincipalType();
            if (type != _persistence_toPrincipalType_vh.getValue()) {
                _persistence_set_toPrincipalType(type);
            }
        }
        return _persistence_toPrincipalType_vh;
    }

    public void _persistence_set_toPrincipalType_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_toPrincipalType_vh = wavhi;
        // An instantiated holder already has its value, so the field is synced through the setter
        // when it differs. For an uninstantiated holder the field is set to null, and the next get
        // fills it from the holder.
        if (wavhi.isInstantiated()) {
            PrincipalType type = _persistence_get_toPrincipalType();
            Object value = wavhi.getValue();
            if (type != value) {
                _persistence_set_toPrincipalType((PrincipalType) value);
            }
        } else {
            toPrincipalType = null;
        }
    }

    public PrincipalType _persistence_get_toPrincipalType() {
        // An unfetched attribute is reported before the holder is read. The field then takes the
        // holder's value, so field and holder agree after every get.
        _persistence_checkFetched("toPrincipalType");
        _persistence_initialize_toPrincipalType_vh();
        toPrincipalType = (PrincipalType) _persistence_toPrincipalType_vh.getValue();
        return toPrincipalType;
    }

    public void _persistence_set_toPrincipalType(PrincipalType toPrincipalType) {
        _persistence_checkFetchedForSet("toPrincipalType");
        _persistence_initialize_toPrincipalType_vh();
        // The old value is taken from the holder, not from the field, so the change event reports
        // the holder's current object even when the field is still null. After the event, the
        // field and the holder both take the new value.
        this.toPrincipalType = (PrincipalType) _persistence_toPrincipalType_vh.getValue();
        _persistence_propertyChange("toPrincipalType", this.toPrincipalType, toPrincipalType);
        this.toPrincipalType = toPrincipalType;
        _persistence_toPrincipalType_vh.setValue(toPrincipalType);
    }

    public String _persistence_get_comments() {
        _persistence_checkFetched("comments");
        return comments;
    }

    public void _persistence_set_comments(String comments) {
        _persistence_checkFetchedForSet("comments");
        // The event is raised before assignment, while this.comments still holds the old value.
        _persistence_propertyChange("comments", this.comments, comments);
        this.comments = comments;
    }

    public Set _persistence_get_amountReservations() {
        _persistence_checkFetched("amountReservations");
        return amountReservations;
    }

    public void _persistence_set_amountReservations(Set amountReservations) {
        _persistence_checkFetchedForSet("amountReservations");
        // Replacing the whole set is reported as one change of the attribute. Adding to or
        // removing from the existing set passes through no method in this class.
        _persistence_propertyChange("amountReservations", this.amountReservations, amountReservations);
        this.amountReservations = amountReservations;
    }

    public String _persistence_get_toPrincipalValue() {
        _persistence_checkFetched("toPrincipalValue");
        return toPrincipalValue;
    }

    public void _persistence_set_toPrincipalValue(String toPrincipalValue) {
        _persistence_checkFetchedForSet("toPrincipalValue");
        _persistence_propertyChange("toPrincipalValue", this.toPrincipalValue, toPrincipalValue);
        this.toPrincipalValue = toPrincipalValue;
    }
}
