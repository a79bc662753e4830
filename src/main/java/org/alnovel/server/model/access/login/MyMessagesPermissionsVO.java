/*
 * Holds four independent boolean flags about messages, each read through an is-getter and written
 * through a setter, with no check linking one flag to another.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over my messages of the logged user.
 */
public class MyMessagesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A boolean field starts false, so a flag left unset reads false; the three send flags are
     * separate, so allowing one target says nothing about the other two.
     */
    private boolean sendToBrokered;
    private boolean sendToSystem;
    private boolean sendToUser;
    private boolean view;

    public boolean isSendToBrokered() {
        return sendToBrokered;
    }

    public boolean isSendToSystem() {
        return sendToSystem;
    }

    public boolean isSendToUser() {
        return sendToUser;
    }

    public boolean isView() {
        return view;
    }

    public void setSendToBrokered(final boolean sendToBrokered) {
        this.sendToBrokered = sendToBrokered;
    }

    public void setSendToSystem(final boolean sendToSystem) {
        this.sendToSystem = sendToSystem;
    }

    public void setSendToUser(final boolean sendToUser) {
        this.sendToUser = sendToUser;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
