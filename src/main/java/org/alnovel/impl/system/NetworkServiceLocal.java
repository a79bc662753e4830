package org.alnovel.impl.system;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.networks.NetworkData;
import org.alnovel.services.system.NetworkService;

/**
 * Local interface of the network service, with the methods used by other implementation classes.
 */
public interface NetworkServiceLocal extends CRUDServiceLocal<Network, NetworkDTO, NetworkData, Void>, NetworkService {

    Network getDefault();

}
