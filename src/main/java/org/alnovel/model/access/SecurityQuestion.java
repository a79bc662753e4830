package org.alnovel.model.access;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The security questions a user may choose, to be answered when changing a forgotten password.
 */
public enum SecurityQuestion implements HasMessageKey {

    A;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "passwords.securityQuestion." + StringHelper.camelize(name()));
    }

}
