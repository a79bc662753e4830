package org.alnovel.model.utils;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.users.addresses.UserAddressVO;

/**
 * The data for searching by distance.
 */
public class SearchByDistanceData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserAddressVO, SearchByDistanceData> ADDRESSES = new ListProperty<>(SearchByDistanceData.class, "addresses", UserAddressVO.class);

    private List<UserAddressVO> addresses;

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }
}
