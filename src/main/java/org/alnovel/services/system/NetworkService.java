/*
 * Declares the network contract on CRUDService with NetworkDTO and NetworkData, adding a paged
 * search and a list of managed networks.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.networks.NetworkData;
import org.alnovel.model.system.networks.NetworkQuery;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for network.
 */
public interface NetworkService extends CRUDService<NetworkDTO, NetworkData, Void> {

    /**
     * Returns the managed networks as a plain list, while search returns a Page filtered by a
     * NetworkQuery.
     */
    List<NetworkVO> getManagedNetworks() throws FrameworkException;

    Page<NetworkVO> search(NetworkQuery params);

}
