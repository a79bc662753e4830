/*
 * Holds a user's addresses as UserAddressVO objects, together with that UserVO and the settings
 * that govern them. Those settings are the address limit and six flags: creating, contact info,
 * managing, privacy, privacy management and whether an address is required. Unlike
 * AddressListData, which lists UserAddressDTO objects, this class lists value objects and carries
 * the owning user. The limit and every flag are primitives, so they read 0 or false when never
 * set, and the list and user stay null until set.
 */
package org.alnovel.model.users.addresses;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing user address.
 */
public class UserAddressListData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Nine constants, one per field, each with the same name string as its field; seven of them
     * declare Boolean or Integer over primitive fields.
     */
    public static final ListProperty<UserAddressVO, UserAddressListData> ADDRESSES = new ListProperty<>(UserAddressListData.class, "addresses", UserAddressVO.class);
    public static final Property<UserVO, UserAddressListData> USER = new Property<>(UserAddressListData.class, "user", UserVO.class);
    public static final Property<Boolean, UserAddressListData> CAN_CREATE_ADDRESS = new Property<>(UserAddressListData.class, "canCreateAddress", Boolean.class);
    public static final Property<Boolean, UserAddressListData> CONTACT_INFO_ENABLED = new Property<>(UserAddressListData.class, "contactInfoEnabled", Boolean.class);
    public static final Property<Integer, UserAddressListData> MAX_ADDRESSES = new Property<>(UserAddressListData.class, "maxAddresses", Integer.class);
    public static final Property<Boolean, UserAddressListData> MANAGES_ADDRESSES = new Property<>(UserAddressListData.class, "managesAddresses", Boolean.class);
    public static final Property<Boolean, UserAddressListData> ENABLE_PRIVACY = new Property<>(UserAddressListData.class, "enablePrivacy", Boolean.class);
    public static final Property<Boolean, UserAddressListData> CAN_MANAGE_PRIVACY = new Property<>(UserAddressListData.class, "canManagePrivacy", Boolean.class);
    public static final Property<Boolean, UserAddressListData> ADDRESS_REQUIRED = new Property<>(UserAddressListData.class, "addressRequired", Boolean.class);

    /**
     * Null until set. The setter stores the given list as is, so the list's size is not checked
     * against maxAddresses.
     */
    private List<UserAddressVO> addresses;
    private UserVO user;
    private boolean canCreateAddress;
    private boolean contactInfoEnabled;
    /**
     * An int limit kept apart from the list that reads 0 until set. canCreateAddress is stored on
     * its own rather than computed from this limit and the list size.
     */
    private int maxAddresses;
    /**
     * managesAddresses, canCreateAddress and addressRequired are each set on their own, and this
     * class keeps no rule between them.
     */
    private boolean managesAddresses;
    private boolean enablePrivacy;
    private boolean canManagePrivacy;
    private boolean addressRequired;

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public int getMaxAddresses() {
        return maxAddresses;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isAddressRequired() {
        return addressRequired;
    }

    public boolean isCanCreateAddress() {
        return canCreateAddress;
    }

    public boolean isCanManagePrivacy() {
        return canManagePrivacy;
    }

    public boolean isContactInfoEnabled() {
        return contactInfoEnabled;
    }

    public boolean isEnablePrivacy() {
        return enablePrivacy;
    }

    public boolean isManagesAddresses() {
        return managesAddresses;
    }

    public void setAddressRequired(final boolean addressRequired) {
        this.addressRequired = addressRequired;
    }

    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setCanCreateAddress(final boolean canCreateAddress) {
        this.canCreateAddress = canCreateAddress;
    }

    public void setCanManagePrivacy(final boolean canManagePrivacy) {
        this.canManagePrivacy = canManagePrivacy;
    }

    public void setContactInfoEnabled(final boolean contactInfoEnabled) {
        this.contactInfoEnabled = contactInfoEnabled;
    }

    public void setEnablePrivacy(final boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
    }

    public void setManagesAddresses(final boolean managesAddresses) {
        this.managesAddresses = managesAddresses;
    }

    public void setMaxAddresses(final int maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
