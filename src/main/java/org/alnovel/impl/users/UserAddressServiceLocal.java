/*
 * Extends the public address service with the CRUD local contract over UserAddress. It adds
 * validation helpers that take a ConfigurationAccessor, per-user listing, counting and removal,
 * and the data for searching by distance.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.addresses.AddressDTO;
import org.alnovel.model.users.addresses.IAddress;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.utils.SearchByDistanceData;
import org.alnovel.services.users.UserAddressService;

/**
 * Local interface for {@link UserAddressService}.
 */
public interface UserAddressServiceLocal extends UserAddressService, CRUDServiceLocal<UserAddress, UserAddressDTO, UserAddressData, UserAddressDataParams> {

    /**
     * Adds rules to a validator the caller already holds, while getValidator returns a new one.
     * The nameMandatory flag has the same meaning in both.
     */
    void appendValidations(Validator validator, AddressDTO dto, ConfigurationAccessor configurationAccessor, boolean nameMandatory);

    void cleanDisabledAddressFields(IAddress address, ConfigurationAccessor configurationAccessor);

    int count(User user);

    /**
     * The two flags independently restrict the listed addresses to visible ones and to located
     * ones.
     */
    List<UserAddressVO> getAddresses(User user, boolean visibleOnly, boolean locatedOnly);

    /**
     * Declares FrameworkException, which callers must handle.
     */
    UserAddress getDefaultUserAddress(User user) throws FrameworkException;

    SearchByDistanceData getSearchByDistanceData() throws FrameworkException;

    /**
     * Takes the group besides the DTO, so the rules can differ by group.
     */
    Validator getValidator(AddressDTO dto, Group group, boolean nameMandatory);

    List<UserAddress> listByUser(User user);

    void removeAll(User user);

}
