package org.alnovel.impl.access;

import org.alnovel.services.access.OidcService;

/**
 * Local interface for Oidc.
 */
public interface OidcServiceLocal extends OidcService {
}
