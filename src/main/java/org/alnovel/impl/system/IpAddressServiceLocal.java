/*
 * Declares the local operations on IP addresses: blocking, lookup by address and geolocation,
 * besides the generic CRUD operations.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.IpAddress;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.ipaddresses.IpAddressDTO;
import org.alnovel.model.system.ipaddresses.IpAddressData;
import org.alnovel.services.system.IpAddressService;

/**
 * Local interface of the ip address service, with the methods used by other implementation classes.
 */
public interface IpAddressServiceLocal extends CRUDServiceLocal<IpAddress, IpAddressDTO, IpAddressData, Void>, IpAddressService {

    /**
     * Takes how long the block lasts as a TimeInterval and reports the outcome as a boolean.
     */
    boolean block(String address, TimeInterval time);

    /**
     * Looks up by the textual address and declares EntityNotFoundException for a miss.
     */
    IpAddress findByAddress(String address) throws EntityNotFoundException;

    IpGeolocation geolocate(String ipAddress);

}
