/*
 * Holds a list of addresses as UserAddressDTO objects, together with the address limit and whether
 * another address can be created.
 */
package org.alnovel.model.users.addresses;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for listing address.
 */
public class AddressListData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserAddressDTO, AddressListData> ADDRESSES = new ListProperty<>(AddressListData.class, "addresses", UserAddressDTO.class);
    /**
     * The constant is typed Integer while the field is a primitive int, so the field reads 0 when
     * it has never been set.
     */
    public static final Property<Integer, AddressListData> MAX_ADDRESSES = new Property<>(AddressListData.class, "maxAddresses", Integer.class);
    /**
     * Typed Boolean over a primitive boolean field, which reads false until it is set.
     */
    public static final Property<Boolean, AddressListData> CAN_CREATE_ADDRESS = new Property<>(AddressListData.class, "canCreateAddress", Boolean.class);

    /**
     * Null until set; the setter keeps the given list reference as is, and its size is not checked
     * against maxAddresses.
     */
    private List<UserAddressDTO> addresses;
    private int maxAddresses;
    private boolean canCreateAddress;

    public List<UserAddressDTO> getAddresses() {
        return addresses;
    }

    public int getMaxAddresses() {
        return maxAddresses;
    }

    public boolean isCanCreateAddress() {
        return canCreateAddress;
    }

    public void setAddresses(final List<UserAddressDTO> addresses) {
        this.addresses = addresses;
    }

    public void setCanCreateAddress(final boolean canCreateAddress) {
        this.canCreateAddress = canCreateAddress;
    }

    public void setMaxAddresses(final int maxAddresses) {
        this.maxAddresses = maxAddresses;
    }
}
