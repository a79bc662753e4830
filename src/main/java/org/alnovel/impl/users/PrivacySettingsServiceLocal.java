/*
 * Adds to the public privacy settings service a lookup of the privacy controls for a given user,
 * returned as a set.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.User;
import org.alnovel.services.users.PrivacySettingsService;

/**
 * Local interface for {@link PrivacySettingsService}.
 */
public interface PrivacySettingsServiceLocal extends PrivacySettingsService {

    Set<PrivacyControl> getControls(User user);

}
