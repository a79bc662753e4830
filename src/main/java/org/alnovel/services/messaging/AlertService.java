package org.alnovel.services.messaging;

import org.alnovel.services.Service;

/**
 * Service for alert.
 */
public interface AlertService extends Service {
}
