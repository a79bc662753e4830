/*
 * Pairs one RunnableCustomOperationVO with a single run flag, so a list of these gives one
 * yes-or-no answer for each operation it holds.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;

/**
 * The permissions of the logged user over a custom operation.
 */
public class OperationPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Starts null until setOperation is called, while run starts false; setting one does not touch
     * the other.
     */
    private RunnableCustomOperationVO operation;
    private boolean run;

    public RunnableCustomOperationVO getOperation() {
        return operation;
    }

    public boolean isRun() {
        return run;
    }

    public void setOperation(final RunnableCustomOperationVO operation) {
        this.operation = operation;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }

}
