/*
 * Extends BulkActionDTO with a single PasswordTypeVO held in passwordType, exposed through a
 * getter and setter and described by PASSWORD_TYPE for property-based access.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data transfer object of a reset password bulk action.
 */
public class ResetPasswordBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<PasswordTypeVO, ResetPasswordBulkActionDTO> PASSWORD_TYPE = new Property<>(ResetPasswordBulkActionDTO.class, "passwordType", PasswordTypeVO.class);

    /**
     * Null until setPasswordType is called.
     */
    private PasswordTypeVO passwordType;

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(final PasswordTypeVO passwordType) {
        this.passwordType = passwordType;
    }
}
