/*
 * Ad address CRUD contract typed with AdAddressDataParams, plus address list data for an ad.
 */
package org.alnovel.services.marketplace;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.addresses.AdAddressDTO;
import org.alnovel.model.marketplace.addresses.AdAddressData;
import org.alnovel.model.marketplace.addresses.AdAddressDataParams;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.users.addresses.AddressListData;
import org.alnovel.services.CRUDService;

/**
 * Service for ad address.
 */
public interface AdAddressService extends CRUDService<AdAddressDTO, AdAddressData, AdAddressDataParams> {

    /**
     * Returns AddressListData, a type from the user addresses package, for the given ad.
     */
    AddressListData getAddressListData(BasicAdVO adVO) throws FrameworkException;
}
