/*
 * Search filter for access clients, adding a set of statuses, a principal type and a user to
 * QueryParameters.
 */
package org.alnovel.model.access.clients;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching access clients.
 */
public class AccessClientQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * A Set, so one query can name several AccessClientStatus values, for example ACTIVE and
     * BLOCKED. Null and an empty set are kept as given.
     */
    private Set<AccessClientStatus> status;
    private PrincipalTypeVO type;
    private UserVO user;

    public Set<AccessClientStatus> getStatus() {
        return status;
    }

    public PrincipalTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public void setStatus(final Set<AccessClientStatus> status) {
        this.status = status;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
