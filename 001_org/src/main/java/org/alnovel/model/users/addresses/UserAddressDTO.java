package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.LatLongDTO;

/**
 * Data transfer object of a user address.
 */
public class UserAddressDTO extends GeoLocatedAddressDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, UserAddressDTO> ADDRESS_LINE_1 = new Property<>(UserAddressDTO.class, "addressLine1", String.class);
    public static final Property<String, UserAddressDTO> ADDRESS_LINE_2 = new Property<>(UserAddressDTO.class, "addressLine2", String.class);
    public static final Property<String, UserAddressDTO> NEIGHBORHOOD = new Property<>(UserAddressDTO.class, "neighborhood", String.class);
    public static final Property<String, UserAddressDTO> PO_BOX = new Property<>(UserAddressDTO.class, "poBox", String.class);
    public static final Property<String, UserAddressDTO> ZIP = new Property<>(UserAddressDTO.class, "zip", String.class);
    public static final Property<String, UserAddressDTO> CITY = new Property<>(UserAddressDTO.class, "city", String.class);
    public static final Property<String, UserAddressDTO> COUNTRY = new Property<>(UserAddressDTO.class, "country", String.class);
    public static final Property<String, UserAddressDTO> REGION = new Property<>(UserAddressDTO.class, "region", String.class);
    public static final Property<String, UserAddressDTO> COMPLEMENT = new Property<>(UserAddressDTO.class, "complement", String.class);
    public static final Property<String, UserAddressDTO> STREET = new Property<>(UserAddressDTO.class, "street", String.class);
    public static final Property<String, UserAddressDTO> BUILDING_NUMBER = new Property<>(UserAddressDTO.class, "buildingNumber", String.class);
    public static final Property<Boolean, UserAddressDTO> HIDDEN = new Property<>(UserAddressDTO.class, "hidden", Boolean.class);
    public static final Property<Boolean, UserAddressDTO> LOCATED = new Property<>(UserAddressDTO.class, "located", Boolean.class);
    public static final Property<LatLongDTO, UserAddressDTO> LOCATION = new Property<>(UserAddressDTO.class, "location", LatLongDTO.class);
    public static final Property<UserVO, UserAddressDTO> USER = new Property<>(UserAddressDTO.class, "user", UserVO.class);
    public static final Property<Boolean, UserAddressDTO> DEFAULT_ADDRESS = new Property<>(UserAddressDTO.class, "defaultAddress", Boolean.class);
    public static final Property<AddressContactInfoDTO, UserAddressDTO> CONTACT_INFO = new Property<>(UserAddressDTO.class, "contactInfo", AddressContactInfoDTO.class);

    private String addressLine1;
    private String addressLine2;
    private String neighborhood;
    private String poBox;
    private String zip;
    private String city;
    private String country;
    private String region;
    private String complement;
    private String street;
    private String buildingNumber;
    private boolean hidden;
    private boolean located;
    private LatLongDTO location;
    private UserVO user;
    private boolean defaultAddress;
    private AddressContactInfoDTO contactInfo;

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

    public AddressContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public String getCountry() {
        return country;
    }

    public LatLongDTO getLocation() {
        return location;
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

    public UserVO getUser() {
        return user;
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

    public void setContactInfo(final AddressContactInfoDTO contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setCountry(final String country) {
        this.country = country;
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

    public void setLocation(final LatLongDTO location) {
        this.location = location;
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

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }
}
