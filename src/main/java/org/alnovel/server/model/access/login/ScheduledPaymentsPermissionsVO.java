/*
 * Keeps six independent flags for actions on scheduled payments: block, cancel, process, settle,
 * unblock and view.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over scheduled payments of the logged user.
 */
public class ScheduledPaymentsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * block and unblock are separate fields, so both can be true or both false at once; neither
     * setter touches the other.
     */
    private boolean block;
    private boolean cancel;
    /**
     * Every flag starts false and each setter writes only its own field, so an instance on which
     * only setView(true) was called reads false for the other five.
     */
    private boolean process;
    private boolean settle;
    private boolean view;
    private boolean unblock;

    public boolean isBlock() {
        return block;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isProcess() {
        return process;
    }

    public boolean isSettle() {
        return settle;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public boolean isView() {
        return view;
    }

    public void setBlock(final boolean block) {
        this.block = block;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setProcess(final boolean process) {
        this.process = process;
    }

    public void setSettle(final boolean settle) {
        this.settle = settle;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
