package org.alnovel.impl.messaging;

import java.util.Date;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.services.messaging.ErrorLogService;

/**
 * Local extension of the error log service, adding counting, creation and removal of old error
 * logs.
 */
public interface ErrorLogServiceLocal extends ErrorLogService {

    /**
     * Counts the total errors since the given date (if not null)
     */
    Integer countErrors(Date since);

    /**
     * Creates an error log
     */
    Long create(String className, String message, String stackTrace, Channel channel, BasicUser loggedUser);

    /**
     * Deletes all error logs that are older than the cutoff date specified on the configuration
     */
    long deleteOldErrorLogs();

}
