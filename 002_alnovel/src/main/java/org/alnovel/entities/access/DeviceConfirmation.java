/*
 * Records one device confirmation request: when it was created, its type, QR content, the user the
 * device is for, the creating user, and the outcome. The outcome is approved, which is null while
 * pending, plus the resulting trusted device. The three user and device associations are lazy.
 * Each public accessor goes through a _persistence_get/_persistence_set pair that keeps the field
 * and its EclipseLink value holder in step. Basic attributes are read and written straight on
 * their fields, with the change reported first. getNetwork, getUserToNotify and isProcessed derive
 * their answers from these same getters rather than from stored values.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.utils.ObjectHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents a device confirmation request.
 */
@Entity
@Table(name = "device_confirmations")
public class DeviceConfirmation extends BaseEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    static final long                 serialVersionUID = 8945850251109204523L;
    /**
     * The date this record was created
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date                      date;
    /**
     * The user to which the device will be assigned, if confirmed
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser                 user;
    /**
     * The user that created the confirmation
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "creator_user_id")
    private BasicUser                 creatorUser;
    /**
     * The type of the confirmation
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private DeviceConfirmationType    type;
    /**
     * The QR code content
     */
    @Basic
    @Lob
    @Column(name = "qr_content", nullable = false)
    private String                    qrContent;
    /**
     * True if the confirmation was approved
     */
    @Basic
    @Column(name = "approved")
    private Boolean                   approved;
    /**
     * The device approved
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id", nullable = true)
    private TrustedDevice             trustedDevice;

    // Lazy value holders used by EclipseLink weaving
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_creatorUser_vh;
    /**
     * Like the creator and user holders, this one stays null until a getter or setter first
     * creates it. Basic attributes such as date, approved and type have no holder at all.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_trustedDevice_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    public Boolean getApproved() {
        return _persistence_get_approved();
    }

    public BasicUser getCreatorUser() {
        return _persistence_get_creatorUser();
    }

    public Date getDate() {
        return _persistence_get_date();
    }

    /**
     * The network is not stored here but taken from the target user, so a confirmation without a
     * user has none. The user getter runs twice, and each call refreshes the field from its
     * holder.
     */
    @Override
    public Network getNetwork() {
        return _persistence_get_user() == null ? null : _persistence_get_user().getNetwork();
    }

    public String getQrContent() {
        return _persistence_get_qrContent();
    }

    public TrustedDevice getTrustedDevice() {
        return _persistence_get_trustedDevice();
    }

    public DeviceConfirmationType getType() {
        return _persistence_get_type();
    }

    public BasicUser getUser() {
        return _persistence_get_user();
    }

    /**
     * The creator is passed before the target user to ObjectHelper.coalesce. Both reads go through
     * the lazy getters, so either association may be loaded during this call.
     */
    public BasicUser getUserToNotify() {
        return (BasicUser) ObjectHelper.coalesce(_persistence_get_creatorUser(), _persistence_get_user());
    }

    /**
     * approved has three states, and only null counts as unprocessed. A new record with approved
     * null gives false. After setApproved(true, device) or setApproved(false, null), it gives
     * true.
     */
    public boolean isProcessed() {
        return _persistence_get_approved() != null;
    }

    /**
     * The primitive flag is boxed, so approved is never null after this call, and isProcessed
     * turns true. The device is stored in the same call, and its column allows null.
     */
    public void setApproved(final boolean approved, final TrustedDevice trustedDevice) {
        _persistence_set_approved(approved);
        _persistence_set_trustedDevice(trustedDevice);
    }

    public void setCreatorUser(final BasicUser createdByUser) {
        _persistence_set_creatorUser(createdByUser);
    }

    public void setDate(final Date date) {
        _persistence_set_date(date);
    }

    public void setQrContent(final String qrContent) {
        _persistence_set_qrContent(qrContent);
    }

    public void setType(final DeviceConfirmationType type) {
        _persistence_set_type(type);
    }

    public void setUser(final BasicUser user) {
        _persistence_set_user(user);
    }

    /**
     * All three holders are cloned independently before the inherited listener, fetch group,
     * session and primary key fields are set to null on the copy.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_creatorUser_vh != null) {
            _persistence_creatorUser_vh = (WeavedAttributeValueHolderInterface) _persistence_creatorUser_vh.clone();
        }
        if (_persistence_trustedDevice_vh != null) {
            _persistence_trustedDevice_vh = (WeavedAttributeValueHolderInterface) _persistence_trustedDevice_vh.clone();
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
        return new DeviceConfirmation();
    }

    /**
     * Matching uses ==, so only the identical String instance picks a branch. For creatorUser,
     * trustedDevice and user, the raw field is returned, which set_*_vh leaves null while the
     * holder is uninstantiated.
     */
    @Override
    public Object _persistence_get(final String s) {
        if (s == "date") {
            return date;
        }
        if (s == "qrContent") {
            return qrContent;
        }
        if (s == "approved") {
            return approved;
        }
        if (s == "creatorUser") {
            return creatorUser;
        }
        if (s == "trustedDevice") {
            return trustedDevice;
        }
        if (s == "type") {
            return type;
        }
        if (s == "user") {
            return user;
        }
        return super._persistence_get(s);
    }

    /**
     * Assigns the raw field only. No change is reported and no holder is touched, unlike the
     * _persistence_set_* methods.
     */
    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "date") {
            date = (Date) o;
            return;
        }
        if (s == "qrContent") {
            qrContent = (String) o;
            return;
        }
        if (s == "approved") {
            approved = (Boolean) o;
            return;
        }
        if (s == "creatorUser") {
            creatorUser = (BasicUser) o;
            return;
        }
        if (s == "trustedDevice") {
            trustedDevice = (TrustedDevice) o;
            return;
        }
        if (s == "type") {
            type = (DeviceConfirmationType) o;
            return;
        }
        if (s == "user") {
            user = (BasicUser) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public Date _persistence_get_date() {
        _persistence_checkFetched("date");
        return date;
    }

    /**
     * Basic attributes need no holder. _persistence_checkFetchedForSet runs first, then the change
     * is reported with the current field as the old value, and only then is the field assigned.
     */
    public void _persistence_set_date(final Date date) {
        _persistence_checkFetchedForSet("date");
        _persistence_propertyChange("date", this.date, date);
        this.date = date;
    }

    public String _persistence_get_qrContent() {
        _persistence_checkFetched("qrContent");
        return qrContent;
    }

    public void _persistence_set_qrContent(final String qrContent) {
        _persistence_checkFetchedForSet("qrContent");
        _persistence_propertyChange("qrContent", this.qrContent, qrContent);
        this.qrContent = qrContent;
    }

    public Boolean _persistence_get_approved() {
        _persistence_checkFetched("approved");
        return approved;
    }

    /**
     * Accepts null, which isProcessed reads as pending again. setApproved never passes null.
     */
    public void _persistence_set_approved(final Boolean approved) {
        _persistence_checkFetchedForSet("approved");
        _persistence_propertyChange("approved", this.approved, approved);
        this.approved = approved;
    }

    /**
     * The holder is created lazily around the current creatorUser value and flagged as new, so
     * _persistence_get_creatorUser_vh syncs it on its first call.
     */
    protected void _persistence_initialize_creatorUser_vh() {
        if (_persistence_creatorUser_vh == null) {
            _persistence_creatorUser_vh = new ValueHolder(creatorUser);
            _persistence_creatorUser_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Only a holder that is coordinated with the property, or newly created, is reconciled. If the
     * getter's value differs from the holder's, it is written back through the setter, so the
     * change is reported.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_creatorUser_vh() {
        _persistence_initialize_creatorUser_vh();
        if (_persistence_creatorUser_vh.isCoordinatedWithProperty()
                || _persistence_creatorUser_vh.isNewlyWeavedValueHolder()) {
            BasicUser user = _persistence_get_creatorUser();
            if (user != _persistence_creatorUser_vh.getValue()) {
                _persistence_set_creatorUser(user);
            }
        }
        return _persistence_creatorUser_vh;
    }

    /**
     * An instantiated holder has its value applied through the setter when it differs. An
     * uninstantiated one leaves the field null until a getter reads the holder.
     */
    public void _persistence_set_creatorUser_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_creatorUser_vh = wavhi;
        if (wavhi.isInstantiated()) {
            BasicUser user = _persistence_get_creatorUser();
            Object value = wavhi.getValue();
            if (user != value) {
                _persistence_set_creatorUser((BasicUser) value);
            }
        } else {
            creatorUser = null;
        }
    }

    /**
     * Every call overwrites the field with the holder's value. Reading the holder can trigger the
     * lazy load of the creator.
     */
    public BasicUser _persistence_get_creatorUser() {
        _persistence_checkFetched("creatorUser");
        _persistence_initialize_creatorUser_vh();
        creatorUser = (BasicUser) _persistence_creatorUser_vh.getValue();
        return creatorUser;
    }

    /**
     * The holder's value is copied into the field before the change is reported, so the old value
     * is the holder's. The field and the holder then both take the new user, so later getter calls
     * return it.
     */
    public void _persistence_set_creatorUser(final BasicUser creatorUser) {
        _persistence_checkFetchedForSet("creatorUser");
        _persistence_initialize_creatorUser_vh();
        this.creatorUser = (BasicUser) _persistence_creatorUser_vh.getValue();
        _persistence_propertyChange("creatorUser", this.creatorUser, creatorUser);
        this.creatorUser = creatorUser;
        _persistence_creatorUser_vh.setValue(creatorUser);
    }

    protected void _persistence_initialize_trustedDevice_vh() {
        if (_persistence_trustedDevice_vh == null) {
            _persistence_trustedDevice_vh = new ValueHolder(trustedDevice);
            _persistence_trustedDevice_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_trustedDevice_vh() {
        _persistence_initialize_trustedDevice_vh();
        if (_persistence_trustedDevice_vh.isCoordinatedWithProperty()
                || _persistence_trustedDevice_vh.isNewlyWeavedValueHolder()) {
            TrustedDevice device = _persistence_get_trustedDevice();
            if (device != _persistence_trustedDevice_vh.getValue()) {
                _persistence_set_trustedDevice(device);
            }
        }
        return _persistence_trustedDevice_vh;
    }

    public void _persistence_set_trustedDevice_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_trustedDevice_vh = wavhi;
        if (wavhi.isInstantiated()) {
            TrustedDevice device = _persistence_get_trustedDevice();
            Object value = wavhi.getValue();
            if (device != value) {
                _persistence_set_trustedDevice((TrustedDevice) value);
            }
        } else {
            trustedDevice = null;
        }
    }

    public TrustedDevice _persistence_get_trustedDevice() {
        _persistence_checkFetched("trustedDevice");
        _persistence_initialize_trustedDevice_vh();
        trustedDevice = (TrustedDevice) _persistence_trustedDevice_vh.getValue();
        return trustedDevice;
    }

    /**
     * Follows the same order as the creator setter. When setApproved passes a null device, the
     * holder ends up holding null, and later reads return null.
     */
    public void _persistence_set_trustedDevice(final TrustedDevice trustedDevice) {
        _persistence_checkFetchedForSet("trustedDevice");
        _persistence_initialize_trustedDevice_vh();
        this.trustedDevice = (TrustedDevice) _persistence_trustedDevice_vh.getValue();
        _persistence_propertyChange("trustedDevice", this.trustedDevice, trustedDevice);
        this.trustedDevice = trustedDevice;
        _persistence_trustedDevice_vh.setValue(trustedDevice);
    }

    public DeviceConfirmationType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    public void _persistence_set_type(final DeviceConfirmationType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Uses the same reconciliation as the creator holder: a new or coordinated holder is realigned
     * with the getter's value before it is returned.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            BasicUser user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    /**
     * Replacing this holder also changes what getNetwork returns, because it reads the user
     * through the holder.
     */
    public void _persistence_set_user_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_user_vh = wavhi;
        if (wavhi.isInstantiated()) {
            BasicUser user = _persistence_get_user();
            Object value = wavhi.getValue();
            if (user != value) {
                _persistence_set_user((BasicUser) value);
            }
        } else {
            this.user = null;
        }
    }

    /**
     * getNetwork, getUserToNotify and getUser all come through here, so any of them may load the
     * target user.
     */
    public BasicUser _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        user = (BasicUser) _persistence_user_vh.getValue();
        return user;
    }

    /**
     * The holder's current value is reported as the old one. The field and the holder are then
     * both set, so getNetwork reflects the new user right away.
     */
    public void _persistence_set_user(final BasicUser user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        this.user = (BasicUser) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }
}
