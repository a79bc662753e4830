/*
 * Extends the public quick access service with listing a basic user's quick access entries,
 * listing the enabled quick access items, and removing all of a user's entries.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.users.UserQuickAccess;
import org.alnovel.services.users.UserQuickAccessService;

/**
 * Local interface for {@link UserQuickAccessService}.
 */
public interface UserQuickAccessServiceLocal extends UserQuickAccessService {

    List<UserQuickAccess> list(BasicUser user);

    List<QuickAccess> listEnabled();

    void removeAll(BasicUser user);

}
