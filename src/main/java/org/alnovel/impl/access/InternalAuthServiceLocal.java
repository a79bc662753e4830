/*
 * Extends InternalAuthService with finding a user agent by user and agent id, and with
 * performLogin. performLogin turns a LoginDTO into a PerformLoginResult, which holds the session
 * and any identity provider not-link reason.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.services.access.InternalAuthService;
import org.alnovel.services.access.LoginDTO;

/**
 * Local interface of the internal authentication service.
 */
public interface InternalAuthServiceLocal extends InternalAuthService {

    UserAgent findUserAgent(BasicUser user, String agentId);

    PerformLoginResult performLogin(LoginDTO dto);

}
