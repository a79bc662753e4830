package org.alnovel.model.access.clients;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * The access clients of a type of a user.
 */
public class AccessClientsListData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<AccessClientVO> accessClients;
    private boolean canManage;
    private String informationMessage;
    private PrincipalTypeVO type;
    private UserVO user;
    private boolean hasUnassigned;

    public List<AccessClientVO> getAccessClients() {
        return accessClients;
    }

    public String getInformationMessage() {
        return informationMessage;
    }

    public PrincipalTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isHasUnassigned() {
        return hasUnassigned;
    }

    public void setAccessClients(final List<AccessClientVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setHasUnassigned(final boolean hasUnassigned) {
        this.hasUnassigned = hasUnassigned;
    }

    public void setInformationMessage(final String informationMessage) {
        this.informationMessage = informationMessage;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
