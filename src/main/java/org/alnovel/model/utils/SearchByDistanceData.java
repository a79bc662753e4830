/*
 * Bundles what a search by distance needs: the user's addresses and a flag telling whether the
 * user may create more.
 */
package org.alnovel.model.utils;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.UserAddressVO;

/**
 * The data for searching by distance: the addresses of the user, and whether new ones can be created.
 */
public class SearchByDistanceData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserAddressVO, SearchByDistanceData> ADDRESSES = new ListProperty<>(SearchByDistanceData.class, "addresses", UserAddressVO.class);
    /**
     * The property is declared as Boolean while the field is a primitive boolean.
     */
    public static final Property<Boolean, SearchByDistanceData> CAN_CREATE_ADDRESSES = new Property<>(SearchByDistanceData.class, "canCreateAddresses", Boolean.class);

    /**
     * Stays null until setAddresses is called.
     */
    private List<UserAddressVO> addresses;
    /**
     * Primitive, so it defaults to false and can never be null.
     */
    private boolean canCreateAddresses;

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public boolean isCanCreateAddresses() {
        return canCreateAddresses;
    }

    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setCanCreateAddresses(final boolean canCreateAddresses) {
        this.canCreateAddresses = canCreateAddresses;
    }
}
