/*
 * Declares the contract for IP address entries, extending CRUDService with IpAddressDTO,
 * IpAddressData and a Void third type argument. It adds an access check, paged searches of entries
 * and of their logs, and a purge of expired blocks.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.ipaddresses.IpAddressDTO;
import org.alnovel.model.system.ipaddresses.IpAddressData;
import org.alnovel.model.system.ipaddresses.IpAddressLogQuery;
import org.alnovel.model.system.ipaddresses.IpAddressLogVO;
import org.alnovel.model.system.ipaddresses.IpAddressQuery;
import org.alnovel.model.system.ipaddresses.IpAddressVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for ip address.
 */
public interface IpAddressService extends CRUDService<IpAddressDTO, IpAddressData, Void> {

    /**
     * Answers whether the given address string is allowed, as a plain boolean and without
     * declaring FrameworkException.
     */
    boolean isAllowed(String address);

    long purgeExpiredBlocked();

    Page<IpAddressVO> search(IpAddressQuery params);

    /**
     * Unlike search, the log search declares FrameworkException.
     */
    Page<IpAddressLogVO> searchLogs(IpAddressLogQuery params) throws FrameworkException;

}
