package org.alnovel.model.access.tokens;

import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for initializing an NFC tag, optionally assigning it to a user.
 */
public class NFCTagInitializeDTO extends TokenActionDTO {

    private static final long serialVersionUID = 1L;

    private UserLocatorVO user;
    private String label;

    public String getLabel() {
        return label;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
