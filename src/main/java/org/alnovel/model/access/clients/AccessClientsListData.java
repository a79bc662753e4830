/*
 * Extends AccessClientTypeData, so the four flags and the principal type come along with a list of
 * access clients, a user and an information message text.
 */
package org.alnovel.model.access.clients;

import java.util.List;

import org.alnovel.model.users.users.UserVO;

/**
 * The access clients of a type of a user.
 */
public class AccessClientsListData extends AccessClientTypeData {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is an AccessClientVO that carries its own status. The list is stored by reference
     * and may be null.
     */
    private List<AccessClientVO> accessClients;
    private String informationMessage;
    private UserVO user;

    public List<AccessClientVO> getAccessClients() {
        return accessClients;
    }

    public String getInformationMessage() {
        return informationMessage;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAccessClients(final List<AccessClientVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setInformationMessage(final String informationMessage) {
        this.informationMessage = informationMessage;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
