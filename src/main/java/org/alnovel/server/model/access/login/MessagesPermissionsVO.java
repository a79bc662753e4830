/*
 * Groups two message permission objects, one of type MyMessagesPermissionsVO and one of type
 * SystemMessagesPermissionsVO, each held by reference.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over messages of the logged user.
 */
public class MessagesPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null, so callers must check the result of getMy or getSystem for null
     * before reading its flags.
     */
    private MyMessagesPermissionsVO my;
    private SystemMessagesPermissionsVO system;

    public MyMessagesPermissionsVO getMy() {
        return my;
    }

    public SystemMessagesPermissionsVO getSystem() {
        return system;
    }

    public void setMy(final MyMessagesPermissionsVO my) {
        this.my = my;
    }

    public void setSystem(final SystemMessagesPermissionsVO system) {
        this.system = system;
    }

}
