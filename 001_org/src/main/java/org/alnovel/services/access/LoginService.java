package org.alnovel.services.access;

import org.alnovel.services.Service;

/**
 * Service interface for Login.
 */
public interface LoginService extends Service {
}
