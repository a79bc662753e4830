package org.alnovel.impl.users;

import org.alnovel.services.users.FcmTokenService;

/**
 * Local interface for {@link FcmTokenService}.
 */
public interface FcmTokenServiceLocal extends FcmTokenService {

}
