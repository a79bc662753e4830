/*
 * CRUD service for custom background tasks, the entries that run a custom script in the
 * background. The base CRUD service drives persistence and calls the hooks here: newEntity
 * supplies defaults, getData bundles a task's DTO with the scripts it may use,
 * addCustomInternalNameValidations and resolveValidator add rules, and registerNetworkMappings
 * scopes access by network. The script offered in getData and the script accepted by
 * resolveValidator follow the same rule: only scripts of type BACKGROUND_TASK.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomBackgroundTask;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.QCustomBackgroundTask;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskData;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomBackgroundTaskServiceImpl
        extends
        CRUDServiceImpl<CustomBackgroundTask, QCustomBackgroundTask, CustomBackgroundTaskDTO, CustomBackgroundTaskData, Void>
        implements CustomBackgroundTaskServiceLocal {

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    public CustomBackgroundTaskServiceImpl() {
        super(CustomBackgroundTask.class, QCustomBackgroundTask.customBackgroundTask, CustomBackgroundTaskDTO.class);
    }

    public List<CustomBackgroundTaskVO> list() throws FrameworkException {
        return conversionHandler.convertList(CustomBackgroundTaskVO.class, listAll());
    }

    @Override
    public List<CustomBackgroundTask> listAll() {
        // Every task is returned, ordered by name ascending.
        return selectFrom($)
                .orderBy($.name.asc())
                .fetch();
    }

    @Override
    public CustomBackgroundTask newEntity(Void customObject) {
        CustomBackgroundTask task = new CustomBackgroundTask();
        // New tasks start with verbose logging on and normal priority.
        task.setVerboseLog(true);
        task.setPriority(BackgroundTaskPriority.NORMAL);
        return task;
    }

    @Override
    protected void addCustomInternalNameValidations(Property property, CustomBackgroundTaskDTO dto) {
        // The internal name is mandatory for these tasks.
        property.required();
    }

    @Override
    protected CustomBackgroundTaskData getData(CustomBackgroundTask task) {
        CustomBackgroundTaskData data = new CustomBackgroundTaskData();
        data.setDto(toDTO(task));
        // Only background-task scripts are listed for selection, the same type that
        // resolveValidator accepts.
        data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.BACKGROUND_TASK)));
        return data;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Tasks are scoped by their own network.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(CustomBackgroundTaskDTO dto) {
        Validator validator = new Validator();
        // The script is required and must resolve to a CustomScript entity; isValid rejects one of
        // any type other than BACKGROUND_TASK, so a script of another type fails validation even
        // though it exists.
        validator.property(CustomBackgroundTaskDTO.SCRIPT, SystemKeys.ScheduledTasks.SCRIPT)
                .required()
                .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                    @Override
                    protected boolean isValid(Object object, Object property, CustomScript script) {
                        return script.getType() == ScriptType.BACKGROUND_TASK;
                    }
                });
        return validator;
    }

}
