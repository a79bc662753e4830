/*
 * Adds two in-process operations to ConnectedUserService: an online check for a basic user and a
 * permission-change notice to the sessions of a product owner.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.services.users.ConnectedUserService;

/**
 * Local interface for {@link ConnectedUserService}.
 */
public interface ConnectedUserServiceLocal extends ConnectedUserService {

    boolean isOnline(BasicUser user);

    void notifySessionsOfPermissionChange(ProductOwner owner);

}
