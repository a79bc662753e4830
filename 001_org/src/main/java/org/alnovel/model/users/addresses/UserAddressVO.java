package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.AddressContactInfoVO;

/**
 * Value object of a user address.
 */
public class UserAddressVO extends GeoLocatedAddressVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserAddressVO> HIDDEN = new Property<>(UserAddressVO.class, "hidden", Boolean.class);
    public static final Property<Double, UserAddressVO> CURRENT_DISTANCE = new Property<>(UserAddressVO.class, "currentDistance", Double.class);
    public static final Property<Boolean, UserAddressVO> DEFAULT_ADDRESS = new Property<>(UserAddressVO.class, "defaultAddress", Boolean.class);
    public static final Property<AddressContactInfoVO, UserAddressVO> CONTACT_INFO = new Property<>(UserAddressVO.class, "contactInfo", AddressContactInfoVO.class);
    public static final Property<String, UserAddressVO> NAME = new Property<>(UserAddressVO.class, "name", String.class);
    public static final Property<Boolean, UserAddressVO> LOCATED = new Property<>(UserAddressVO.class, "located", Boolean.class);
    public static final Property<String, UserAddressVO> ADDRESS_LINE1 = new Property<>(UserAddressVO.class, "addressLine1", String.class);
    public static final Property<String, UserAddressVO> ADDRESS_LINE2 = new Property<>(UserAddressVO.class, "addressLine2", String.class);
    public static final Property<String, UserAddressVO> CITY = new Property<>(UserAddressVO.class, "city", String.class);
    public static final Property<String, UserAddressVO> COUNTRY = new Property<>(UserAddressVO.class, "country", String.class);
    public static final Property<String, UserAddressVO> NEIGHBORHOOD = new Property<>(UserAddressVO.class, "neighborhood", String.class);
    public static final Property<String, UserAddressVO> PO_BOX = new Property<>(UserAddressVO.class, "poBox", String.class);
    public static final Property<String, UserAddressVO> REGION = new Property<>(UserAddressVO.class, "region", String.class);
    public static final Property<String, UserAddressVO> ZIP = new Property<>(UserAddressVO.class, "zip", String.class);
    public static final Property<String, UserAddressVO> STREET = new Property<>(UserAddressVO.class, "street", String.class);
    public static final Property<String, UserAddressVO> BUILDING_NUMBER = new Property<>(UserAddressVO.class, "buildingNumber", String.class);
    public static final Property<String, UserAddressVO> COMPLEMENT = new Property<>(UserAddressVO.class, "complement", String.class);

    private boolean hidden;
    private double currentDistance;
    private boolean defaultAddress;
    private AddressContactInfoVO contactInfo;
    private String name;
    private boolean located;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String country;
    private String neighborhood;
    private String poBox;
    private String region;
    private String zip;
    private String street;
    private String buildingNumber;
    private String complement;

    public UserAddressVO() {
    }

    public UserAddressVO(final Long id) {
        setId(id);
    }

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

    public AddressContactInfoVO getContactInfo() {
        return contactInfo;
    }

    public String getCountry() {
        return country;
    }

    public double getCurrentDistance() {
        return currentDistance;
    }

    public String getName() {
        return name;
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

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocated() {
        return located;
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

    public void setContactInfo(final AddressContactInfoVO contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCurrentDistance(final double currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setDefaultAddress(final boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocated(final boolean located) {
        this.located = located;
    }

    public void setName(final String name) {
        this.name = name;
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
