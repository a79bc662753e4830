/*
 * Processes a batch of entity notifications in the background, keyed by an entity type and a list
 * of ids packed into one string parameter. doExecute parses the parameter, and process asks the
 * notification handler for that type's processing handler. The handler then loads the entities,
 * and each one is processed inside its entity network. The whole batch is first tried in one
 * transaction. If anything in it throws, each id is retried alone in its own transaction, so one
 * failing entity does not stop the rest.
 */
package org.alnovel.impl.messaging;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.notifications.EntityNotificationProcessingHandler;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends entity notifications
 */
@Component
public class EntityNotificationProcessingBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private NotificationHandler notificationHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.DISPATCH_ENTITY_NOTIFICATION;
    }

    @Override
    protected long doExecute(final String param, final ProfilingEntry entry) {
        // The parameter has the form TYPE|ids, where ids are comma separated and trimmed: for
        // example "|1, 2,3" after the type name yields the ids 1, 2 and 3.
        final String[] split = StringUtils.split(param, "|");
        // The first part is looked up by name, so it must match a known processing entity type
        // exactly.
        final NotificationProcessingEntityType<?> entityType = NotificationProcessingEntityType.valueOf(split[0]);
        final List<Long> ids = StringHelper.splitTrimming(split[1], ",").stream().map(Long::valueOf).collect(Collectors.toList());
        return process(entityType, ids);
    }

    private <E extends SimpleEntity> int process(final NotificationProcessingEntityType<E> entityType, final List<Long> ids) {
        // The generic process method binds the handler and the loaded entities to the same entity
        // class, which the wildcard type from doExecute cannot do.
        final EntityNotificationProcessingHandler<E> handler = notificationHandler.getProcessingHandler(entityType);
        // Try processing them all at once
        try {
            // The count returned is the number of entities that loadToNotify produced, which can
            // be fewer than the ids given.
            return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                final List<E> list = handler.loadToNotify(ids);
                // Run with the entity network
                list.forEach(item -> {
                    runInEntityNetwork(item, () -> {
                        handler.process(item);
                        return null;
                    });
                });
                return list.size();
            });
            // If an error has happened, process them one-by-one
        } catch (final Exception e) {
            ids.forEach(id -> {
                try {
                    invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                        // Loads a single id through the same batch loader, using a one-element
                        // list.
                        final E item = CollectionHelper.first(handler.loadToNotify(Collections.singletonList(id)));
                        runInEntityNetwork(item, () -> {
                            handler.process(item);
                            return null;
                        });
                        return null;
                    });
                } catch (final Exception e1) {
                    // Ignore
                }
            });
            // Counts every id given, including any that failed or were not loaded.
            return ids.size();
        }
    }
}
