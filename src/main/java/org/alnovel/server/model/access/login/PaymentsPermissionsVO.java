/*
 * Keeps four boolean flags named pos, self, system and user, each with its own getter and setter.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over payments of the logged user.
 */
public class PaymentsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All four start false and are independent; setting one, for example setSystem(true), leaves
     * the other three as they were.
     */
    private boolean pos;
    private boolean self;
    private boolean system;
    private boolean user;

    public boolean isPos() {
        return pos;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isUser() {
        return user;
    }

    public void setPos(final boolean pos) {
        this.pos = pos;
    }

    public void setSelf(final boolean self) {
        this.self = self;
    }

    public void setSystem(final boolean system) {
        this.system = system;
    }

    public void setUser(final boolean user) {
        this.user = user;
    }

}
