/*
 * Extends the public ad address service with CRUD operations over AdAddress entities, with
 * AdAddressDataParams as the last type argument, and adds one method that builds address list data
 * for an ad.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdAddress;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.addresses.AdAddressDTO;
import org.alnovel.model.marketplace.addresses.AdAddressData;
import org.alnovel.model.marketplace.addresses.AdAddressDataParams;
import org.alnovel.model.users.addresses.AddressListData;
import org.alnovel.services.marketplace.AdAddressService;

/**
 * Local extension of {@link AdAddressService}, with the operations used by other services.
 */
public interface AdAddressServiceLocal extends AdAddressService, CRUDServiceLocal<AdAddress, AdAddressDTO, AdAddressData, AdAddressDataParams> {

    /**
     * Takes a BasicAd entity and declares FrameworkException, which callers must handle or
     * propagate.
     */
    AddressListData getAddressListData(BasicAd ad) throws FrameworkException;
}
