/*
 * Holds give, receive and view flags; PermissionsVO uses this same type for both its references
 * and transactionFeedbacks fields.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over references of the logged user.
 */
public class ReferencesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The flags start false and are set one at a time, with no rule tying give or receive to view.
     */
    private boolean give;
    private boolean receive;
    private boolean view;

    public boolean isGive() {
        return give;
    }

    public boolean isReceive() {
        return receive;
    }

    public boolean isView() {
        return view;
    }

    public void setGive(final boolean give) {
        this.give = give;
    }

    public void setReceive(final boolean receive) {
        this.receive = receive;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
