/*
 * Keeps four flags for transaction authorizations: authorize, cancel, deny and view.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over transaction authorizations of the logged user.
 */
public class TransactionAuthorizationsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All four start false; authorize and deny are separate fields that no setter changes
     * together, so both may be true or both false at once.
     */
    private boolean authorize;
    private boolean cancel;
    private boolean view;
    private boolean deny;

    public boolean isAuthorize() {
        return authorize;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isDeny() {
        return deny;
    }

    public boolean isView() {
        return view;
    }

    public void setAuthorize(final boolean authorize) {
        this.authorize = authorize;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setDeny(final boolean deny) {
        this.deny = deny;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
