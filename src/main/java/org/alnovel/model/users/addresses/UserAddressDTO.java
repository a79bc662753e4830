/*
 * Extends the geolocated address DTO with what ties an address to a user: the owning UserVO, the
 * contact info, and three flags for hidden, located and default. The flags are primitive booleans,
 * so each reads false until its setter is called, while the user and contact info stay null until
 * set.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a user address.
 */
public class UserAddressDTO extends GeoLocatedAddressDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The three flag constants are typed Boolean, although the fields that back them are primitive
     * booleans.
     */
    public static final Property<Boolean, UserAddressDTO> HIDDEN = new Property<>(UserAddressDTO.class, "hidden", Boolean.class);
    public static final Property<Boolean, UserAddressDTO> LOCATED = new Property<>(UserAddressDTO.class, "located", Boolean.class);
    public static final Property<UserVO, UserAddressDTO> USER = new Property<>(UserAddressDTO.class, "user", UserVO.class);
    public static final Property<Boolean, UserAddressDTO> DEFAULT_ADDRESS = new Property<>(UserAddressDTO.class, "defaultAddress", Boolean.class);
    public static final Property<AddressContactInfoDTO, UserAddressDTO> CONTACT_INFO = new Property<>(UserAddressDTO.class, "contactInfo", AddressContactInfoDTO.class);

    private boolean hidden;
    /**
     * Stored apart from the inherited location; nothing in this class derives it from whether a
     * location is set.
     */
    private boolean located;
    private UserVO user;
    /**
     * Each object holds its own flag, and this class does not compare it with the user's other
     * addresses.
     */
    private boolean defaultAddress;
    /**
     * Null until set; the contact info is kept as its own object beside the address fields.
     */
    private AddressContactInfoDTO contactInfo;

    public AddressContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public UserVO getUser() {
        return user;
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

    public void setContactInfo(final AddressContactInfoDTO contactInfo) {
        this.contactInfo = contactInfo;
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

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
