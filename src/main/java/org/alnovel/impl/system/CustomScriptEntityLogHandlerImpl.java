/*
 * Describes how custom scripts appear in entity change logs. The main DTO properties are compared
 * generically, but the functions map is left out of that comparison. Instead, each function
 * defined for the script's type gets its own entry when its body differs between the old and new
 * script. Only global admins can load a script for viewing its log.
 */
package org.alnovel.impl.system;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.ScriptFunction;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomScriptEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomScript, CustomScriptDTO> {

	@Autowired
	private CustomScriptServiceLocal customScriptService;

	@Override
	public Class<CustomScript> getEntityClass() {
		return CustomScript.class;
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.CUSTOM_SCRIPT;
	}

	@Override
	public EntityLogDescriptor<CustomScriptDTO> resolveLogDescriptor(final CustomScript entity) {
		return new EntityLogDescriptor<>(CustomScriptDTO.class)
				.property(CustomScriptDTO.NAME, GeneralKeys.Ui.NAME)
				.property(CustomScriptDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
				.property(CustomScriptDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
				.property(CustomScriptDTO.DEPENDENCIES, SystemKeys.Scripts.DEPENDENCIES)
				.property(CustomScriptDTO.PARAMETERS, SystemKeys.Scripts.PARAMETERS)
				.property(CustomScriptDTO.RUN_AS_SYSTEM, SystemKeys.Scripts.RUN_AS_SYSTEM)
				.property(CustomScriptDTO.TYPE, SystemKeys.Scripts.TYPE)
				.ignore(CustomScriptDTO.FUNCTIONS);
	}

	@Override
	protected List<EntityPropertyLog> doOnBeforeLog(final CustomScript obj, final CustomScript old, List<EntityPropertyLog> logs, final EntityLogEvent event) {
		// The new script's type is used when there is one. That type decides which functions are
		// compared.
		final CustomScript current = ObjectHelper.defaultValue(obj, old);
		// Looks at every function of the type, whether or not either script defines it, so a
		// function that is added or removed is logged as a change to or from null.
		Arrays.asList(customScriptService.getFunctions(current.getType())).stream()
				.forEach(f -> addLog(f, obj, old, logs));
		return logs;
	}

	@Override
	protected CustomScript getEntityToViewLog(long entityId) {
		// Users other than global admins get null, so they cannot see script logs.
		return getLoggedUser().isGlobalAdmin() ? find(CustomScript.class, entityId) : null;
	}

	private void addLog(ScriptFunction function, CustomScript script, CustomScript old, List<EntityPropertyLog> logs) {
		// A missing script, as on creation or deletion, counts as having no body for the function.
		String newValue = script == null ? null : script.getFunctions().get(function.name());
		String oldValue = old == null ? null : old.getFunctions().get(function.name());
		if (!Objects.equals(newValue, oldValue)) {
			EntityPropertyLog log = createEntityPropertyLog(message(function.messageKey()), CustomScriptDTO.FUNCTIONS.getName(), newValue, oldValue);
			// Order is the list size at the time, so function entries follow the entries already
			// present, in the order the functions are returned.
			log.setOrder(logs.size());
			logs.add(log);
		}
	}

}
