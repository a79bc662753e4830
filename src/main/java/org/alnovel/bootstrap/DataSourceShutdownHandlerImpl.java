/*
 * Keeps a list of shutdown actions and runs them in registration order when execute is called. An
 * action that throws is logged and skipped, so the remaining actions still run. The list is then
 * emptied, so a second execute runs nothing until new actions are registered.
 */
package org.alnovel.bootstrap;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class DataSourceShutdownHandlerImpl implements DataSourceShutdownHandler {

    private static final Logger LOG = LogManager.getLogger(DataSourceShutdownHandlerImpl.class);

    private List<Runnable> actions = new ArrayList<>();

    @Override
    public void execute() {
        actions.forEach(action -> {
            try {
                action.run();
            } catch (Exception e) {
                LOG.warn("Error executing a datasource shutdown action", e);
            }
        });
        actions.clear();
    }

    @Override
    public void register(Runnable action) {
        actions.add(action);
    }

}
