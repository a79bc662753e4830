/*
 * Holds three independent flags for external payments of the logged user, view, perform and
 * cancel, each false until set.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over external payments of the logged user.
 */
public class ExternalPaymentsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean cancel;
    /**
     * No setter checks one flag against another, so perform may be true while view is false.
     */
    private boolean perform;
    private boolean view;

    public boolean isCancel() {
        return cancel;
    }

    public boolean isPerform() {
        return perform;
    }

    public boolean isView() {
        return view;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setPerform(final boolean perform) {
        this.perform = perform;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
