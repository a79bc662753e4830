/*
 * Extends a tag, named by token type, value and challenge, with who authenticates it and which tag
 * key is used. It inherits tokenType and tokenValue from TokenActionDTO and challenge from
 * NFCTagWithChallengeDTO, so one object carries all of them.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for starting the external authentication of an NFC tag.
 */
public class ExternalNFCTagAuthenticateDTO extends NFCTagWithChallengeDTO {

    private static final long serialVersionUID = 1L;

    /**
     * asMember defaults to false, and group and user may each be null, because this bean does not
     * check which of them is set.
     */
    private boolean asMember;
    private GroupVO group;
    private NFCTagKey keyType;
    private UserLocatorVO user;

    public GroupVO getGroup() {
        return group;
    }

    public NFCTagKey getKeyType() {
        return keyType;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public boolean isAsMember() {
        return asMember;
    }

    public void setAsMember(final boolean asMember) {
        this.asMember = asMember;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setKeyType(final NFCTagKey keyType) {
        this.keyType = keyType;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
