/*
 * Stores an image given as the value of a custom field, extending the general image entity with
 * links to the value that owns it. The owner may be of eight kinds, each in its own lazily loaded
 * column, and getCustomFieldValue and setCustomFieldValue let callers treat them as a single slot.
 * The CUSTOM_FIELD_VALUE_IMAGE discriminator marks these rows among other images, and getNature
 * reports ImageNature.CUSTOM_FIELD_VALUE. Apart from its image base and nature, its mappings and
 * accessors match CustomFieldValueFile one for one, with the same column name for each link.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.VoucherCustomFieldValue;
import org.alnovel.entities.banking.VoucherPackCustomFieldValue;
import org.alnovel.entities.marketplace.AdCustomFieldValue;
import org.alnovel.entities.users.ContactCustomFieldValue;
import org.alnovel.entities.users.ContactInfoFieldValue;
import org.alnovel.entities.users.RecordCustomFieldValue;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.model.system.images.ImageNature;

/**
 * An image stored as value of a custom field
 */
@Entity
@DiscriminatorValue("CUSTOM_FIELD_VALUE_IMAGE")
public class CustomFieldValueImage extends Image implements ICustomFieldValueStoredFile {

    private static final long serialVersionUID = 1L;

    /**
     * getCustomFieldValue checks this link first, so when several links are filled this one is
     * returned ahead of the rest.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_value_id")
    private AdCustomFieldValue adValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "contact_info_value_id")
    private ContactInfoFieldValue contactInfoValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "contact_value_id")
    private ContactCustomFieldValue contactValue;

    /**
     * Stored in its own network_id column instead of being taken from the owner, and set only
     * through the overridden network setter.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * The column is order_index because ORDER is an SQL reserved word; the value is a nullable
     * Integer, so an image may have no position.
     */
    @Basic
    @Column(name = "order_index")
    private Integer order;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_value_id")
    private RecordCustomFieldValue recordValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transaction_value_id")
    private TransactionCustomFieldValue transactionValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_value_id")
    private UserCustomFieldValue userValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_pack_value_id")
    private VoucherPackCustomFieldValue voucherPackValue;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_value_id")
    private VoucherCustomFieldValue voucherValue;

    public AdCustomFieldValue getAdValue() {
        return adValue;
    }

    public ContactInfoFieldValue getContactInfoValue() {
        return contactInfoValue;
    }

    public ContactCustomFieldValue getContactValue() {
        return contactValue;
    }

    /**
     * Returns the custom field value this belongs to, whichever its kind
     */
    public CustomFieldValue<?, ?, ?, ?> getCustomFieldValue() {
        // Walks the links from ad to voucher and returns the first one set; if contactValue and
        // recordValue are both filled, contactValue is returned and recordValue is never reached.
        // If no link is set, it falls through to null.
        if (adValue != null) {
            return adValue;
        }
        if (contactInfoValue != null) {
            return contactInfoValue;
        }
        if (contactValue != null) {
            return contactValue;
        }
        if (recordValue != null) {
            return recordValue;
        }
        if (transactionValue != null) {
            return transactionValue;
        }
        if (userValue != null) {
            return userValue;
        }
        if (voucherPackValue != null) {
            return voucherPackValue;
        }
        if (voucherValue != null) {
            return voucherValue;
        }
        return null;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Integer getOrder() {
        return order;
    }

    public RecordCustomFieldValue getRecordValue() {
        return recordValue;
    }

    public TransactionCustomFieldValue getTransactionValue() {
        return transactionValue;
    }

    public UserCustomFieldValue getUserValue() {
        return userValue;
    }

    public VoucherPackCustomFieldValue getVoucherPackValue() {
        return voucherPackValue;
    }

    public VoucherCustomFieldValue getVoucherValue() {
        return voucherValue;
    }

    /**
     * Writes only its own link and clears none of the others, unlike setCustomFieldValue.
     */
    public void setAdValue(final AdCustomFieldValue adValue) {
        this.adValue = adValue;
    }

    public void setContactInfoValue(final ContactInfoFieldValue contactInfoValue) {
        this.contactInfoValue = contactInfoValue;
    }

    public void setContactValue(final ContactCustomFieldValue contactValue) {
        this.contactValue = contactValue;
    }

    /**
     * Sets the custom field value this belongs to, in the property for its kind
     */
    public void setCustomFieldValue(final CustomFieldValue<?, ?, ?, ?> value) {
        // Each line writes its link, either the value cast to that kind or null, so exactly the
        // matching link survives; a UserCustomFieldValue fills userValue and empties the other
        // seven. A null argument, or one of an unlisted kind, leaves all eight null.
        this.adValue = value instanceof AdCustomFieldValue ? (AdCustomFieldValue) value : null;
        this.contactInfoValue = value instanceof ContactInfoFieldValue ? (ContactInfoFieldValue) value : null;
        this.contactValue = value instanceof ContactCustomFieldValue ? (ContactCustomFieldValue) value : null;
        this.recordValue = value instanceof RecordCustomFieldValue ? (RecordCustomFieldValue) value : null;
        this.transactionValue = value instanceof TransactionCustomFieldValue ? (TransactionCustomFieldValue) value : null;
        this.userValue = value instanceof UserCustomFieldValue ? (UserCustomFieldValue) value : null;
        this.voucherPackValue = value instanceof VoucherPackCustomFieldValue ? (VoucherPackCustomFieldValue) value : null;
        this.voucherValue = value instanceof VoucherCustomFieldValue ? (VoucherCustomFieldValue) value : null;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setRecordValue(final RecordCustomFieldValue recordValue) {
        this.recordValue = recordValue;
    }

    public void setTransactionValue(final TransactionCustomFieldValue transactionValue) {
        this.transactionValue = transactionValue;
    }

    public void setUserValue(final UserCustomFieldValue userValue) {
        this.userValue = userValue;
    }

    public void setVoucherPackValue(final VoucherPackCustomFieldValue voucherPackValue) {
        this.voucherPackValue = voucherPackValue;
    }

    public void setVoucherValue(final VoucherCustomFieldValue voucherValue) {
        this.voucherValue = voucherValue;
    }

    /**
     * Same value for every instance, since no column or field holds it.
     */
    @Override
    public ImageNature getNature() {
        return ImageNature.CUSTOM_FIELD_VALUE;
    }

}
