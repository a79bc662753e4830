/*
 * Holds the addresses part of a profile edit: a configuration object, one address, a maximum
 * count, and three flags. Each value has a plain getter and setter plus a Property constant naming
 * it. Nothing here checks one field against another, such as the address against the maximum.
 */
package org.alnovel.server.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.addresses.UserAddressDTO;

/**
 * The addresses part of the data for editing the full profile of a user.
 */
public class UserProfileAddressesData extends Bean {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The constants for the boolean and int fields use the boxed classes Boolean and Integer,
     * while the fields themselves are primitives.
     */
    public static final Property<AddressConfigurationData, UserProfileAddressesData> CONFIGURATION = new Property<>(UserProfileAddressesData.class, "configuration", AddressConfigurationData.class);
    public static final Property<Boolean, UserProfileAddressesData> REQUIRED = new Property<>(UserProfileAddressesData.class, "required", Boolean.class);
    public static final Property<UserAddressDTO, UserProfileAddressesData> ADDRESS = new Property<>(UserProfileAddressesData.class, "address", UserAddressDTO.class);
    /**
     * The matching field is an int, so it reads 0 until set, never null, even though the
     * constant's type is Integer.
     */
    public static final Property<Integer, UserProfileAddressesData> MAX_ADDRESSES = new Property<>(UserProfileAddressesData.class, "maxAddresses", Integer.class);
    public static final Property<Boolean, UserProfileAddressesData> EDIT = new Property<>(UserProfileAddressesData.class, "edit", Boolean.class);
    public static final Property<Boolean, UserProfileAddressesData> MANAGE_PRIVACY = new Property<>(UserProfileAddressesData.class, "managePrivacy", Boolean.class);

    private AddressConfigurationData configuration;
    private boolean required;
    /**
     * Holds a single UserAddressDTO, not a list, and it is null until set.
     */
    private UserAddressDTO address;
    /**
     * No range check applies, so 0 and negative values are stored as given.
     */
    private int maxAddresses;
    private boolean edit;
    private boolean managePrivacy;

    public UserAddressDTO getAddress() {
        return address;
    }

    public AddressConfigurationData getConfiguration() {
        return configuration;
    }

    public int getMaxAddresses() {
        return maxAddresses;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public boolean isRequired() {
        return required;
    }

    public void setAddress(final UserAddressDTO address) {
        this.address = address;
    }

    public void setConfiguration(final AddressConfigurationData configuration) {
        this.configuration = configuration;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

    public void setMaxAddresses(final int maxAddresses) {
        this.maxAddresses = maxAddresses;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }
}
