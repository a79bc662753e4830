/*
 * Each run is delegated to the instance handler's onlineUpdateIfNeeded. The run reports a count of
 * 1 when that call returns true and 0 when it returns false.
 */
package org.alnovel.impl.system;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Task which executes the online update if needed
 */
@Component
public class InstanceUpdateRecurringTask extends SimpleRecurringTask {

    @Autowired
    private InstanceHandler instanceHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.INSTANCE_UPDATE;
    }

    @Override
    protected long execute() throws Throwable {
        return instanceHandler.onlineUpdateIfNeeded() ? 1 : 0;
    }
}
