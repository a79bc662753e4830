/*
 * Stores one user's entry for another user as a persistent entity, pairing an owning user with the
 * user they list as a contact. The unique index on owner_id and contact_id lets a given owner list
 * a given user at most once. Each contact carries its own set of custom field values, and it
 * reports the concrete field and value classes so generic custom-value code can work on it. It has
 * no network column of its own and takes its network from the owner.
 */
package org.alnovel.entities.users;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;

/**
 * A contact of a user
 */
@Entity
@Table(name = "contacts", indexes = @Index(name = "ix_contacts_owner_contact", unique = true, columnList = "owner_id,contact_id"))
public class Contact extends BaseEntity implements EntityWithCustomValues<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, ContactCustomFieldValue> {

    /**
     * Serial version
     */
    static final long serialVersionUID = -1368554281208121966L;

    /**
     * Required. With contact, it forms the owner_id and contact_id pair that the unique index
     * keeps distinct.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User               owner;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "contact_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User               contact;

    /**
     * Each value points back to this contact through its owner property. CascadeType.ALL persists
     * and removes the values together with the contact. The set starts empty, so a new contact
     * returns an empty collection rather than null.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "owner")
    private Set<ContactCustomFieldValue> customValues = new HashSet<ContactCustomFieldValue>();

    /**
     * @return the user which is the contact
     */
    public User getContact() {
        return contact;
    }

    @Override
    public Class<ContactCustomField> getCustomFieldClass() {
        return ContactCustomField.class;
    }

    @Override
    public Class<ContactCustomFieldValue> getCustomFieldValueClass() {
        return ContactCustomFieldValue.class;
    }

    @Override
    public Collection<ContactCustomFieldValue> getCustomValues() {
        return customValues;
    }

    @Override
    public Network getNetwork() {
        // Derived from the owner, so owner must be set before this is called. The owner is loaded
        // lazily, so this call may trigger that load.
        return owner.getNetwork();
    }

    /**
     * @return the user that owns the contact
     */
    public User getOwner() {
        return owner;
    }

    public void setContact(final User contact) {
        this.contact = contact;
    }

    public void setCustomValues(final Set<ContactCustomFieldValue> customValues) {
        // Swaps the whole set reference. The owner back-reference on each value is not set here.
        this.customValues = customValues;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }
}
