/*
 * Sorts per-record-type permission entries into three lists, system, user and userManagement, each
 * holding RecordPermissionsVO items.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over records of the logged user.
 */
public class RecordsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All three start null rather than empty, and each setter keeps the exact list passed in, so
     * adding to that list later also changes what the getter returns.
     */
    private List<RecordPermissionsVO> system;
    private List<RecordPermissionsVO> user;
    private List<RecordPermissionsVO> userManagement;

    public List<RecordPermissionsVO> getSystem() {
        return system;
    }

    public List<RecordPermissionsVO> getUser() {
        return user;
    }

    public List<RecordPermissionsVO> getUserManagement() {
        return userManagement;
    }

    public void setSystem(final List<RecordPermissionsVO> system) {
        this.system = system;
    }

    public void setUser(final List<RecordPermissionsVO> user) {
        this.user = user;
    }

    public void setUserManagement(final List<RecordPermissionsVO> userManagement) {
        this.userManagement = userManagement;
    }

}
