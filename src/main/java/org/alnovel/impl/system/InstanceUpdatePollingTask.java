/*
 * Runs as a Spring-managed polling task that asks the InstanceHandler for an online update each
 * time it runs.
 */
package org.alnovel.impl.system;

import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Background task that calls the online update task on the instance
 */
@Component
public class InstanceUpdatePollingTask extends SimplePollingTask {

    @Autowired
    private InstanceHandler instanceHandler;

    @Override
    public String getName() {
        return "Licensing update";
    }

    @Override
    protected long execute() throws Throwable {
        // Reports 1 when the handler performed an update and 0 otherwise.
        boolean updated = instanceHandler.onlineUpdateIfNeeded();
        return updated ? 1 : 0;
    }

}
