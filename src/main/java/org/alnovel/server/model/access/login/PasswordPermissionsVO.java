/*
 * Ties one PasswordTypeVO to four boolean action flags, so each instance answers which of change,
 * enable, reset and unblock apply to that one type; PasswordsPermissionsVO holds a list of these.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * The permissions of the logged user over a password type.
 */
public class PasswordPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setType is called, so code that looks up an instance by its type must handle a
     * null type.
     */
    private PasswordTypeVO type;
    /**
     * All four flags start false and are independent of each other and of type.
     */
    private boolean change;
    private boolean enable;
    private boolean reset;
    private boolean unblock;

    public PasswordTypeVO getType() {
        return type;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public void setChange(final boolean change) {
        this.change = change;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setReset(final boolean reset) {
        this.reset = reset;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

}
