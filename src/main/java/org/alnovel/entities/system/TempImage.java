/*
 * JPA entity for an image uploaded ahead of its use, stored as an Image variant under the
 * discriminator TEMP_IMAGE. It records the uploading user or a guest key, an explicit network, and
 * an enum target. It also holds a separate BasicUser reference and an owning custom field, which
 * may be one of seven kinds, each in its own foreign-key column. setCustomField and getCustomField
 * treat those seven columns as one polymorphic property: the setter fills the column for the
 * value's type and clears the rest, and the getter returns the first non-null column in a fixed
 * order.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;

/**
 * A temporary image, uploaded before being used
 */
@Entity
@DiscriminatorValue("TEMP_IMAGE")
public class TempImage extends Image implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_custom_field_id")
    private AdCustomField adCustomField;

    /**
     * Mapped to by_id, unlike TempFile, which maps its byUser to user_id; here user_id belongs to
     * the user field below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private User byUser;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "contact_custom_field_id")
    private ContactCustomField contactCustomField;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "contact_info_field_id")
    private ContactInfoField contactInfoField;

    @Basic
    @Column(name = "guest_key")
    private String guestKey;

    /**
     * Held in its own column and exposed through DefinesNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_custom_field_id")
    private RecordCustomField recordCustomField;

    /**
     * Stored as the enum constant's name, so renaming a TempImageTarget constant breaks rows that
     * already exist.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "target")
    private TempImageTarget target;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_custom_field_id")
    private TransactionCustomField transactionCustomField;

    /**
     * A second user reference, distinct from byUser, typed as BasicUser and stored in user_id.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_custom_field_id")
    private UserCustomField userCustomField;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_custom_field_id")
    private VoucherCustomField voucherCustomField;

    public AdCustomField getAdCustomField() {
        return adCustomField;
    }

    public User getByUser() {
        return byUser;
    }

    public ContactCustomField getContactCustomField() {
        return contactCustomField;
    }

    public ContactInfoField getContactInfoField() {
        return contactInfoField;
    }

    /**
     * Returns the custom field this belongs to, whichever its kind
     */
    public CustomField<?, ?, ?> getCustomField() {
        // Checks the columns in a fixed order, so if the individual setters left several set, the
        // earliest wins; with contactInfoField and voucherCustomField both set, contactInfoField
        // is returned.
        if (adCustomField != null) {
            return adCustomField;
        }
        if (contactCustomField != null) {
            return contactCustomField;
        }
        if (contactInfoField != null) {
            return contactInfoField;
        }
        if (recordCustomField != null) {
            return recordCustomField;
        }
        if (transactionCustomField != null) {
            return transactionCustomField;
        }
        if (userCustomField != null) {
            return userCustomField;
        }
        // Voucher fields come last, so they are returned only when the six other columns are all
        // null.
        if (voucherCustomField != null) {
            return voucherCustomField;
        }
        // Reached when none of the seven columns is set.
        return null;
    }

    public String getGuestKey() {
        return guestKey;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public RecordCustomField getRecordCustomField() {
        return recordCustomField;
    }

    public TempImageTarget getTarget() {
        return target;
    }

    public TransactionCustomField getTransactionCustomField() {
        return transactionCustomField;
    }

    public BasicUser getUser() {
        return user;
    }

    public UserCustomField getUserCustomField() {
        return userCustomField;
    }

    public VoucherCustomField getVoucherCustomField() {
        return voucherCustomField;
    }

    /**
     * The per-kind setters do not clear the other columns; only setCustomField keeps the columns
     * mutually exclusive.
     */
    public void setAdCustomField(final AdCustomField adCustomField) {
        this.adCustomField = adCustomField;
    }

    public void setByUser(final User byUser) {
        this.byUser = byUser;
    }

    public void setContactCustomField(final ContactCustomField contactCustomField) {
        this.contactCustomField = contactCustomField;
    }

    public void setContactInfoField(final ContactInfoField contactInfoField) {
        this.contactInfoField = contactInfoField;
    }

    /**
     * Sets the custom field this belongs to, in the property for its kind
     */
    public void setCustomField(final CustomField<?, ?, ?> value) {
        // All seven assignments run, so every non-matching column becomes null; a
        // VoucherCustomField value sets voucherCustomField and clears the other six, and null
        // clears all seven.
        this.adCustomField = value instanceof AdCustomField ? (AdCustomField) value : null;
        this.contactCustomField = value instanceof ContactCustomField ? (ContactCustomField) value : null;
        this.contactInfoField = value instanceof ContactInfoField ? (ContactInfoField) value : null;
        this.recordCustomField = value instanceof RecordCustomField ? (RecordCustomField) value : null;
        this.transactionCustomField = value instanceof TransactionCustomField ? (TransactionCustomField) value : null;
        this.userCustomField = value instanceof UserCustomField ? (UserCustomField) value : null;
        this.voucherCustomField = value instanceof VoucherCustomField ? (VoucherCustomField) value : null;
    }

    public void setGuestKey(final String guestKey) {
        this.guestKey = guestKey;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setRecordCustomField(final RecordCustomField recordCustomField) {
        this.recordCustomField = recordCustomField;
    }

    public void setTarget(final TempImageTarget target) {
        this.target = target;
    }

    public void setTransactionCustomField(final TransactionCustomField transactionCustomField) {
        this.transactionCustomField = transactionCustomField;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    public void setUserCustomField(final UserCustomField userCustomField) {
        this.userCustomField = userCustomField;
    }

    public void setVoucherCustomField(final VoucherCustomField voucherCustomField) {
        this.voucherCustomField = voucherCustomField;
    }

    /**
     * Constant matching this subclass, independent of any stored column.
     */
    @Override
    public ImageNature getNature() {
        return ImageNature.TEMP;
    }

}
