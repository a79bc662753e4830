/*
 * Holds two flags that are filled through their setters and read back by their getters; a flag
 * that is never set stays false.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over privacy settings of the logged user.
 */
public class PrivacySettingsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each flag is stored separately, so setting manage leaves view unchanged.
     */
    private boolean manage;
    private boolean view;

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
