/*
 * Holds four flags for system messages: manage, send to groups, send to user and view.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over system messages of the logged user.
 */
public class SystemMessagesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All four start false and are independent; MessagesPermissionsVO holds one of these beside a
     * MyMessagesPermissionsVO.
     */
    private boolean manage;
    /**
     * sendToGroups and sendToUser are separate, so one may be true while the other is false.
     */
    private boolean sendToGroups;
    private boolean sendToUser;
    private boolean view;

    public boolean isManage() {
        return manage;
    }

    public boolean isSendToGroups() {
        return sendToGroups;
    }

    public boolean isSendToUser() {
        return sendToUser;
    }

    public boolean isView() {
        return view;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setSendToGroups(final boolean sendToGroups) {
        this.sendToGroups = sendToGroups;
    }

    public void setSendToUser(final boolean sendToUser) {
        this.sendToUser = sendToUser;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
