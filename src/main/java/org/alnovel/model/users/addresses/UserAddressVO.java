/*
 * Carries one user address on top of the geolocated address fields of GeoLocatedAddressVO, adding
 * three flags and a contact info. Each own field has a public Property constant built from this
 * class, the field name and the value type. The id constructor sets only the inherited id, so the
 * flags read false and contactInfo is null.
 */
package org.alnovel.model.users.addresses;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.AddressContactInfoVO;

/**
 * Value object of a user address.
 */
public class UserAddressVO extends GeoLocatedAddressVO {

    private static final long serialVersionUID = 1L;

    /**
     * The string argument repeats the field name declared below, and the four constants match the
     * four fields one to one.
     */
    public static final Property<Boolean, UserAddressVO> HIDDEN = new Property<>(UserAddressVO.class, "hidden", Boolean.class);
    public static final Property<Boolean, UserAddressVO> DEFAULT_ADDRESS = new Property<>(UserAddressVO.class, "defaultAddress", Boolean.class);
    public static final Property<AddressContactInfoVO, UserAddressVO> CONTACT_INFO = new Property<>(UserAddressVO.class, "contactInfo", AddressContactInfoVO.class);
    public static final Property<Boolean, UserAddressVO> LOCATED = new Property<>(UserAddressVO.class, "located", Boolean.class);

    /**
     * These flags are primitives, so they cannot hold null and read false until a setter runs.
     */
    private boolean hidden;
    private boolean defaultAddress;
    private AddressContactInfoVO contactInfo;
    private boolean located;

    public UserAddressVO() {
    }

    public UserAddressVO(final Long id) {
        setId(id);
    }

    public AddressContactInfoVO getContactInfo() {
        return contactInfo;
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

    public void setContactInfo(final AddressContactInfoVO contactInfo) {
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
}
