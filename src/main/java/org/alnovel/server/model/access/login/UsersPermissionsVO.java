/*
 * Carries eight independent flags about users, covering pending registrations, the three
 * register-as roles, profile viewing, map and search. Each flag has one is-getter and one setter,
 * and none reads another field.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over users of the logged user.
 */
public class UsersPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * managePending and viewPending are separate, so managePending can be true while viewPending
     * is false.
     */
    private boolean managePending;
    /**
     * The three register flags start false and do not exclude each other, so an instance may allow
     * registering as admin, broker and member at once.
     */
    private boolean registerAsAdmin;
    private boolean registerAsBroker;
    private boolean registerAsMember;
    private boolean viewPending;
    private boolean viewProfile;
    /**
     * map and search are independent of the other flags, and both start false.
     */
    private boolean map;
    private boolean search;

    public boolean isManagePending() {
        return managePending;
    }

    public boolean isMap() {
        return map;
    }

    public boolean isRegisterAsAdmin() {
        return registerAsAdmin;
    }

    public boolean isRegisterAsBroker() {
        return registerAsBroker;
    }

    public boolean isRegisterAsMember() {
        return registerAsMember;
    }

    public boolean isSearch() {
        return search;
    }

    public boolean isViewPending() {
        return viewPending;
    }

    public boolean isViewProfile() {
        return viewProfile;
    }

    public void setManagePending(final boolean managePending) {
        this.managePending = managePending;
    }

    public void setMap(final boolean map) {
        this.map = map;
    }

    public void setRegisterAsAdmin(final boolean registerAsAdmin) {
        this.registerAsAdmin = registerAsAdmin;
    }

    public void setRegisterAsBroker(final boolean registerAsBroker) {
        this.registerAsBroker = registerAsBroker;
    }

    public void setRegisterAsMember(final boolean registerAsMember) {
        this.registerAsMember = registerAsMember;
    }

    public void setSearch(final boolean search) {
        this.search = search;
    }

    public void setViewPending(final boolean viewPending) {
        this.viewPending = viewPending;
    }

    public void setViewProfile(final boolean viewProfile) {
        this.viewProfile = viewProfile;
    }

}
