package org.alnovel.services.users;

import java.util.Set;

import org.alnovel.model.FrameworkException;
import org.alnovel.services.Service;

/**
 * Service for Firebase push notification tokens of users.
 */
public interface FcmTokenService extends Service {

    void assign(String registrationToken) throws FrameworkException;

    void remove(String registrationToken, Set<Long> userIds) throws FrameworkException;

}
