/*
 * Mirrors AddressDTO as a value object: the same eleven String fields with the same property
 * names, but built on EntityVO and with a constructor that can set the id. It also implements the
 * empty IAddress interface shared with AddressDTO. GeoLocatedAddressVO extends it to add a name, a
 * location and a distance.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object of a address.
 */
public class AddressVO extends EntityVO implements IAddress {

    private static final long serialVersionUID = 1L;

    /**
     * These name strings equal the field names below and the internal names in AddressFields. A
     * field renamed here without the matching AddressFields entry leaves findByInternalName
     * returning null for the new name.
     */
    public static final Property<String, AddressVO> BUILDING_NUMBER = new Property<>(AddressVO.class, "buildingNumber", String.class);
    public static final Property<String, AddressVO> STREET = new Property<>(AddressVO.class, "street", String.class);
    public static final Property<String, AddressVO> COMPLEMENT = new Property<>(AddressVO.class, "complement", String.class);
    public static final Property<String, AddressVO> REGION = new Property<>(AddressVO.class, "region", String.class);
    public static final Property<String, AddressVO> COUNTRY = new Property<>(AddressVO.class, "country", String.class);
    public static final Property<String, AddressVO> CITY = new Property<>(AddressVO.class, "city", String.class);
    public static final Property<String, AddressVO> ZIP = new Property<>(AddressVO.class, "zip", String.class);
    public static final Property<String, AddressVO> PO_BOX = new Property<>(AddressVO.class, "poBox", String.class);
    public static final Property<String, AddressVO> NEIGHBORHOOD = new Property<>(AddressVO.class, "neighborhood", String.class);
    public static final Property<String, AddressVO> ADDRESS_LINE_2 = new Property<>(AddressVO.class, "addressLine2", String.class);
    public static final Property<String, AddressVO> ADDRESS_LINE_1 = new Property<>(AddressVO.class, "addressLine1", String.class);

    /**
     * All eleven fields start null. No setter trims, checks or rejects a value, so null and empty
     * strings both pass through unchanged.
     */
    private String buildingNumber;
    private String street;
    private String complement;
    private String region;
    private String country;
    private String city;
    private String zip;
    private String poBox;
    private String neighborhood;
    private String addressLine2;
    private String addressLine1;

    /**
     * The no-argument constructor leaves the id and every address field unset.
     */
    public AddressVO() {
    }

    /**
     * Sets only the inherited id, so the object stands for an address by its id while all eleven
     * fields stay null.
     */
    public AddressVO(final Long id) {
        setId(id);
    }

    /**
     * In AddressFields, the two address lines, the street, the building number and the complement
     * all map to the single ADDRESS query field, so they are searched together.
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
