/*
 * Entity-log handler for custom recurring tasks. It names the entity class and log type, and
 * builds a descriptor that maps each logged DTO property to its display label key. It loads a task
 * for log viewing only when the user holds the system configuration view permission.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.access.Permission;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDTO;
import org.springframework.stereotype.Component;

@Component
public class CustomRecurringTaskEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomRecurringTask, CustomRecurringTaskDTO> {

    @Override
    public Class<CustomRecurringTask> getEntityClass() {
        return CustomRecurringTask.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_RECURRING_TASK;
    }

    /**
     * A new descriptor is built on every call and the entity argument is not consulted, so every
     * task logs the same set of properties with the same label keys.
     */
    @Override
    public EntityLogDescriptor<CustomRecurringTaskDTO> resolveLogDescriptor(CustomRecurringTask entity) {
        EntityLogDescriptor<CustomRecurringTaskDTO> descriptor = new EntityLogDescriptor<CustomRecurringTaskDTO>(CustomRecurringTaskDTO.class);
        descriptor.property(CustomRecurringTaskDTO.NAME, GeneralKeys.Ui.NAME);
        descriptor.property(CustomRecurringTaskDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION);
        descriptor.property(CustomRecurringTaskDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME);
        descriptor.property(CustomRecurringTaskDTO.ENABLED, GeneralKeys.Ui.ENABLED);
        // DAY_MONTH and the next line's DAY_WEEK both map to the same DAY label key.
        descriptor.property(CustomRecurringTaskDTO.DAY_MONTH, SystemKeys.ScheduledTasks.DAY);
        descriptor.property(CustomRecurringTaskDTO.DAY_WEEK, SystemKeys.ScheduledTasks.DAY);
        descriptor.property(CustomRecurringTaskDTO.HOUR, SystemKeys.ScheduledTasks.HOUR);
        descriptor.property(CustomRecurringTaskDTO.PURGE_LOGS_DAYS, SystemKeys.ScheduledTasks.PURGE_LOGS_DAYS);
        descriptor.property(CustomRecurringTaskDTO.SCRIPT, SystemKeys.ScheduledTasks.SCRIPT);
        descriptor.property(CustomRecurringTaskDTO.SCRIPT_PARAMETERS, SystemKeys.ScheduledTasks.SCRIPT_PARAMETERS);
        descriptor.property(CustomRecurringTaskDTO.RECURRENCE, SystemKeys.ScheduledTasks.RECURRENCE);
        return descriptor;
    }

    @Override
    protected CustomRecurringTask getEntityToViewLog(final long id) {
        // This checks one global permission rather than per-task read rights. Without it, null is
        // returned and find is never called, so the task is not loaded.
        return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(CustomRecurringTask.class, id) : null;
    }
}
