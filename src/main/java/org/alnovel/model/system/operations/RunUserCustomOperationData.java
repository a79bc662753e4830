/*
 * Run-user data. Unlike the DTO and the params, which use UserLocatorVO, it holds a full UserVO,
 * exposed by accessors and by the USER property.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data of run user custom operation.
 */
public class RunUserCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, RunUserCustomOperationData> USER = new Property<>(RunUserCustomOperationData.class, "user", UserVO.class);

    /**
     * Stored by reference as given, null until set.
     */
    private UserVO user;

    public UserVO getUser() {
        return user;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
