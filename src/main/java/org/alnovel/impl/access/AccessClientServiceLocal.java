/*
 * Declares the local operations on access clients on top of the generic CRUD ones inherited from
 * CRUDServiceLocal, typed by the AccessClient entity, its DTO, data and data params. Beyond CRUD,
 * callers can find a client for a request, check or list visible clients, locate one from a
 * locator and remove the clients tied to a user.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.clients.AccessClientDTO;
import org.alnovel.model.access.clients.AccessClientData;
import org.alnovel.model.access.clients.AccessClientDataParams;
import org.alnovel.model.access.clients.AccessClientLocatorVO;
import org.alnovel.model.access.clients.AccessClientStatus;

/**
 * Local interface of the access clients service: the clients used by external applications to access on behalf of users.
 */
public interface AccessClientServiceLocal extends CRUDServiceLocal<AccessClient, AccessClientDTO, AccessClientData, AccessClientDataParams> {

    boolean canActivateAccessClient(AccessClientPrincipalType type, User user);

    /**
     * Takes the network, the remote address of the request and a principal string, and declares
     * FrameworkException, so callers must handle a failed lookup.
     */
    AccessClient findForAccess(Network network, String remoteAddress, String principal) throws FrameworkException;

    boolean isVisible(AccessClient accessClient) throws FrameworkException;

    /**
     * The status varargs may be passed with no values at all.
     */
    List<AccessClient> listVisible(User user, AccessClientStatus... status) throws FrameworkException;

    AccessClient locateAccessClient(AccessClientLocatorVO locator) throws FrameworkException;

    void removeAll(User user);

}
