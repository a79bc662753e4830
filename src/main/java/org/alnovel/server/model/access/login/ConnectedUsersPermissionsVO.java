/*
 * Holds three independent flags of the logged user over connected users: view, manage and login,
 * each false until set.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over connected users of the logged user.
 */
public class ConnectedUsersPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean login;
    /**
     * Nothing ties manage to view; a bean may hold manage true with view false.
     */
    private boolean manage;
    private boolean view;

    public boolean isLogin() {
        return login;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setLogin(final boolean login) {
        this.login = login;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
