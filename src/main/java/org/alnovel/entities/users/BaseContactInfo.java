/*
 * Maps a row of contact_infos, the base of a user's extra contact entries, with a subclass column
 * telling the kinds apart. Each entry belongs to one user, which also supplies its network, and
 * may point to an address. It carries an e-mail, a land-line phone with extension and a mobile
 * phone as text, plus a set of custom field values. The two class getters tell generic
 * custom-field code which field and value entity types apply to this owner.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.system.Network;

/**
 * Base of the additional contact information of users
 */
@Entity
@Table(name = "contact_infos")
@DiscriminatorColumn(name = "subclass")
public abstract class BaseContactInfo extends NamedEntity implements EntityWithCustomValues<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, ContactInfoFieldValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Optional link; an entry without an address has a null address_id.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "address_id")
    private UserAddress address;

    /**
     * Owned by ContactInfoFieldValue.owner, so each value needs its owner set for the link to be
     * saved; cascade ALL carries persist, merge and remove of this entry on to its values.
     */
    @OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
    private Set<ContactInfoFieldValue> customValues = new HashSet<>();

    @Basic
    @Column(name = "email")
    private String email;

    @Basic
    @Column(name = "land_line_extension")
    private String landLineExtension;

    @Basic
    @Column(name = "land_line_phone")
    private String landLinePhone;

    @Basic
    @Column(name = "mobile_phone")
    private String mobilePhone;

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    public UserAddress getAddress() {
        return address;
    }

    @Override
    public Class<ContactInfoField> getCustomFieldClass() {
        return ContactInfoField.class;
    }

    @Override
    public Class<ContactInfoFieldValue> getCustomFieldValueClass() {
        return ContactInfoFieldValue.class;
    }

    public Set<ContactInfoFieldValue> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public String getLandLineExtension() {
        return landLineExtension;
    }

    public String getLandLinePhone() {
        return landLinePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        // Requires the user to be set; the lazy user may be loaded to answer.
        return user.getNetwork();
    }

    public User getUser() {
        return user;
    }

    public void setAddress(final UserAddress address) {
        this.address = address;
    }

    /**
     * Replaces the collection instance; with no orphan removal declared, values left out of the
     * new set are not deleted by this mapping.
     */
    public void setCustomValues(final Set<ContactInfoFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setLandLineExtension(final String landLineExtension) {
        this.landLineExtension = landLineExtension;
    }

    public void setLandLinePhone(final String landLinePhone) {
        this.landLinePhone = landLinePhone;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
