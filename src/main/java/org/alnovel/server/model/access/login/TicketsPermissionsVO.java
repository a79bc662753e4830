/*
 * Carries four independent flags for tickets: approve, cancel, create and view.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over tickets of the logged user.
 */
public class TicketsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each flag starts false and each setter writes only its own field, so setCreate(true) leaves
     * approve, cancel and view false until they are set too.
     */
    private boolean approve;
    private boolean cancel;
    private boolean create;
    private boolean view;

    public boolean isApprove() {
        return approve;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isView() {
        return view;
    }

    public void setApprove(final boolean approve) {
        this.approve = approve;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
