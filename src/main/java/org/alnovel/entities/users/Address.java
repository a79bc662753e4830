/*
 * Maps the shared columns of every postal address in the addresses table, whose concrete kinds are
 * told apart by a subclass column. Each subclass reports through getNature which kind of owner it
 * belongs to. The class holds only free-text fields with plain getters and setters, and does no
 * validation, trimming or formatting of them.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.model.users.addresses.AddressNature;
import org.alnovel.model.users.addresses.IAddress;

/**
 * Base of the postal addresses, of users, advertisements and orders
 */
@Entity
@Table(name = "addresses")
@DiscriminatorColumn(name = "subclass")
public abstract class Address extends BaseEntity implements IAddress {

    private static final long serialVersionUID = 1L;

    /**
     * The two free-form lines and the structured columns below (street, building number,
     * complement, neighborhood, PO box) are stored side by side; nothing here derives one from the
     * other or keeps them in step.
     */
    @Basic
    @Column(name = "address_line_1")
    private String addressLine1;

    @Basic
    @Column(name = "address_line_2")
    private String addressLine2;

    @Basic
    @Column(name = "building_number")
    private String buildingNumber;

    @Basic
    @Column(name = "city")
    private String city;

    @Basic
    @Column(name = "complement")
    private String complement;

    /**
     * Country is plain text like the other fields; this mapping enforces no code list or format.
     */
    @Basic
    @Column(name = "country")
    private String country;

    @Basic
    @Column(name = "neighborhood")
    private String neighborhood;

    @Basic
    @Column(name = "po_box")
    private String poBox;

    @Basic
    @Column(name = "region")
    private String region;

    @Basic
    @Column(name = "street")
    private String street;

    /**
     * Kept as text, so a postal code such as 01234 keeps its leading zero and codes with letters
     * fit as well.
     */
    @Basic
    @Column(name = "zip")
    private String zip;

    /**
     * Every getter returns the stored value as it is, null when the column holds NULL.
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getCity() {
        return city;
    }

    public String getComplement() {
        return complement;
    }

    public String getCountry() {
        return country;
    }

    /**
     * @return Which kind of entity this address belongs to
     */
    public abstract AddressNature getNature();

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Setters store the argument unchanged, so an empty string and null stay distinct values.
     */
    public void setAddressLine1(final String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(final String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setBuildingNumber(final String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setComplement(final String complement) {
        this.complement = complement;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setNeighborhood(final String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPoBox(final String poBox) {
        this.poBox = poBox;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

}
