/*
 * Pairs a runnable custom operation with the string parameters to pass when it runs, and flags
 * whether it is the primary choice. Lists of these appear on both RunCustomOperationData and
 * RunCustomOperationResult.
 */
package org.alnovel.model.system.operations;

import java.util.Map;

import org.alnovel.model.Bean;

/**
 * Holds run custom operation action.
 */
public class RunCustomOperationAction extends Bean {

    private static final long serialVersionUID = 1L;

    private RunnableCustomOperationVO action;
    /**
     * Keys and values are both plain strings, the same shape as
     * RunCustomOperationDataParams.operationParameters. The map is kept as passed in.
     */
    private Map<String, String> parameters;
    /**
     * A primitive boolean, so an action is not primary unless setPrimary(true) is called.
     */
    private boolean primary;

    public RunnableCustomOperationVO getAction() {
        return action;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setAction(final RunnableCustomOperationVO action) {
        this.action = action;
    }

    public void setParameters(final Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setPrimary(final boolean primary) {
        this.primary = primary;
    }
}
