/*
 * Extends the public alert service with internal operations: counting system and user alerts up to
 * a date, creating alerts from variable message arguments, and resolving an alert's stored
 * arguments.
 */
package org.alnovel.impl.messaging;

import java.util.Date;

import org.alnovel.entities.messaging.Alert;
import org.alnovel.entities.messaging.SystemAlert;
import org.alnovel.entities.messaging.UserAlert;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.services.messaging.AlertService;

public interface AlertServiceLocal extends AlertService {
    int countSystemAlerts(Date until);

    int countUserAlerts(Date until);

    /**
     * System alerts can be created with or without an explicit network, while user alerts are tied
     * to one user.
     */
    SystemAlert create(Network network, SystemAlertType type, Object... arguments);

    SystemAlert create(SystemAlertType type, Object... arguments);

    UserAlert create(User user, UserAlertType type, Object... arguments);

    /**
     * Resolves the arguments and stores them in the message parameter. Returns the resulting arguments
     */
    Object[] resolveArguments(Alert message);
}
