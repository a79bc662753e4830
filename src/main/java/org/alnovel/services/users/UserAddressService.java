/*
 * Declares user address operations: CRUD from the confirmation-password base with
 * UserAddressDataParams as data parameters, plus list data per user and marking one address as the
 * default.
 */
package org.alnovel.services.users;

import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.addresses.UserAddressListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for addresses of users.
 */
public interface UserAddressService extends CRUDWithConfirmationPasswordService<UserAddressDTO, UserAddressData, UserAddressDataParams> {

    UserAddressListData getAddressListData(UserLocatorVO userLocator);

    /**
     * Takes only the address id, with no user locator.
     */
    void markAsDefault(Long addressId);

}
