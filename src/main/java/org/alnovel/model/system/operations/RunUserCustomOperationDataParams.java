/*
 * Parameters for obtaining run-user operation data. The user is given as a UserLocatorVO, the same
 * type the run DTO uses, and USER describes that field.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters to obtain the data of run user custom operation.
 */
public class RunUserCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    /**
     * Typed by UserLocatorVO, whereas RunUserCustomOperationData types its USER by UserVO.
     */
    public static final Property<UserLocatorVO, RunUserCustomOperationDataParams> USER = new Property<>(RunUserCustomOperationDataParams.class, "user", UserLocatorVO.class);

    private UserLocatorVO user;

    public UserLocatorVO getUser() {
        return user;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
