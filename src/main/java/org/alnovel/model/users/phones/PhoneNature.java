/*
 * Lists two phone kinds, land line and mobile, each tied to a message key from UsersKeys.Phones
 * that getMessageKey returns.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.users.UsersKeys;
import org.alnovel.utils.MessageKey;

/**
 * The natures of phones.
 */
public enum PhoneNature {

    LANDLINE(UsersKeys.Phones.TYPE_LANDLINE),

    MOBILE(UsersKeys.Phones.TYPE_MOBILE);

    private final MessageKey messageKey;

    private PhoneNature(final MessageKey messageKey) {
        this.messageKey = messageKey;
    }

    public MessageKey getMessageKey() {
        return messageKey;
    }

}
