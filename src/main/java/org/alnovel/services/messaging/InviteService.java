package org.alnovel.services.messaging;

import org.alnovel.services.Service;

/**
 * Service for invite.
 */
public interface InviteService extends Service {

}
