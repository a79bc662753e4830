package org.alnovel.services.messaging;

import org.alnovel.services.Service;
import java.util.Date;

/**
 * Service for alert.
 */
public interface AlertService extends Service {
    int countSystemAlerts(Date afterDate);

    int countUserAlerts(Date afterDate);
}
