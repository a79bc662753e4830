package org.alnovel.services.access;

import org.alnovel.services.Service;

/**
 * Service for logging in.
 */
public interface LoginService extends Service {
}
