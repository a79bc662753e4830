/*
 * Describes how changes to custom background tasks appear in entity logs. resolveLogDescriptor
 * names the DTO properties the log describes, each paired with the message key that labels it, and
 * getEntityToViewLog decides whether a task's log can be opened for the current user.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.access.Permission;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskDTO;
import org.springframework.stereotype.Component;

@Component
public class CustomBackgroundTaskEntityLogHandlerImpl extends
		BaseEntityLogHandlerImpl<CustomBackgroundTask, CustomBackgroundTaskDTO>{

	@Override
	public Class<CustomBackgroundTask> getEntityClass() {
		return CustomBackgroundTask.class;
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.CUSTOM_BACKGROUND_TASK;
	}

	@Override
	public EntityLogDescriptor<CustomBackgroundTaskDTO> resolveLogDescriptor(final CustomBackgroundTask entity) {
		// Seven DTO properties are described, each labelled by a general or scheduled-task message
		// key; a property missing from this chain has no entry in the descriptor.
		return new EntityLogDescriptor<CustomBackgroundTaskDTO>(CustomBackgroundTaskDTO.class)
				.property(CustomBackgroundTaskDTO.NAME, GeneralKeys.Ui.NAME)
				.property(CustomBackgroundTaskDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
				.property(CustomBackgroundTaskDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
				.property(CustomBackgroundTaskDTO.VERBOSE_LOG, SystemKeys.ScheduledTasks.VERBOSE_LOG)
				.property(CustomBackgroundTaskDTO.SCRIPT, SystemKeys.ScheduledTasks.SCRIPT)
				.property(CustomBackgroundTaskDTO.SCRIPT_PARAMETERS, SystemKeys.ScheduledTasks.SCRIPT_PARAMETERS)
				.property(CustomBackgroundTaskDTO.PRIORITY, SystemKeys.ScheduledTasks.PRIORITY);
	}

	@Override
	protected CustomBackgroundTask getEntityToViewLog(final long entityId) {
		// Without the system configuration view permission no entity is loaded and null is
		// returned.
		return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(CustomBackgroundTask.class, entityId) : null;
	}

}
