package org.alnovel.impl.messaging;

import org.alnovel.entities.users.InviteToken;
import org.alnovel.services.messaging.InviteService;

/**
 * Local extension of {@link InviteService}, with the operations used by other services.
 */
public interface InviteServiceLocal extends InviteService {

    InviteToken inviteToken(String token);
}
