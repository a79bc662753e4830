package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.services.users.InternalBasicUserService;

/**
 * Local interface for {@link InternalBasicUserService}.
 */
public interface InternalBasicUserServiceLocal extends InternalBasicUserService {

    boolean canEditProfile(BasicUser user);

}
