/*
 * Adds a user, as a UserLocatorVO rather than a full UserVO, to the inherited run-custom-operation
 * DTO; the USER descriptor names the same property.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data transfer object for run user custom operation.
 */
public class RunUserCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, RunUserCustomOperationDTO> USER = new Property<>(RunUserCustomOperationDTO.class, "user", UserLocatorVO.class);

    /**
     * Null until setUser is called; the setter keeps the reference it is given.
     */
    private UserLocatorVO user;

    public UserLocatorVO getUser() {
        return user;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
